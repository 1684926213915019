package com.dorreto.quoteseditor.autocollagemaker.square.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.ui.CropClass;
import com.dorreto.quoteseditor.autocollagemaker.square.ui.FacebookActivity;
import com.dorreto.quoteseditor.autocollagemaker.square.ui.NoCrop;
import com.dorreto.quoteseditor.autocollagemaker.square.ui.SubActivity;
import com.dorreto.quoteseditor.autocollagemaker.square.ui.TwitterActivity;

/**
 * Base of the square maker's screens: the toolbar, one fragment container, the screens each fragment opens,
 * the image picker (result 23) and the options menu whose items each screen shows or hides.
 */
public class BaseActivity extends AppCompatActivity {
    private Menu menu;

    /** The toolbar's up arrow acts as back. */
    protected void setupToolbar() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> onBackPressed());
    }

    /** Creates the fragment by class name and shows it in the container, tagged with the class name. */
    public void addFragment(String className, String backStackName, Bundle args) {
        // The class must have a public no-argument constructor. args become the fragment's
        // arguments.
        Fragment fragment = Fragment.instantiate(this, className, args);
        // The fragment is tagged with its class name, so findFragmentByTag(className) finds it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, className);
        // Without a back stack name, back leaves the screen instead of returning to the previous
        // fragment.
        if (backStackName != null) transaction.addToBackStack(backStackName);
        // commit() runs later, so the fragment is not in the container right after this call.
        transaction.commit();
    }

    public void openEditor(String className, Bundle extras) {
        openScreen(SubActivity.class, className, extras);
    }

    public void openCollage(String className, Bundle extras) {
        openScreen(FacebookActivity.class, className, extras);
    }

    public void openTwitterCollage(String className, Bundle extras) {
        openScreen(TwitterActivity.class, className, extras);
    }

    /** The screen shows the fragment named by the intent action, with the extras as its arguments. */
    private void openScreen(Class<?> screen, String className, Bundle extras) {
        // The action carries the class name of the fragment the screen should show.
        Intent intent = new Intent(this, screen).setAction(className);
        if (extras != null) intent.putExtras(extras);
        startActivity(intent);
    }

    public void pickImages(int max, boolean capture, boolean countable) {
        openGallery(max, capture, countable);
    }

    /** Asks the system picker for images, several when max > 1; the result comes back as request 23. */
    public void openGallery(int max, boolean capture, boolean countable) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        startActivityForResult(intent, 23);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.auto_menu_base, menu);
        // Kept so the setters can change items. Before this runs, the setters have no effect.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shown fragment decides: text and save work only on NoCrop, and crop only on
        // CropClass.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        int id = item.getItemId();
        if (id == R.id.menu_text && shown instanceof NoCrop) {
            ((NoCrop) shown).showTextEditPanel();
        } else if (id == R.id.menu_save && shown instanceof NoCrop) {
            ((NoCrop) shown).showSaveDialog();
        } else if (id == R.id.menu_crop && shown instanceof CropClass) {
            ((CropClass) shown).cropImage();
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            // Other items, and items whose fragment does not match, fall through to the default
            // handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** While a text is edited the save item is hidden. */
    public void setTextEditMode(boolean editing) {
        setSaveMenuVisible(!editing);
    }

    private void setItemVisible(int id, boolean visible) {
        // A call made before the menu exists is dropped, not remembered. The menu must contain
        // every id used here, because findItem returns null for a missing one.
        if (menu != null) menu.findItem(id).setVisible(visible);
    }

    public void setCropMenuVisible(boolean visible) { setItemVisible(R.id.menu_crop, visible); }
    public void setGridMenuVisible(boolean visible) { setItemVisible(R.id.menu_grid, visible); }
    public void setSaveMenuVisible(boolean visible) { setItemVisible(R.id.menu_save, visible); }
    public void setCameraMenuVisible(boolean visible) { setItemVisible(R.id.menu_camera, visible); }
    public void setRotateMenuVisible(boolean visible) { setItemVisible(R.id.menu_rotate, visible); }
    public void setGalleryMenuVisible(boolean visible) { setItemVisible(R.id.menu_gallery, visible); }
    public void setDeleteMenuVisible(boolean visible) { setItemVisible(R.id.menu_delete, visible); }
    public void setTextMenuVisible(boolean visible) { setItemVisible(R.id.menu_text, visible); }
    public void setShareMenuVisible(boolean visible) { setItemVisible(R.id.menu_share, visible); }
}
