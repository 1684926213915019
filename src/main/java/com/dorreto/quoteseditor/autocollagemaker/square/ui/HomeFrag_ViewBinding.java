/*
 * Binds HomeFrag's five panel fields and wires seven buttons to its onClick. Each button is looked
 * up by id, kept in a field, and given a debouncing listener that passes the clicked view on.
 * HomeFrag.onClick then tells the buttons apart by their view id.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorreto.quoteseditor.R;

public class HomeFrag_ViewBinding implements Unbinder {
    /**
     * References to the seven buttons whose click listeners are set in the constructor.
     */
    private View btnCollageView;
    private View btnMyDocsView;
    private View btnFacebookView;
    private View btnTwitterView;
    private View btnInstagramView;
    private View btnfacebookCollageView;
    private View btntwitterCollageView;

    public HomeFrag_ViewBinding(final HomeFrag target, View view) {
        // Every lookup is a required one, so the layout must contain all these ids or construction
        // fails.
        target.mainView = Utils.findRequiredViewAsType(view, R.id.mainView, "field 'mainView'", LinearLayout.class);
        target.instagramView = Utils.findRequiredViewAsType(view, R.id.instagramView, "field 'instagramView'", LinearLayout.class);
        target.twitterView = Utils.findRequiredViewAsType(view, R.id.twitterView, "field 'twitterView'", LinearLayout.class);
        target.facebookView = Utils.findRequiredViewAsType(view, R.id.facebookView, "field 'facebookView'", LinearLayout.class);
        target.parent = Utils.findRequiredViewAsType(view, R.id.parent, "field 'parent'", LinearLayout.class);
        btnCollageView = Utils.findRequiredView(view, R.id.btnCollage, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the
        // same action twice.
        btnCollageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same handler serves all buttons, so the view is passed through for HomeFrag
                // to switch on its id.
                target.onClick(p0);                

            }
        });
        btnMyDocsView = Utils.findRequiredView(view, R.id.btnMyDocs, "method 'onClick'");
        btnMyDocsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);                

            }
        });
        btnFacebookView = Utils.findRequiredView(view, R.id.btnFacebook, "method 'onClick'");
        btnFacebookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);                

            }
        });
        btnTwitterView = Utils.findRequiredView(view, R.id.btnTwitter, "method 'onClick'");
        btnTwitterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);                

            }
        });
        btnInstagramView = Utils.findRequiredView(view, R.id.btnInstagram, "method 'onClick'");
        btnInstagramView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);                

            }
        });
        btnfacebookCollageView = Utils.findRequiredView(view, R.id.btnfacebookCollage, "method 'onClick'");
        btnfacebookCollageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);                

            }
        });
        btntwitterCollageView = Utils.findRequiredView(view, R.id.btntwitterCollage, "method 'onClick'");
        btntwitterCollageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);                

            }
        });
    }

    /**
     * unbind leaves the fragment's fields and the button listeners in place.
     */
    @Override public void unbind() {}
}
