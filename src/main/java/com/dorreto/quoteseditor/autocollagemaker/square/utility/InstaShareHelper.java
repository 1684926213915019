package com.dorreto.quoteseditor.autocollagemaker.square.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Hands a saved picture to Instagram through the app's FileProvider.
 */
public class InstaShareHelper {
    private static InstaShareHelper instance;

    private InstaShareHelper() {
    }

    /**
     * Created on first use and not synchronized. The helper holds no state of its own.
     */
    public static InstaShareHelper getInstance() {
        if (instance == null) {
            instance = new InstaShareHelper();
        }
        return instance;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return BitmapHelper.getInstance().getRealPathFromUri(context, uri, ".jpg");
    }

    /** A null path is a picture that could not be saved: says so on the anchor view. */
    public void shareToInstagram(Activity activity, String path, View anchor) {
        if (path == null) {
            Snackbar.make(anchor, "Sharing failed", Snackbar.LENGTH_SHORT).show();
            return;
        }
        shareToInstagram(activity, new File(path), anchor);
    }

    /** Sends the file to Instagram; when Instagram is missing, says so on the anchor view. */
    public void shareToInstagram(Activity activity, File file, View anchor) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.dorreto.quoteseditor.provider", file);
        // The package restriction sends the picture straight to Instagram with no chooser. The
        // read grant lets Instagram open the content Uri.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.instagram.android")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Without Instagram installed, the explicit package matches nothing and startActivity
            // throws.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(anchor, "Instagram is not installed", Snackbar.LENGTH_SHORT).show();
        }
    }
}
