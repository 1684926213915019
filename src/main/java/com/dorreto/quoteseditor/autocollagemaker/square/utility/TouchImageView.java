/*
 * Collage slot whose picture can be panned and zoomed, with a tap reported through a listener.
 * Each touch event goes to a tap detector and then to ZoomageView's own pan and zoom handling.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorreto.quoteseditor.autocollagemaker.square.zoom.ZoomageView;

/**
 * A collage slot: its picture pans and zooms, and a single tap is reported to the SingleTouchListener.
 */
public class TouchImageView extends ZoomageView {

    public interface SingleTouchListener {
        void onSingleTouch();
    }

    private SingleTouchListener singleTouchListener;
    private final GestureDetector tapDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both are switched on here, so ZoomageView takes the whole touch stream, including the up
        // event that ends a tap.
        setZoomable(true);
        setTranslatable(true);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTouchListener != null) singleTouchListener.onSingleTouch();
                return true;
            }
        });
    }

    public void setOnSingleTouchListener(SingleTouchListener listener) {
        this.singleTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector's result is ignored; the return value is ZoomageView's, so panning and
        // zooming still happen.
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
