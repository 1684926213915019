package com.dorreto.quoteseditor.autocollagemaker.square.widget.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dorreto.quoteseditor.textsticker.StickerItem;

/**
 * Something MotionView draws, moves and scales: the layer keeps its position (pixels, top left), scale and
 * rotation; the subclass draws the content in its own width and height.
 */
public abstract class MotionEntity {
    protected final StickerItem layer;
    protected final int canvasWidth;
    protected final int canvasHeight;
    /**
     * Reused by every draw and hit test instead of being allocated each time.
     */
    private final Matrix matrix = new Matrix();
    private boolean selected;

    protected MotionEntity(StickerItem layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    public StickerItem getLayer() {
        return layer;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private Matrix updateMatrix() {
        matrix.setScale(layer.getScale(), layer.getScale());
        // Rotation pivots on the scaled centre before the translation, so the entity turns in
        // place. For example, a 200 x 100 entity at scale 2 turns about (200, 100).
        matrix.postRotate(layer.getRotation(), layer.getScale() * getWidth() / 2f, layer.getScale() * getHeight() / 2f);
        matrix.postTranslate(layer.getTranslateX(), layer.getTranslateY());
        return matrix;
    }

    public PointF absoluteCenter() {
        // Rotation can be left out here because it turns about this same centre.
        return new PointF(layer.getTranslateX() + layer.getScale() * getWidth() / 2f,
                layer.getTranslateY() + layer.getScale() * getHeight() / 2f);
    }

    public void moveCenterTo(PointF point) {
        PointF center = absoluteCenter();
        layer.translate(point.x - center.x, point.y - center.y);
    }

    /** Whether the point of the view falls on the entity. */
    public boolean pointInside(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the view point back into the entity's own unscaled, unrotated box of getWidth by
        // getHeight.
        updateMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    /** Draws the content in place, with a frame when selected. */
    public void draw(Canvas canvas, Paint framePaint) {
        canvas.save();
        canvas.concat(updateMatrix());
        drawContent(canvas);
        // The frame is drawn inside the transformed canvas, so it scales and turns with the
        // content.
        if (selected) canvas.drawRect(0, 0, getWidth(), getHeight(), framePaint);
        canvas.restore();
    }
}
