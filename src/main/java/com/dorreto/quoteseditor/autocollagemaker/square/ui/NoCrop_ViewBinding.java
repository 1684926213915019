/*
 * Connects NoCrop's fields to the views of its inflated layout, and sends each id listed in
 * NoCrop's @OnClick to NoCrop.onClick. Clicks pass through ButterKnife's
 * DebouncingOnClickListener, which ignores further clicks until it re-enables itself after the
 * current one. Every clickable view is kept in a field so that unbind can remove its listener.
 * unbind clears both the fragment's fields and these listeners, and the target is nulled first, so
 * a second unbind throws IllegalStateException.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.MotionView;
import com.dorreto.quoteseditor.autocollagemaker.square.zoom.ZoomageView;

public class NoCrop_ViewBinding implements Unbinder
{
    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    private NoCrop target;

    /**
     * Each of the nine clickable views is held here only so unbind can detach its listener.
     * zoomView is the same view as target.zoom.
     */
    private View colorView;

    private View zoomView;

    private View resizeView;

    private View fontSizeIncreaseView;

    private View fontSizeDecreaseView;

    private View fontChangeView;

    private View colorChangeView;

    private View editView;

    private View cancelView;

    public NoCrop_ViewBinding(final NoCrop target, View source)
    {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // from the layout or has the wrong type.
        target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ZoomageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.motionView = Utils.findRequiredViewAsType(source, R.id.main_motion_view,
                "field 'motionView'", MotionView.class);
        target.textEntityEditPanel = Utils.findRequiredViewAsType(source, R.id.main_motion_text_entity_edit_panel, "field 'textEntityEditPanel'", HorizontalScrollView.class);

        // zoom is both a field and a click target, so it is found once, cast for the field and
        // also stored for unbinding. The description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.zoom, "field 'zoom' and method 'onClick'");
        target.zoom = Utils.castView(view, R.id.zoom, "field 'zoom'", ImageView.class);
        zoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        // The resize button has no field; its click reaches onClick's blur toggle.
        view = Utils.findRequiredView(source, R.id.resize, "method 'onClick'");
        resizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        // The background colour button; onClick opens the picker targeting mainlayout.
        view = Utils.findRequiredView(source, R.id.color, "method 'onClick'");
        colorView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        // The two size buttons feed onClick, which changes the selected text's size by 0.008 of
        // the width per press.
        view = Utils.findRequiredView(source, R.id.text_entity_font_size_increase, "method 'onClick'");
        fontSizeIncreaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_entity_font_size_decrease, "method 'onClick'");
        fontSizeDecreaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        // The six text_entity ids all act on the selected text entity, through the same single
        // onClick.
        view = Utils.findRequiredView(source, R.id.text_entity_color_change, "method 'onClick'");
        colorChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_entity_font_change, "method 'onClick'");
        fontChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_entity_edit, "method 'onClick'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_entity_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    /**
     * Must be called at most once.
     */
    public void unbind()
    {
        NoCrop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before clearing anything makes any later call fail at the check
        // above.
        this.target = null;

        // After this, NoCrop's getSelectedTextEntity sees a null motionView and returns null.
        target.mainlayout = null;
        target.image = null;
        target.text = null;
        target.motionView = null;
        target.textEntityEditPanel = null;
        target.zoom = null;

        // Removing each listener stops a late click from reaching the fragment after unbind.
        zoomView.setOnClickListener(null);
        zoomView = null;
        resizeView.setOnClickListener(null);
        resizeView = null;
        colorView.setOnClickListener(null);
        colorView = null;
        fontSizeIncreaseView.setOnClickListener(null);
        fontSizeIncreaseView = null;
        fontSizeDecreaseView.setOnClickListener(null);
        fontSizeDecreaseView = null;
        colorChangeView.setOnClickListener(null);
        colorChangeView = null;
        fontChangeView.setOnClickListener(null);
        fontChangeView = null;
        editView.setOnClickListener(null);
        editView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
