package com.dorreto.quoteseditor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Fresco drawee view for the editors' frame and border pictures. A GenericDraweeView, so it
 * inflates before Fresco.initialize, which the editors call after setContentView.
 */
public class ShapedDraweeView extends GenericDraweeView {
    public ShapedDraweeView(Context context) {
        super(context);
    }

    /**
     * The constructor layout inflation calls. attrs goes to GenericDraweeView, which builds its
     * hierarchy from them.
     */
    public ShapedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapedDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
