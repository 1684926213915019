package com.dorreto.quoteseditor.view;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch, so that nothing under the view receives it. */
public class TouchConsumer implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims the gesture, so its later events come here too.
        return true;
    }
}
