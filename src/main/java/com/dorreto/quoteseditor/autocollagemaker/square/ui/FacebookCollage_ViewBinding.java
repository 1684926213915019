/*
 * Connects FacebookCollage's view fields to the views of its inflated layout. The constructor
 * looks up each required id, casts it to the field's type and assigns it directly to the fragment.
 * Once constructed, the fragment can use mainlayout, progress, the seven style icons and the
 * layout array.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorreto.quoteseditor.R;

public class FacebookCollage_ViewBinding implements Unbinder {
    @SuppressWarnings("UnusedVariable")
    public FacebookCollage_ViewBinding(FacebookCollage target, View view) {
        target.mainlayout = Utils.findRequiredViewAsType(view, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
        target.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        target.style1 = Utils.findRequiredViewAsType(view, R.id.style1, "field 'style1'", ImageView.class);
        target.style2 = Utils.findRequiredViewAsType(view, R.id.style2, "field 'style2'", ImageView.class);
        target.style3 = Utils.findRequiredViewAsType(view, R.id.style3, "field 'style3'", ImageView.class);
        target.style4 = Utils.findRequiredViewAsType(view, R.id.style4, "field 'style4'", ImageView.class);
        target.style5 = Utils.findRequiredViewAsType(view, R.id.style5, "field 'style5'", ImageView.class);
        target.style6 = Utils.findRequiredViewAsType(view, R.id.style6, "field 'style6'", ImageView.class);
        target.style7 = Utils.findRequiredViewAsType(view, R.id.style7, "field 'style7'", ImageView.class);
        // The seven layouts are collected in id order layout1..layout7, and arrayFilteringNull
        // drops null entries. FacebookCollage indexes this array with the same numbers as its
        // style icons.
        target.layout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(view, R.id.layout1, "field 'layout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout2, "field 'layout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout3, "field 'layout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout4, "field 'layout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout5, "field 'layout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout6, "field 'layout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout7, "field 'layout'", LinearLayout.class));
    }

    /**
     * unbind leaves every field assigned to the fragment.
     */
    @Override public void unbind() {}
}
