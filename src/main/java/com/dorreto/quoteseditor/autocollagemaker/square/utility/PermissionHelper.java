/*
 * Checks camera and storage permissions and, when one is missing, asks the user for it through the
 * activity. A true result means the permission is granted now. False means a request was started,
 * and its outcome arrives later through the activity's permission callback, told apart by request
 * code 102 for camera and 101 for storage.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;

public class PermissionHelper {
    private static PermissionHelper instance;
    private PermissionHelper(){
    };
    public static PermissionHelper getInstance(){
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }
    private boolean hasPermission(Context context, String permission) {
        // Before Android M, permissions are granted at install time, so the check passes without
        // asking.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean checkCameraPermission(Context context) {
        boolean result;
        if (hasPermission(context, Manifest.permission.CAMERA)) {
            result = true;
        }
        else {
            // The context is cast to BaseActivity, so passing any other kind of context throws
            // ClassCastException.
            ActivityCompat.requestPermissions((BaseActivity)context, new String[]{Manifest.permission.CAMERA}, 102);
            result = false;
        }
        return result;
    }

    public boolean checkStoragePermission(Context context) {
        boolean result;
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            result = true;
        }
        else {
            ActivityCompat.requestPermissions((BaseActivity)context,
                    new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    101);
            result = false;
        }
        return result;
    }
}
