/*
 * Drives the collage tile's editor after walking through the camera tile's editor and Home, as a
 * user would. Setup saves a blue photo and a red one, opens CollageActivityTwo on the blue one,
 * starts the backend and Home, then opens DorreToEditornewww on the red JPEG path. Tests read the
 * shown background's pixels, the filter and save paths, the permission flow and a failed sticker
 * download. stickerFailsToDownload is shared with CollageActivityTwoTest.
 */
package com.dorreto.quoteseditor.autocollagemaker.collagelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.EditorTestSetup;
import com.dorreto.quoteseditor.HomeActivity;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.SaveViewActivity;
import com.dorreto.quoteseditor.data.AppState;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.Consumer;

import backend.BackendStandIn;

/** The collage tile's editor on a red JPEG handed on by the gallery as the file path "imagePath". */
@RunWith(RobolectricTestRunner.class)
public class DorreToEditornewwwTest {
    private DorreToEditornewww editor;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The bitmap is erased blue first and reused: its first photo is moved to blue.jpg, and it
        // is erased red later for the editor's own photo.
        red.eraseColor(Color.BLUE);
        File blue = new File(app.getCacheDir(), "blue.jpg");
        EditorTestSetup.photo(red).renameTo(blue);
        // The camera tile's editor hands its blue photo on; its back "yes" goes Home, whose collage tile picks the red one.
        Robolectric.buildActivity(CollageActivityTwo.class, new Intent(app, CollageActivityTwo.class).putExtra("selected_image_path", blue.getPath())).setup();
        // The backend must be up before Home is built, since the same call also provides the
        // sticker address base later.
        BackendStandIn.start();
        Robolectric.buildActivity(HomeActivity.class).setup();
        red.eraseColor(Color.RED);
        File photo = EditorTestSetup.photo(red);
        // AppState is a shared singleton, so its bitmap is cleared and the editor cannot show one
        // left by the screens opened before it.
        AppState.getInstance().bitmap = null;
        AppState.getInstance().glideEnabled = false;
        EditorTestSetup.homeTimer();
        Intent intent = new Intent(app, DorreToEditornewww.class).putExtra("imagePath", photo.getPath());
        editor = Robolectric.buildActivity(DorreToEditornewww.class, intent).setup().get();
        EditorTestSetup.firstFrame(editor);
    }

    /**
     * Idles 500 ms of main-looper time, enough for the panel and dialog steps these tests wait on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgBg)).getDrawable()).getBitmap();
    }

    private int shownCentre() {
        Bitmap shown = shown();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void showsThePictureAtThePath() {
        // The picture is a JPEG, so the centre is checked with thresholds rather than exact
        // Color.RED.
        assertTrue(Color.red(shownCentre()) > 200 && Color.green(shownCentre()) < 60);
        // canvasWidth is a one-element array filled once the canvas is laid out, so a positive
        // value shows layout has run.
        assertTrue(editor.canvasWidth[0] > 0);
    }

    @Test
    public void filterOneGreysThePictureAtFullSize() {
        // The source is already scaled to the canvas width before any filter, which the filter
        // test relies on.
        assertEquals(editor.canvasWidth[0], editor.sourceBitmap.getWidth());
        editor.findViewById(R.id.llFilter).performClick();
        idle();
        RecyclerView thumbnails = editor.findViewById(R.id.Rvthumbnails);
        thumbnails.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(editor.canvasWidth[0], shown().getWidth());
        // Equal red and green at the centre show the filter greyed the picture.
        assertEquals(Color.red(shownCentre()), Color.green(shownCentre()));
    }

    @Test
    public void saveWritesTheCanvasAndHandsItToTheResultScreen() {
        Bitmap handedOn = EditorTestSetup.savedAndHandedOn(editor);

        View canvas = editor.findViewById(R.id.rlmainscreen);
        // Both the file in the gallery and the bitmap passed on must have the canvas width.
        assertEquals(canvas.getWidth(), EditorTestSetup.savedToGallery().getWidth());
        assertEquals(canvas.getWidth(), handedOn.getWidth());
    }

    @Test
    public void saveWithoutPermissionHidesTheProgressAndSavesOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.imgdone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After yes, with permission denied, the progress dialog must be hidden again instead of
        // left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Intents started so far are cleared so the next assertion sees only the one started after
        // the grant.
        shadowOf(editor).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered under request code 1, the code the editor asked with.
        editor.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SaveViewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(editor.findViewById(R.id.rlmainscreen).getWidth(), EditorTestSetup.savedToGallery().getWidth());
    }

    @Test
    public void aStickerThatFailsToDownloadIsNotAdded() throws Exception {
        // Request code 99 marks a sticker picker result.
        stickerFailsToDownload(data -> editor.onActivityResult(99, Activity.RESULT_OK, data), editor.stickerView);
    }

    /** Hands the editor a sticker address the backend does not have, as the sticker picker would: its download ends, adding nothing. */
    static void stickerFailsToDownload(Consumer<Intent> editor, StickerView stickers) throws Exception {
        // The selected sticker is kept to check that a failed download leaves the same object
        // selected.
        Sticker before = stickers.getCurrentSticker();
        // BackendStandIn.start() gives a base address, and the name missing.png is one the backend
        // does not serve.
        editor.accept(new Intent().putExtra("stickerurl", BackendStandIn.start() + "missing.png"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The download finishes off the main thread, so each of up to 100 passes sleeps 50 ms of
        // real time and idles the looper before the dialog is checked again.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertSame(before, stickers.getCurrentSticker());
    }
}
