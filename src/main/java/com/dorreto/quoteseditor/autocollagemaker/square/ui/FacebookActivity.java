/*
 * Hosts one collage fragment in a toolbar screen: the intent's action names the fragment and its
 * extras become the fragment's arguments. Subclasses pick the layout through getLayoutId, which
 * onCreate reads before looking up the toolbar. Only results for request code 23 are passed on to
 * the shown fragment.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;

/**
 * Shows the collage fragment named by the intent action and hands it the gallery result (23).
 */
public class FacebookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Whatever layout getLayoutId returns must contain a Toolbar with id toolbar, or the next
        // line has no action bar to call.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupToolbar();
        addFragment(getIntent().getAction(), null, getIntent().getExtras());
    }

    protected int getLayoutId() {
        return R.layout.auto_activity_sub;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Other request codes stop at the activity; only the fragment now in the container gets
        // this one.
        if (requestCode == 23 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
