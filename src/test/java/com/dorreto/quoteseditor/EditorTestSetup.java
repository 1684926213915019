package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** What the editor tests set up before an editor opens. */
public final class EditorTestSetup {

    /** Grants storage writes and saves the picture as photo.jpg in external storage. */
    public static File photo(Bitmap picture) throws IOException {
        // Granted here so editors opened on this photo find the storage permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG at 95 is lossy, so pixels read back differ slightly from picture and need a
            // tolerance.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return photo;
    }

    /** The editors measure their picture 2 s after they show it, on the next frame: runs up to that frame. */
    public static void firstFrame(Activity editor) {
        // 2100 ms covers the 2 s delay. The pre-draw is dispatched by hand because no frames are
        // drawn, and the last 500 ms runs work posted by the measure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        editor.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** What the view draws, at its size. */
    public static Bitmap drawn(View view) {
        // createBitmap throws on zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Taps the black-and-white Left border: once Fresco has loaded it, its middle row is the picture's, in grey. */
    public static void leftBorderIsAGreyCopy(Activity editor) throws InterruptedException {
        editor.findViewById(R.id.imgblackleft).performClick();
        Bitmap picture = drawn(editor.findViewById(R.id.imgBg)), border;
        int y = picture.getHeight() / 2;
        // Fresco decodes off the main thread, so the loop alternates looper idling with real
        // sleeps. After 101 rounds it stops and lets the assertions report.
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            border = drawn(editor.findViewById(R.id.imgaddl));
            // An opaque middle pixel marks the border image as loaded.
            if (i == 100 || Color.alpha(border.getPixel(picture.getWidth() / 2, y)) == 255) break;
            Thread.sleep(50);
        }
        for (int x = 0; x < picture.getWidth(); x++) {
            int was = picture.getPixel(x, y), now = border.getPixel(x, y);
            // Luma weights for the grey value: pure red (255,0,0) gives round(54.3) = 54. The
            // tolerance of 3 allows for rounding, and red == blue checks the result is neutral.
            int grey = Math.round(0.213f * Color.red(was) + 0.715f * Color.green(was) + 0.072f * Color.blue(was));
            assertTrue(Color.alpha(now) == 255 && Math.abs(Color.red(now) - grey) <= 3 && Color.red(now) == Color.blue(now));
        }
    }

    /** Save, then yes: the result screen opens on the capture, handed on in memory, which this returns. */
    public static Bitmap savedAndHandedOn(Activity editor) {
        editor.findViewById(R.id.imgdone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(SaveViewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The capture goes through AppState in memory, so no file is set.
        assertNull(AppState.getInstance().file);
        return AppState.getInstance().bitmap;
    }

    /** The one picture that a gallery save wrote to Quote On Photo. */
    public static Bitmap savedToGallery() {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Quote On Photo")
                .listFiles((dir, name) -> name.startsWith("Dorreto") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /** Home starts this timer before any editor opens. */
    public static void homeTimer() {
        // Only the timer's presence matters, so both callbacks are empty.
        AppSettings.adTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long left) {
            }

            public void onFinish() {
            }
        };
    }
}
