package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.MotionView;

/**
 * The Twitter collage screen: its own layout with the views its binding names, showing the fragment named
 * by the intent action the way FacebookActivity does.
 */
public class TwitterActivity extends FacebookActivity {
    Toolbar toolbar;
    RelativeLayout mainlayout;
    ProgressBar progress;
    ImageView style1, style2, style3, style4, style5, style6, style7;
    MotionView motionView;
    HorizontalScrollView textEntityEditPanel;
    HorizontalScrollView bottomlayout;
    LinearLayout[] layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set this class's layout, so the bound views exist by now.
        ButterKnife.bind(this);
    }

    /**
     * FacebookActivity.onCreate reads this, so this layout is the one inflated.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.auto_activity_twitter;
    }
}
