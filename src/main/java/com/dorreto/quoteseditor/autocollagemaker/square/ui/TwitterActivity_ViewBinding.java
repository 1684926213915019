/*
 * Looks up the TwitterActivity's views in the given root view and stores them in the activity's
 * fields, after the base binding has done its own lookups. Each lookup is required, so
 * construction throws if the layout lacks any of these ids or holds a view of another type under
 * one. The seven layout containers are gathered into one array in id order.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity_ViewBinding;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.MotionView;

public class TwitterActivity_ViewBinding extends BaseActivity_ViewBinding {
  public TwitterActivity_ViewBinding(TwitterActivity target, View source) {
    super(target, source);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // The seven style image views are bound one field each, style1 to style7, from ids of the same
    // names.
    target.style1 = Utils.findRequiredViewAsType(source, R.id.style1, "field 'style1'", ImageView.class);
    target.style2 = Utils.findRequiredViewAsType(source, R.id.style2, "field 'style2'", ImageView.class);
    target.style3 = Utils.findRequiredViewAsType(source, R.id.style3, "field 'style3'", ImageView.class);
    target.style4 = Utils.findRequiredViewAsType(source, R.id.style4, "field 'style4'", ImageView.class);
    target.style5 = Utils.findRequiredViewAsType(source, R.id.style5, "field 'style5'", ImageView.class);
    target.style6 = Utils.findRequiredViewAsType(source, R.id.style6, "field 'style6'", ImageView.class);
    target.style7 = Utils.findRequiredViewAsType(source, R.id.style7, "field 'style7'", ImageView.class);
    // The motion view and its text edit panel come from ids that differ from the field names, so
    // the layout must use the main_motion ids.
    target.motionView = Utils.findRequiredViewAsType(source, R.id.main_motion_view, "field 'motionView'", MotionView.class);
    target.textEntityEditPanel = Utils.findRequiredViewAsType(source, R.id.main_motion_text_entity_edit_panel, "field 'textEntityEditPanel'", HorizontalScrollView.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    // arrayFilteringNull drops null entries, but every lookup here is required and none can be
    // null, so the array always holds seven layouts, layout1 at index 0 through layout7 at index
    // 6.
    target.layout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout5, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout6, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout7, "field 'layout'", LinearLayout.class));
  }
}
