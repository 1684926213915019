/*
 * Mutable record for one wallpaper item: category, image string, new flag, priority, an optional
 * File, and a selection flag. The string fields default to empty and the flag to false. All fields
 * are public, so they can be read or written directly as well as through the accessors.
 */
package com.dorreto.quoteseditor.model;

import java.io.File;

public class wallpaper {
    public String category = "";
    public File file;
    public String images = "";
    public String is_new = "";

    /**
     * Getter for the isselect flag, which is declared just below. Field order does not matter in
     * Java.
     */
    public boolean isIsselect() {
        return isselect;
    }

    public boolean isselect = false;
    public String priority = "";

    public String getCategory() {
        return category;
    }

    public File getFile() {
        return file;
    }

    public String getImages() {
        return images;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getPriority() {
        return priority;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
