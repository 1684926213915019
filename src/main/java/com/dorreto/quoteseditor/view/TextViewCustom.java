/*
 * A TextView subclass whose three constructors pass straight to TextView's, so layouts can inflate
 * it with or without attributes and a style.
 */
package com.dorreto.quoteseditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The editors' preview text, a TextView usable from layouts. */
public class TextViewCustom extends TextView {
    public TextViewCustom(Context context) {
        super(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
