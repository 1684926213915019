/*
 * Image view that scales and moves its picture with its own Matrix. The first pinch or drag copies
 * the matrix of the current fitted scale type and switches to MATRIX. Each later change is added
 * to that matrix and applied again. Zoom and pan are switched on separately through the setters.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture pinch-zooms while zoomable and pans while translatable.
 */
public class ZoomageView extends AppCompatImageView {
    private boolean zoomable;
    private boolean translatable;
    /**
     * This is the view's own copy, changed in place and passed to setImageMatrix after each
     * change.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                leaveFittedScaleType();
                // The matrix scales around the point between the fingers, so that point stays in
                // place. The factor is relative to the previous event, so the scale builds up
                // across a pinch.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (translatable) {
                    leaveFittedScaleType();
                    // Negated because the detector reports the previous position minus the current
                    // one.
                    imageMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setTranslatable(boolean translatable) {
        this.translatable = translatable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With both off, the view handles touches like a plain ImageView.
        if (!zoomable && !translatable) return super.onTouchEvent(event);
        if (zoomable) scaleDetector.onTouchEvent(event);
        // Always gets the events; onScroll checks translatable itself.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void leaveFittedScaleType() {
        if (getScaleType() != ScaleType.MATRIX) {
            // the picture keeps its place as a pinch or drag leaves the fitted scale type
            imageMatrix.set(getImageMatrix());
            // ImageView uses a matrix set with setImageMatrix only in MATRIX scale type.
            setScaleType(ScaleType.MATRIX);
        }
    }
}
