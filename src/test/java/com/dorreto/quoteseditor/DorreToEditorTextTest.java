package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.texteditor.TextEditorFragment;
import com.dorreto.quoteseditor.view.FontManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * Each test gets a fresh Robolectric application, so cache files and app state are new per test.
 * Static fields such as FileProvider's root cache still carry over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DorreToEditorTextTest {

    @After
    public void tearDown() {
        // Fresco keeps process-wide state. Shutting it down after every test means the next test
        // starts with Fresco uninitialised.
        Fresco.shutDown();
    }

    /** Binds one row of a list's own adapter and clicks the view that carries its listener. */
    private static void clickRow(RecyclerView list, int position, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand needs no layout pass, and the click reaches
        // whatever listener the adapter's bind step set.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // viewId must be inside the row's layout. Otherwise findViewById gives null and the click
        // throws.
        holder.itemView.findViewById(viewId).performClick();
    }

    private static int countPixels(View view, int color) {
        // Counts exact ARGB matches only, so blended edge pixels are left out. For example, a
        // 120x90 view means 10,800 pixels checked.
        Bitmap bitmap = EditorTestSetup.drawn(view);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs every posted or delayed task due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the editor on the picture, handed on as Home's gallery hands it. */
    private static DorreToEditorText open(Bitmap source) throws Exception {
        // PNG is lossless, so the editor's decoded pixels can be compared exactly with
        // source.getPixel later.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DorreToEditorText.class)
                .putExtra("imageUri", Uri.fromFile(photo).toString());
        DorreToEditorText activity = Robolectric.buildActivity(DorreToEditorText.class, intent).setup().get();
        // Lets tasks the editor posts while starting run before the test acts.
        idle(100);
        return activity;
    }

    // The single-photo editor with its text panel, shapes, filters and save.
    @Test
    public void editorEditsTextAddsShapeFiltersAndSaves() throws Exception {
        Bitmap source = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(40, 120, 200));
        DorreToEditorText activity = open(source);

        // The text button adds a new text sticker and opens the panel on it.
        activity.findViewById(R.id.lltexteditor).performClick();
        // Gives the panel fragment time to commit and attach before it is looked up.
        idle(500);
        TextEditorFragment panel = (TextEditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fltexteditor);
        assertEquals(View.VISIBLE, activity.textEditorFrame.getVisibility());
        TextSticker sticker = (TextSticker) activity.stickerView.getCurrentSticker();
        assertEquals("Double tap\nTo add text !", sticker.getText());

        ((EditText) panel.getView().findViewById(R.id.edttext)).setText("Hello");
        // The panel writes each edit straight into the selected sticker, with no confirm step.
        assertEquals("Hello", sticker.getText());

        // Only a difference is asserted, so row 1's font must draw differently from the font in
        // use.
        Bitmap before = EditorTestSetup.drawn(activity.stickerView);
        clickRow((RecyclerView) panel.getView().findViewById(R.id.RvFontlist), 1, R.id.app_name);
        assertFalse(before.sameAs(EditorTestSetup.drawn(activity.stickerView)));

        // A colour from the panel's list lands on the text once the colour tool is chosen.
        panel.getView().findViewById(R.id.llTextColor).performClick();
        // Zero first proves the colour is not already on the canvas, so the later count comes from
        // the tap.
        assertEquals(0, countPixels(activity.stickerView, FontManager.colors[3]));
        clickRow((RecyclerView) panel.getView().findViewById(R.id.Rvcolorlist), 3, R.id.cardfont);
        assertTrue(countPixels(activity.stickerView, FontManager.colors[3]) > 0);

        // A shape becomes a sticker of its own.
        clickRow(activity.shapeList, 1, R.id.imgShape);
        assertTrue(activity.stickerView.getCurrentSticker() instanceof DrawableSticker);

        // The filter thumbnails appear once the picture is measured; a filter changes its pixels.
        // Robolectric's MediaStore hands back a blank bitmap instead of decoding, so the picture is
        // shown here as a device would decode it.
        activity.bgImage.setImageBitmap(source);
        // 2100 ms passes the editor's 2 s delay. The pre-draw dispatch then fires the listener
        // that measures the picture, because Robolectric draws no frames.
        idle(2100);
        activity.bgImage.getViewTreeObserver().dispatchOnPreDraw();
        idle(100);
        // The picture is one colour, so its centre must equal source pixel (0,0).
        int original = activity.baseBitmap.getPixel(activity.imageWidth[0] / 2, activity.imageHeight[0] / 2);
        assertEquals(source.getPixel(0, 0), original);
        clickRow(activity.thumbnailList, 1, R.id.thumbnail);
        Bitmap filtered = ((BitmapDrawable) activity.bgImage.getDrawable()).getBitmap();
        // A uniform picture changes at its centre only if filter row 1 alters that colour.
        assertNotEquals(original, filtered.getPixel(filtered.getWidth() / 2, filtered.getHeight() / 2));

        // Save asks, then hands the captured picture on to the result screen.
        // The capture is the picture as shown, with no band above or below it.
        Bitmap saved = EditorTestSetup.savedAndHandedOn(activity);
        // Compared as "WxH" strings so a failure shows both sizes at once.
        assertEquals(activity.imageWidth[0] + "x" + activity.imageHeight[0], saved.getWidth() + "x" + saved.getHeight());
        int shown = filtered.getPixel(0, 0), x = saved.getWidth() / 2;
        // Top and bottom rows at mid-width must both be the shown colour. A letterbox band would
        // put another colour there.
        assertEquals(shown, saved.getPixel(x, 0));
        assertEquals(shown, saved.getPixel(x, saved.getHeight() - 1));
        assertTrue(activity.isFinishing());
    }

    // The emoji button slides up the built-in stickers; a tap puts one on the canvas.
    @Test
    public void emojiStripShowsTheStickersAndATapAddsOne() throws Exception {
        FontManager.getInstance().init(RuntimeEnvironment.getApplication()); // as Home does before any editor opens
        DorreToEditorText activity = open(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.llemoji).performClick();
        assertEquals(View.VISIBLE, activity.stickerList.getVisibility());
        assertEquals(4, activity.stickerList.getAdapter().getItemCount());
        clickRow(activity.stickerList, 2, R.id.imgShape);
        assertTrue(activity.stickerView.getCurrentSticker() instanceof DrawableSticker);
    }

    // A sticker download into this editor: a failed one adds nothing, ends the progress and says so; a good one adds the sticker.
    @Test
    public void stickerDownloadFailsVisiblyOrAddsTheSticker() throws Exception {
        DorreToEditorText activity = open(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        // AsyncTasks run on the calling thread, so each download finishes inside onActivityResult.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // 99 is the request code the editor handles for sticker picks, and -1 is
        // Activity.RESULT_OK. missing.png is never written, so the load fails.
        activity.onActivityResult(99, -1, new Intent().putExtra("stickerurl", new File(picture.getParent(), "missing.png").toURI().toString()));
        idle(2100);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The progress dialog has to close on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.stickerView.getCurrentSticker());

        // photo.png is the valid PNG that open() wrote, so this load succeeds.
        activity.onActivityResult(99, -1, new Intent().putExtra("stickerurl", picture.toURI().toString()));
        idle(2100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.stickerView.getCurrentSticker() instanceof DrawableSticker);
    }

    // A picture shared through a provider that has no file path ("_data") still shows.
    @Test
    public void pictureWithoutAFilePathStillShows() throws Exception {
        // Called only for the photo.png it writes into the cache. Its activity is not used.
        open(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // FileProvider caches its roots across tests; each test has its own storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The provider answers _data as null, so the editor has to read this picture through the
        // content resolver.
        Uri shared = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.dorreto.quoteseditor.provider", photo);
        DorreToEditorText activity = Robolectric.buildActivity(DorreToEditorText.class, new Intent(RuntimeEnvironment.getApplication(),
                DorreToEditorText.class).putExtra("imageUri", shared.toString())).setup().get();
        assertNotNull(((BitmapDrawable) activity.bgImage.getDrawable()).getBitmap());
    }
}
