/*
 * Pairs a category label with an array of int image values. The category starts empty and the
 * array stays null until setImgList is called.
 */
package com.dorreto.quoteseditor.model;

public class modelclass {
    String category = "";
    int[] imgList;

    public String getCategory() {
        return category;
    }

    public int[] getImgList() {
        return imgList;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImgList(int[] imgList) {
        this.imgList = imgList;
    }
}
