package com.dorreto.quoteseditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Environment;

import com.dorreto.quoteseditor.app.AppSettings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the editor tests set up before an editor opens. */
public final class EditorTestSetup {

    /** Grants storage writes and saves the picture as photo.jpg in external storage. */
    public static File photo(Bitmap picture) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return photo;
    }

    /** Home starts this timer before any editor opens. */
    public static void homeTimer() {
        AppSettings.SoundPlayer = new CountDownTimer(1000, 1000) {
            public void onTick(long left) {
            }

            public void onFinish() {
            }
        };
    }
}
