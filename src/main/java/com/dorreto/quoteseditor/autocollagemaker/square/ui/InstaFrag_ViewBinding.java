/*
 * Binds InstaFrag's bottomlayout and scroll fields to their views by id.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorreto.quoteseditor.R;

public class InstaFrag_ViewBinding implements Unbinder {
    @SuppressWarnings("UnusedVariable")
    public InstaFrag_ViewBinding(InstaFrag target, View view) {
        // Both views are required lookups cast to LinearLayout and ScrollView, so the layout must
        // contain them with those types.
        target.bottomlayout = Utils.findRequiredViewAsType(view, R.id.bottomlayout, "field 'bottomlayout'", LinearLayout.class);
        target.scroll = Utils.findRequiredViewAsType(view, R.id.scroll, "field 'scroll'", ScrollView.class);
    }

    @Override public void unbind() {}
}
