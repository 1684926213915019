/*
 * Hosts the home screen and runs named actions chosen there. Each action is first checked against
 * the permission it needs through PermissionHelper, and then either opens a collage screen or
 * starts the image picker. Picked images come back in onActivityResult as file paths. The
 * remembered pendingAction decides which editor fragment receives them. A granted permission
 * result replays the same action with its remembered extras. The temporary image directory is
 * emptied when the activity is created and again when it finishes.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.InstaShareHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.zhihu.matisse.Matisse;

public class MainActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Shared BitmapHelper instance. It is assigned in onCreate before clearTempFiles and
     * onActivityResult use it.
     */
    private BitmapHelper imageManager;

    /**
     * Remembered so the action can be replayed after a permission result and matched against the
     * picker result in onActivityResult; kept in the saved state, as the activity may be recreated
     * while the picker is open.
     */
    private String pendingAction;
    /**
     * Extras that came with pendingAction, handed over again when the action is replayed. Unlike
     * pendingAction, it is not written to the saved state.
     */
    private Bundle pendingExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_activity_main1);
        ButterKnife.bind(this);

        // Reassigns the field that ButterKnife just bound, using the same id, before it becomes
        // the action bar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupToolbar();
        // Restores the action saved in onSaveInstanceState, so a picker result that arrives after
        // recreation can still be routed.
        if (savedInstanceState != null) pendingAction = savedInstanceState.getString("pendingAction");
        InstaShareHelper.getInstance();
        imageManager = BitmapHelper.getInstance();
        // onBackPressed later looks HomeFrag up by this same class-name string.
        addFragment(HomeFrag.class.getName(), null, null);

        // Must run after imageManager is assigned. With a null helper, the call would throw inside
        // the try, the exception would only be printed, and nothing would be deleted.
        clearTempFiles();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putString("pendingAction", pendingAction);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is false for a pause the activity survives, so temporary files stay while
        // the user can still come back.
        if (isFinishing()) {
            clearTempFiles();
        }
    }

    /**
     * Deletes the direct children first, because File.delete cannot remove a directory that still
     * holds entries. Any exception, such as listFiles returning null, is printed and swallowed so
     * cleanup never stops startup.
     */
    private void clearTempFiles()
    {
        try {
            File f = imageManager.getTempDirectory();
            if (f.exists()) {
                if (f.isDirectory()) {
                    for (File file : f.listFiles())
                        file.delete();
                }
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void startAction(String action)
    {
        startActionWithExtras(action, null);
    }

    /**
     * The action is recorded before any check, so that onRequestPermissionsResult can replay it.
     * When a check returns false the method stops there. Unknown action strings still overwrite
     * pendingAction but do nothing else.
     */
    public void startActionWithExtras(String action, Bundle extras)
    {
        pendingAction = action;
        pendingExtras = extras;

        // check the permissions the action needs
        if (action.equals("ACTION_CAMERA_FOR_RESULT"))
        {
            // After the camera check passes, both camera actions fall past the chain to the
            // storage check at the end.
            if (!PermissionHelper.getInstance().checkCameraPermission(this))
                return;
        }
        else if (action.equals("CAMERA"))
        {
            if (!PermissionHelper.getInstance().checkCameraPermission(this))
                return;
        }
        else if (action.equals("COLLAGE"))
        {
            if (!PermissionHelper.getInstance().checkStoragePermission(this))
                return;

            // COLLAGE and TWITTER_COLLAGE both pass the FacebookCollage class name; they differ
            // only in which opener runs.
            openCollage(FacebookCollage.class.getName(), null);
            return;
        }
        // Twitter collage
        else if (action.equals("TWITTER_COLLAGE"))
        {
            if (!PermissionHelper.getInstance().checkStoragePermission(this))
                return;
            openTwitterCollage(FacebookCollage.class.getName(), null);
            return;
        }
        else if (action.equals("EDIT"))
        {
            if (!PermissionHelper.getInstance().checkStoragePermission(this))
                return;
            // EDIT and INSTA start the same single-image pick. The editor they lead to is chosen
            // later in onActivityResult from pendingAction.
            pickImages(1, true, false);
            return;
        }
        // get image from storage
        else if (action.equals("INSTA"))
        {
            if (!PermissionHelper.getInstance().checkStoragePermission(this))
                return;
            pickImages(1, true, false);
            return;
        }
        else
            return;

        // camera actions also check storage access
        PermissionHelper.getInstance().checkStoragePermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results with request code 23 are handled. A cancelled pick (resultCode other than
        // RESULT_OK) is ignored.
        if (requestCode == 23)
        {
            if (resultCode == RESULT_OK) {

                List<Uri> uris = Matisse.obtainResult(intent);
                ArrayList<String> imagePaths = new ArrayList<String>();
                for (Uri uri : uris)
                {
                    // Each picked Uri is turned into a path by BitmapHelper with the ".jpg"
                    // argument, keeping the picker's order.
                    imagePaths.add(imageManager.getRealPathFromUri(this, uri, ".jpg"));
                }

                if (imagePaths.size() > 0)
                {
                    Bundle extras = new Bundle();
                    extras.putStringArrayList("SELECTED_IMAGES", imagePaths);

                    // handle photo result
                    if (!pendingAction.equals("COLLAGE")) {
                        if (pendingAction.equals("EDIT"))
                            openEditor(CropClass.class.getName(), extras);
                        else if(pendingAction.equals("INSTA"))
                            openEditor(NoCrop.class.getName(), extras);
                    }
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            // Both request codes replay the remembered action. Only the first grant result is
            // checked.
            case 101:
            case 102:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startActionWithExtras(pendingAction, pendingExtras);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());

        // While HomeFrag is attached, back returns it to its main view instead of closing the
        // activity. Only without it does the default back handling run.
        if (null != homeFrag && homeFrag.isAdded()){
                homeFrag.showMainView();
        } else {
            super.onBackPressed();
        }
    }

}
