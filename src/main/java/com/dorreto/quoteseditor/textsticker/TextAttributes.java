package com.dorreto.quoteseditor.textsticker;

public class TextAttributes {
    private int color;
    private float size;
    private String fontName;

    /**
     * Lowers size only when the result stays at or above 0.01, otherwise leaves it unchanged;
     * with size 0.05, amount 0.1 is ignored.
     */
    public void decreaseSize(float amount) {
        // size is never lowered below 0.01
        if (size - amount >= 0.01f) {
            size -= amount;
        }
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * No upper bound; size grows by any amount, including negatives.
     */
    public void increaseSize(float amount) {
        size += amount;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
