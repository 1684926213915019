/*
 * Layer of movable entities drawn over the collage. The list order is the drawing order, so the
 * last entity added is on top. selectEntity is the one place where the selection changes. It
 * clears the old entity's flag, sets the new one, tells the callback and redraws. Touches go to a
 * scale detector and then a gesture detector. A press picks the entity under the finger, or none.
 * Drags and pinches change that entity's layer, and a double tap is reported through the callback.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dorreto.quoteseditor.autocollagemaker.square.widget.entity.MotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds entities and draws them in order; a touch selects the topmost entity under the finger, a drag moves
 * it, a pinch scales it, a double tap reports it.
 */
public class MotionView extends View {

    public interface MotionViewCallback {
        void onEntitySelected(MotionEntity entity);

        void onEntityDoubleTap(MotionEntity entity);
    }

    /** When false, touches pass through (the picture below zooms instead). */
    public boolean entityTouchEnabled = true;
    private final List<MotionEntity> entities = new ArrayList<>();
    private MotionEntity selectedEntity;
    private MotionViewCallback motionViewCallback;
    /**
     * Outline drawn around the selected entity, 3 px wide and orange.
     */
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.rgb(255, 152, 0));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A press on empty space selects null, so it also clears the selection.
                selectEntity(findEntityAt(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (selectedEntity != null) {
                    // GestureDetector gives the distance as the previous position minus the
                    // current one, so it is negated to move the entity with the finger.
                    selectedEntity.getLayer().translate(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (selectedEntity != null && motionViewCallback != null) {
                    motionViewCallback.onEntityDoubleTap(selectedEntity);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selectedEntity != null) {
                    // The layer gets the change as a fraction: a scale factor of 1.1 for this
                    // event becomes 0.1.
                    selectedEntity.getLayer().zoom(detector.getScaleFactor() - 1);
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    /** Adds the entity on top and selects it. */
    public void addEntity(MotionEntity entity) {
        entities.add(entity);
        selectEntity(entity);
    }

    public void unselectEntity() {
        // The callback is still told, with null.
        selectEntity(null);
    }

    public void deleteSelectedEntity() {
        if (selectedEntity != null) {
            entities.remove(selectedEntity);
            selectEntity(null);
        }
    }

    private MotionEntity findEntityAt(float x, float y) {
        // Walks from the end, the top of the drawing order, so where entities overlap the one
        // drawn last is picked.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).pointInside(x, y)) return entities.get(i);
        }
        return null;
    }

    private void selectEntity(MotionEntity entity) {
        // The old entity's flag is cleared first so only one frame is drawn. Selecting the same
        // entity again still calls the callback.
        if (selectedEntity != null) selectedEntity.setSelected(false);
        selectedEntity = entity;
        if (entity != null) entity.setSelected(true);
        if (motionViewCallback != null) motionViewCallback.onEntitySelected(entity);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event leaves the gesture to the views below.
        if (!entityTouchEnabled) return false;
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true even over empty space keeps the rest of the gesture in this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (MotionEntity entity : entities) entity.draw(canvas, framePaint);
    }
}
