/*
 * Base transform state for a sticker: rotation, scale, translation and a flip flag. The
 * constructor calls reset to set rotation 0, scale 1, no flip and zero offsets. Subclasses must
 * override getMinScale, getMaxScale and getInitialScale, because the base versions throw.
 */
package com.dorreto.quoteseditor.textsticker;

public class StickerItem {
    private float rotation;
    private float scale;
    private float translateX;
    private float translateY;
    private boolean flipped;

    public StickerItem() {
        // reset can be overridden, so a subclass's version runs here before the subclass's own
        // constructor body.
        reset();
    }

    // subclasses supply the scale limits
    protected float getMaxScale() {
        // throw null raises a NullPointerException. A zoom call on a class that does not override
        // these methods fails this way.
        throw null;
    }

    protected float getMinScale() {
        throw null;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getInitialScale() {
        throw null;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void rotate(float by) {
        // The remainder keeps the angle within (-360, 360). For example, 350 + 20 = 370 becomes
        // 10, while -10 stays -10 because Java's % keeps the sign.
        rotation = (rotation + by) % 360;
    }

    public void zoom(float by) {
        float newScale = scale + by;
        // Out-of-range results are ignored rather than clamped. With limits 0.2–1, a scale of 0.95
        // plus 0.1 gives 1.05, so the scale stays at 0.95.
        if (newScale >= getMinScale() && newScale <= getMaxScale()) {
            this.scale = newScale;
        }
    }

    public void translate(float dx, float dy) {
        translateX += dx;
        translateY += dy;
    }

    protected void reset() {
        rotation = 0;
        scale = 1;
        flipped = false;
        translateX = 0;
        translateY = 0;
    }

    /**
     * Unlike zoom, this applies no min/max check.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
