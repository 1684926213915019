/*
 * Covers the picture-in-picture flow. PipImageActivity takes a photo URI, frames it with the
 * chosen thumbnail, and hands the framed bitmap on through AppState, along with the same URI, to
 * DorreToEditorPipActivity, which adds text and saves into "Quote On Photo". The second test
 * checks that the editor's progress dialog comes down on three failures: a refused permission, a
 * folder name taken by a plain file, and a sticker URL that nothing answers. idle only moves the
 * main looper's clock, so waiting on other threads also needs real sleeps.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.data.AppState;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Picture in picture: a square red photo framed by i3, then a text sticker and save in the pip editor. */
@RunWith(RobolectricTestRunner.class)
public class PipImageActivityTest {

    /**
     * Runs the main-looper tasks that fall due within ms of looper time; it does not wait for
     * other threads.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void thirdFrameGoesRoundThePhotoAndTheEditorSavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File photo = EditorTestSetup.photo(red);
        EditorTestSetup.homeTimer();
        Intent intent = new Intent(app, PipImageActivity.class).putExtra("imageUri", Uri.fromFile(photo).toString());
        PipImageActivity frames = Robolectric.buildActivity(PipImageActivity.class, intent).setup().get();
        idle(100);
        RecyclerView list = frames.findViewById(R.id.Rvthumbnails);
        // There are ten frame thumbnails, and position 2 is the third one, i3.
        assertEquals(10, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgShape).performClick();
        idle(100);
        frames.findViewById(R.id.imgDone).performClick();

        Intent next = shadowOf(frames).getNextStartedActivity();
        assertEquals(DorreToEditorPipActivity.class.getName(), next.getComponent().getClassName());
        // The framed picture is unsaved, so it travels as a bitmap with no file.
        assertNull(AppState.getInstance().file);
        Bitmap framed = AppState.getInstance().bitmap;
        // The frame keeps the 400 px width of the square photo.
        assertEquals(400, framed.getWidth());
        // i3's yellow border, the red photo in its clear window.
        assertEquals(0xFFFDD835, framed.getPixel(2, 2));
        int centre = framed.getPixel(200, 200);
        // A loose red test at the centre allows for scaling and blending.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
        // The editor is also given the original photo URI, which still decodes 400 px wide.
        assertEquals(400, BitmapFactory.decodeFile(Uri.parse(next.getStringExtra("imageUri")).getPath()).getWidth());

        DorreToEditorPipActivity editor = Robolectric.buildActivity(DorreToEditorPipActivity.class, next).setup().get();
        EditorTestSetup.firstFrame(editor);
        EditorTestSetup.leftBorderIsAGreyCopy(editor);
        editor.findViewById(R.id.lltexteditor).performClick();
        // Half a second of looper time lets the text editor open and add its sticker.
        idle(500);
        ((EditText) editor.findViewById(R.id.edttext)).setText("Framed");
        assertEquals("Framed", ((TextSticker) editor.stickerView.getCurrentSticker()).getText());
        editor.findViewById(R.id.imgdone).performClick();
        // The done button asks first, and yes starts the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Quote On Photo").listFiles();
        assertEquals(1, saved.length);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved file is expected at the on-screen width of rlmainscreen.
        assertEquals(editor.findViewById(R.id.rlmainscreen).getWidth(), written.getWidth());
        // A square photo saves square, with no transparent rows above or below it.
        assertEquals(written.getWidth(), written.getHeight());
        // Opaque pixels at the middle of the top and bottom rows show that no transparent band was
        // added.
        assertEquals(255, Color.alpha(written.getPixel(written.getWidth() / 2, 0)));
        assertEquals(255, Color.alpha(written.getPixel(written.getWidth() / 2, written.getHeight() - 1)));
        assertEquals(SaveViewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedOrFailedSaveAndAFailedStickerDownloadTakeTheProgressDialogDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = EditorTestSetup.photo(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        EditorTestSetup.homeTimer();
        Intent intent = new Intent(app, DorreToEditorPipActivity.class).putExtra("imageUri", Uri.fromFile(photo).toString());
        DorreToEditorPipActivity editor = Robolectric.buildActivity(DorreToEditorPipActivity.class, intent).setup().get();
        EditorTestSetup.firstFrame(editor);

        // With the permission refused, the save stops, yet the dialog must still be dismissed.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.imgdone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cleared so that only activities started by the second attempt are seen below.
        shadowOf(editor).clearNextStartedActivities();
        // With the permission, a file where the folder should be makes the write fail.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // createNewFile returns true only when nothing was there, so the folder path is now taken
        // by a plain file.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Quote On Photo").createNewFile());
        editor.findViewById(R.id.imgdone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Nothing listens on port 1.
        editor.onActivityResult(99, Activity.RESULT_OK, new Intent().putExtra("stickerurl", "http://127.0.0.1:1/sticker.png"));
        // Up to 250 rounds of 20 ms looper time plus 20 ms of real sleep, about ten seconds, for
        // the download thread to report its failure.
        for (int i = 0; i < 250 && !"Download failed".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // Two more seconds let the dialog be dismissed after the toast.
        idle(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The failed download left no sticker in the editor.
        assertNull(editor.stickerView.getCurrentSticker());
    }
}
