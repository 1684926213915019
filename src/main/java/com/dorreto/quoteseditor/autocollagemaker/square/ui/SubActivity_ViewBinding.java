/*
 * Copies the toolbar view from the inflated layout into the SubActivity's field after the base
 * binding's constructor runs; ButterKnife throws if the view is missing or is not a Toolbar.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity_ViewBinding;

public class SubActivity_ViewBinding extends BaseActivity_ViewBinding {
  public SubActivity_ViewBinding(SubActivity target, View source) {
    super(target, source);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}
