/*
 * Hosts one editor fragment, chosen by the launching intent's action. That string is a fragment
 * class name: it is passed to addFragment along with the intent extras, and also decides which
 * menu items and title are shown. As the TextEditDialog listener, the activity forwards edited
 * text to the NoCrop fragment, found by its class-name tag. Back presses go first to the CropClass
 * or NoCrop fragment's handleBack, and otherwise to the default handling.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;
import com.dorreto.quoteseditor.editor.text.dialog.TextEditDialog;

public class SubActivity extends BaseActivity implements TextEditDialog.TextEditListener
{
    //  ButterKnife
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    //  Variables
    private String action;

    //  Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_activity_sub);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so getSupportActionBar returns the toolbar's bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupToolbar();
        BitmapHelper.getInstance();
        // The action is kept in a field because onPrepareOptionsMenu compares it against fragment
        // class names.
        action = getIntent().getAction();
        addFragment(action, null, getIntent().getExtras());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super, which dispatches results to fragments that started their own
        // requests.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called by TextEditDialog with the edited text. The text is dropped if no NoCrop fragment is
     * added under its class-name tag.
     */
    @Override
    public void textChanged(String text) {
        NoCrop noCrop = (NoCrop) getSupportFragmentManager().findFragmentByTag(NoCrop.class.getName());
        if (null != noCrop && noCrop.isAdded()) {
            noCrop.setEntityText(text);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // The crop screen shows only the crop item. InstaFrag shows none of these nine items, and
        // NoCrop shows text and save. Any other action leaves the items as the base class set
        // them.
        if (CropClass.class.getName().equals(action))
        {
            setCropMenuVisible(true);
            setGridMenuVisible(false);
            setSaveMenuVisible(false);
            setCameraMenuVisible(false);
            setRotateMenuVisible(false);
            setGalleryMenuVisible(false);
            setDeleteMenuVisible(false);
            setTextMenuVisible(false);
            setShareMenuVisible(false);
            getSupportActionBar().setTitle(R.string.crop);
        }
        else if (InstaFrag.class.getName().equals(action))
        {
            setCropMenuVisible(false);
            setGridMenuVisible(false);
            setSaveMenuVisible(false);
            setCameraMenuVisible(false);
            setRotateMenuVisible(false);
            setGalleryMenuVisible(false);
            setDeleteMenuVisible(false);
            setTextMenuVisible(false);
            setShareMenuVisible(false);
            getSupportActionBar().setTitle(R.string.grid);
        }
        else if(NoCrop.class.getName().equals(action))
        {
            setCropMenuVisible(false);
            setTextMenuVisible(true);
            setGridMenuVisible(false);
            setSaveMenuVisible(true);
            setCameraMenuVisible(false);
            setRotateMenuVisible(false);
            setGalleryMenuVisible(false);
            setDeleteMenuVisible(false);
            setShareMenuVisible(false);
            getSupportActionBar().setTitle(R.string.nocrop);
        }

        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public void onBackPressed() {
        CropClass cropFrag = (CropClass) getSupportFragmentManager().findFragmentByTag(CropClass.class.getName());
        NoCrop noCrop = (NoCrop) getSupportFragmentManager().findFragmentByTag(NoCrop.class.getName());
        // CropClass is checked before NoCrop. Each one's handleBack decides whether to close a
        // sub-mode or finish the activity.
        if (null != cropFrag && cropFrag.isAdded()){
            cropFrag.handleBack();
        } else if (null != noCrop && noCrop.isAdded()) {
            noCrop.handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
