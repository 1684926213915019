package com.dorreto.quoteseditor.textsticker;

public class TextAttributes {
    private int style;
    private float spacing;
    private String fontName;

    /**
     * Lowers spacing only when the result stays at or above 0.01, otherwise leaves it unchanged;
     * with spacing 0.05, amount 0.1 is ignored.
     */
    public void decreaseSpacing(float amount) {
        // spacing is never lowered below 0.01
        if (spacing - amount >= 0.01f) {
            spacing -= amount;
        }
    }

    public int getStyle() {
        return style;
    }

    public float getSpacing() {
        return spacing;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * No upper bound; spacing grows by any amount, including negatives.
     */
    public void increaseSpacing(float amount) {
        spacing += amount;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
