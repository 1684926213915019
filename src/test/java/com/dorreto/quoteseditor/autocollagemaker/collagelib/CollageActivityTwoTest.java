/*
 * Drives the collage editor opened on a captured photo or on a scrapbook of several photos.
 * Pictures are written as solid-colour PNG files to external storage, the editor is built from an
 * intent that names them, and Glide's background load is waited for by idling the main looper. The
 * tests then check the filter, text colour, save, back and sticker-download paths by reading
 * pixels and started intents. The editor's sticker view is static on CollageActivityTwo, so tests
 * reach it through the class.
 */
package com.dorreto.quoteseditor.autocollagemaker.collagelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.EditorTestSetup;
import com.dorreto.quoteseditor.HomeActivity;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.view.FontManager;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The camera capture and the scrapbook on the collage editor. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTwoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Write permission is granted before each test so the editor finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a picture of one flat colour as a lossless PNG, which keeps exact colour values, and
     * returns its path; the same name overwrites the earlier file.
     */
    private static String picture(String name, int width, int height, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Idles until Glide has put the background in place. */
    private static ImageView background(CollageActivityTwo activity) throws InterruptedException {
        ImageView background = activity.findViewById(R.id.imgBg);
        // Glide decodes on background threads, so each pass idles 100 ms of looper time and also
        // sleeps 20 ms of real time; after 100 passes it returns the view even if still empty and
        // leaves the check to the caller.
        for (int i = 0; i < 100 && background.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return background;
    }

    /**
     * Counts pixels that match the colour exactly, with alpha, so any blending or compression
     * drift counts as a miss.
     */
    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                found += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    public void capturedPhotoTakesATextStickerAndSaveHandsTheCardOn() throws Exception {
        String photo = picture("capture.png", 300, 200, Color.RED);
        CollageActivityTwo activity = Robolectric.buildActivity(CollageActivityTwo.class,
                new Intent(app, CollageActivityTwo.class).putExtra("selected_image_path", photo)).setup().get();
        // The editor records the photo it was opened with as the shared AppState file.
        assertEquals(photo, AppState.getInstance().file.getPath());
        ImageView background = background(activity);
        assertTrue(background.getDrawable() != null);
        activity.findViewById(R.id.llFilter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView thumbnails = activity.findViewById(R.id.Rvthumbnails);
        // Thumbnail 1 is the first filter after the one at position 0; the panel is idled open
        // first so the view holders exist.
        thumbnails.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail).performClick();
        Bitmap filtered = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The filtered bitmap is sized to the view's width, not to the 300-pixel picture.
        assertEquals(background.getWidth(), filtered.getWidth());
        int middle = filtered.getPixel(filtered.getWidth() / 2, filtered.getHeight() / 2);
        // Pure red comes out with equal red and blue channels and a low value, which the check
        // takes as grey.
        assertTrue(Color.red(middle) == Color.blue(middle) && Color.red(middle) < 100);

        // The editor opens with a text sticker selected, and it is taken before the colour and
        // text change so those can be checked on the same object.
        TextSticker sticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
        activity.findViewById(R.id.llTextColor).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView colours = activity.findViewById(R.id.Rvcolorlist);
        // Swatch 3 in the list is FontManager.colors[3], which the saved card is later searched
        // for.
        colours.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cardfont).performClick();
        ((EditText) activity.findViewById(R.id.edttext)).setText("Summer");
        assertEquals("Summer", sticker.getText());

        Bitmap handedOn = EditorTestSetup.savedAndHandedOn(activity);
        View card = activity.findViewById(R.id.cardScreen);
        assertEquals(card.getWidth(), handedOn.getWidth());
        // At least one pixel of the saved card must carry the chosen text colour.
        assertTrue(count(handedOn, FontManager.colors[3]) > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrapbookPutsTheFirstPhotoBehindAndTheOthersAsStickers() throws Exception {
        // A wide green photo and a tall blue one follow the red first photo, so each can be found
        // by colour in the drawings.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture("first.png", 300, 200, Color.RED),
                picture("second.png", 400, 40, Color.GREEN), picture("third.png", 40, 400, Color.BLUE)));
        Intent intent = new Intent(app, CollageActivityTwo.class).putExtra("selected_image_path", paths.get(0))
                .putStringArrayListExtra("selected_image_paths", paths);
        CollageActivityTwo activity = Robolectric.buildActivity(CollageActivityTwo.class, intent).setup().get();
        // The first path is also the one passed as selected_image_path and becomes the AppState
        // file.
        assertEquals(paths.get(0), AppState.getInstance().file.getPath());
        background(activity);

        CollageActivityTwo.stickerView.setLocked(true);
        // The sticker view is drawn alone into a bitmap of its own size, which leaves out the
        // background image.
        Bitmap drawn = Bitmap.createBitmap(CollageActivityTwo.stickerView.getWidth(),
                CollageActivityTwo.stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        CollageActivityTwo.stickerView.draw(new Canvas(drawn));
        assertTrue(count(drawn, Color.GREEN) > 0);
        assertTrue(count(drawn, Color.BLUE) > 0);
        // Green and blue are found but no red, so the first photo sits behind as the background
        // and not as a sticker.
        assertEquals(0, count(drawn, Color.RED));
    }

    @Test
    public void backAsksThenGoesHome() throws Exception {
        CollageActivityTwo activity = Robolectric.buildActivity(CollageActivityTwo.class,
                new Intent(app, CollageActivityTwo.class).putExtra("selected_image_path", picture("back.png", 30, 20, Color.RED)))
                .setup().get();
        // The editor opens on the text panel and toolbar: back closes them one by one, then asks.
        for (int i = 0; i < 5 && ShadowDialog.getLatestDialog() == null; i++) {
            // Each press idles one second of looper time so panel closing and the dialog can
            // finish.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Yes on the confirm dialog must start Home and finish the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStickerThatFailsToDownloadIsNotAdded() throws Exception {
        CollageActivityTwo activity = Robolectric.buildActivity(CollageActivityTwo.class,
                new Intent(app, CollageActivityTwo.class).putExtra("selected_image_path", picture("sticker.png", 30, 20, Color.RED)))
                .setup().get();
        // The text panel fragment takes the picker result here, under the same request code 99 as
        // the single-photo editor.
        DorreToEditornewwwTest.stickerFailsToDownload(data -> activity.fontFragment.onActivityResult(99, Activity.RESULT_OK, data),
                CollageActivityTwo.stickerView);
    }
}
