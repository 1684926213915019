/*
 * Text sticker that adds a string and its TextAttributes to the StickerItem transform. It allows
 * scale from 0.2 to 1 and reports 0.8 as its initial scale. Reset clears the text to empty and
 * creates new default attributes.
 */
package com.dorreto.quoteseditor.textsticker;

public class TextSticker extends StickerItem {
    private TextAttributes attributes;
    private String text;

    @Override
    protected float getMaxScale() {
        return 1F;
    }

    @Override
    protected float getMinScale() {
        return .2F;
    }

    @Override
    public float getInitialScale() {
        return .8F;
    }

    /**
     * This also runs from the StickerItem constructor, so the text and attributes are never null
     * after construction. Scale resets to 1, the maximum, not to the 0.8 initial scale.
     */
    @Override
    protected void reset() {
        super.reset();
        this.text = "";
        this.attributes = new TextAttributes();
    }

    public TextAttributes getAttributes() {
        return attributes;
    }

    public String getText() {
        return text;
    }

    /**
     * The passed object is stored as the same reference, so later changes made through it are seen
     * by this sticker.
     */
    public void setAttributes(TextAttributes attributes) {
        this.attributes = attributes;
    }

    public void setText(String text) {
        this.text = text;
    }
}
