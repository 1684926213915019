package com.dorreto.quoteseditor.imaging.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a picker result into a readable file path and tells the callback. */
public class ImagePickerHelper {

    public interface PickerCallback {
        void onPicked();
    }

    public String imagePath;
    private final Activity activity;
    private PickerCallback callback;

    public ImagePickerHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    public void handleResult(Intent data) throws IOException {
        // data and its Uri must not be null.
        Uri uri = data.getData();
        // A file Uri already names a readable path.
        if ("file".equals(uri.getScheme())) {
            imagePath = uri.getPath();
        } else {
            // A content Uri has no path of its own: copy it into the external cache, which
            // ImageUtils.clearCache leaves alone.
            File file = new File(activity.getExternalCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until the end of the stream.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Set only after the copy finishes. An IOException leaves imagePath unchanged and
            // skips the callback.
            imagePath = file.getAbsolutePath();
        }
        if (callback != null) {
            callback.onPicked();
        }
    }
}
