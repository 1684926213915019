package com.dorreto.quoteseditor.autocollagemaker.square.baseclass;

import android.view.View;

import butterknife.Unbinder;

/**
 * The base class binds no views of its own; the screens' bindings extend it.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
    }

    /**
     * Nothing is bound here, so there is nothing to release.
     */
    @Override public void unbind() {}
}
