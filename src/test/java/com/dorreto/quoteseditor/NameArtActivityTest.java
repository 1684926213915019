/*
 * Exercises the smoke-effect flow and the editors around it, with BackendStandIn serving the grid
 * data and images over HTTP. The main test follows one picture from the smoke grid into
 * NameArtActivity, through a text sticker, to DorreToBlackAndWhiteActivity and a saved file, and
 * each screen hands its result on through the AppState singleton. setUp clears that singleton so a
 * file or bitmap left by another test cannot leak in. Work done off the main thread is awaited
 * with waitFor, which advances the main looper while real time passes.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.data.CategoryStore;
import com.dorreto.quoteseditor.model.modelclass;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** The smoke grid, the name art editor and the black-and-white screen. */
@RunWith(RobolectricTestRunner.class)
public class NameArtActivityTest {
    /**
     * The test application, kept for permission grants, the cache directory and CategoryStore.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, so the network loads in these tests can reach it.
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().file = null;
        AppState.getInstance().bitmap = null;
    }

    /** Idles the main looper until the condition holds: the network and Glide answer from other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds, each advancing the looper clock 20 ms and sleeping 20 ms of real
        // time so other threads can post back. That is about ten seconds at most, and the final
        // assertion turns a timeout into a failure rather than a silent pass.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Draws the drawable onto an 8x8 bitmap and reads pixel (4, 4), so a solid-coloured image
     * yields its colour whatever its size.
     */
    private static int centreColour(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    public void smokeGridOpensNameArtWhoseExportIsSavedFromTheBlackAndWhiteScreen() throws Exception {
        // Cleared so the grid has to fetch its list from the backend instead of reusing the static
        // one.
        AppState.wallpapers.clear();
        ListofSmokeEffectActivity list = Robolectric.buildActivity(ListofSmokeEffectActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.RvCatlist);
        // Waits until an adapter is set and row 1 has a holder, which means the fetched list has
        // been bound.
        waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.background).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NameArtActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row index is passed on as the "position" extra.
        assertEquals(1, open.getIntExtra("position", -1));

        NameArtActivity art = Robolectric.buildActivity(NameArtActivity.class, open).setup().get();
        ImageView background = art.findViewById(R.id.imgBg);
        // The loading view turning GONE while a drawable is set marks the end of the background
        // load.
        waitFor(() -> art.findViewById(R.id.lotti).getVisibility() == View.GONE && background.getDrawable() != null);
        // Decoded from the stubs folder relative to the working directory, which the backend
        // serves for row 1; its first pixel is expected at the centre of the shown image.
        int served = BitmapFactory.decodeFile("stubs/backend/android_stuff/DorreToEditor/images/smoke_bg2.png").getPixel(0, 0);
        assertEquals(served, centreColour(background.getDrawable()));

        art.findViewById(R.id.lltexteditor).performClick();
        // Opening the text editor makes a TextSticker current, and typing in edttext is expected
        // to update it at once.
        TextSticker text = (TextSticker) ((StickerView) art.findViewById(R.id.sticker_view)).getCurrentSticker();
        ((EditText) art.findViewById(R.id.edttext)).setText("Smoke");
        assertEquals("Smoke", text.getText());
        art.findViewById(R.id.imgtextdone).performClick();
        // Two seconds of looper time let any delayed work after closing the text editor run before
        // the export.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exporting starts the black-and-white screen with a bitmap and no file in AppState,
        // because nothing has been saved yet.
        art.findViewById(R.id.imgdone).performClick();
        Intent bw = shadowOf(art).getNextStartedActivity();
        assertEquals(DorreToBlackAndWhiteActivity.class.getName(), bw.getComponent().getClassName());
        assertNull(AppState.getInstance().file);
        // The exported bitmap is expected at twice the on-screen card width.
        assertEquals(2 * art.findViewById(R.id.cardScreen).getWidth(), AppState.getInstance().bitmap.getWidth());

        DorreToBlackAndWhiteActivity save = Robolectric.buildActivity(DorreToBlackAndWhiteActivity.class, bw).setup().get();
        EditorTestSetup.leftBorderIsAGreyCopy(save);
        // With no file in AppState, imgdone saves the picture, records the new file in AppState
        // and starts SaveViewActivity.
        save.findViewById(R.id.imgdone).performClick();
        File saved = AppState.getInstance().file;
        assertTrue(saved.getName().startsWith("Dorreto"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Quote On Photo"), saved.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        // Exactly one file in the folder means the export was written once.
        assertEquals(1, saved.getParentFile().list().length);
        assertEquals(SaveViewActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bordersShowOneGreyCopyAndASavedPictureIsNotSavedAgain() throws Exception {
        Fresco.initialize(app);
        File picture = new File(app.getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file already set in AppState marks the picture as saved.
        AppState.getInstance().file = picture;
        DorreToBlackAndWhiteActivity screen = Robolectric.buildActivity(DorreToBlackAndWhiteActivity.class).setup().get();
        ImageView left = screen.findViewById(R.id.imgaddl), top = screen.findViewById(R.id.imgaddt);

        // Each border button shows only its own grey-filtered copy: choosing left hides top, and
        // imgnon hides both.
        screen.findViewById(R.id.imgblacktop).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertNotNull(top.getColorFilter());
        screen.findViewById(R.id.imgblackleft).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        screen.findViewById(R.id.imgnon).performClick();
        assertEquals(View.GONE, left.getVisibility());

        // With a file already set, imgdone only shows a toast, so the folder is never created and
        // no activity starts.
        screen.findViewById(R.id.imgdone).performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "Quote On Photo").exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void nameArtSeedsTheQuoteCategoriesAndKeepsTheTypedText() {
        // setup() runs create through resume, after which CategoryStore is expected to hold four
        // seeded categories with Good Morning first.
        ActivityController<NameArtActivity> controller = Robolectric.buildActivity(NameArtActivity.class).setup();
        List<modelclass> kept = new CategoryStore().load(app);
        assertEquals(4, kept.size());
        assertEquals("Good Morning", kept.get(0).getCategory());

        ((EditText) controller.get().findViewById(R.id.edttext)).setText("Happy Diwali");
        // Taking the activity down is what stores the typed text, appended as a fifth category
        // after the four seeds.
        controller.pause().stop().destroy();
        kept = new CategoryStore().load(app);
        assertEquals(5, kept.size());
        assertEquals("Happy Diwali", kept.get(4).getCategory());
    }

    @Test
    public void aCroppedPhotoIsTakenOnceLoadedAndAFailedStickerDownloadTakesTheDialogDown() throws Exception {
        NameArtActivity art = Robolectric.buildActivity(NameArtActivity.class).setup().get();
        StickerView stickers = art.findViewById(R.id.sticker_view);
        // Background mode is chosen so that the crop result that follows is taken as the photo.
        art.findViewById(R.id.llbackground).performClick();
        File cropped = new File(app.getCacheDir(), "destination.jpg");
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The output URI of this crop result points at a solid red 300x300 PNG in the cache.
        art.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // A second passes before the photo has loaded.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        // Once loaded, the photo becomes the current sticker and is expected to be drawn red at
        // its centre.
        waitFor(() -> stickers.getCurrentSticker() != null);
        Bitmap drawn = EditorTestSetup.drawn(stickers);
        assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));

        Sticker shape = stickers.getCurrentSticker();
        // Nothing listens on port 1.
        art.onActivityResult(99, Activity.RESULT_OK, new Intent().putExtra("stickerurl", "http://127.0.0.1:1/sticker.png"));
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, two more seconds of looper time let the progress dialog be
        // dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The same sticker is still current, so the failed download added nothing.
        assertSame(shape, stickers.getCurrentSticker());
    }
}
