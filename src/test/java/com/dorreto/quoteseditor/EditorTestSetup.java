package com.dorreto.quoteseditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;

import com.dorreto.quoteseditor.app.AppSettings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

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

    /** The editors measure their picture 2 s after they show it, on the next frame: runs up to that frame. */
    public static void firstFrame(Activity editor) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        editor.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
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
