/*
 * Robolectric tests of DorreToEditor, opened in setUp on a 400x300 picture of red and blue
 * vertical stripes passed as a file Uri. MediaShadow replaces MediaStore.Images.Media.getBitmap,
 * so the editor receives the real decoded pixels. Each test drives the screen with clicks or
 * onActivityResult and lets the main looper run through idle before reading pixels back.
 * drawnStickers and drawnBounds render the sticker layer alone.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.view.FontManager;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Map;

/** The photo editor on a striped JPEG handed on as "imageUri" by Home's pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DorreToEditorTest.MediaShadow.class)
public class DorreToEditorTest {

    /** A device's MediaStore decodes the picture; Robolectric's answers a blank one. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaShadow {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Try-with-resources closes the stream even when decoding throws.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private DorreToEditor editor;
    private File photo;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap stripes = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        stripes.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Starting at x=0, every 16 px gets an 8 px red band: x 0–7 red, 8–15 blue, and so on up
        // to the band at 384–391.
        for (int x = 0; x < 400; x += 16) {
            new Canvas(stripes).drawRect(x, 0, x + 8, 300, red);
        }
        photo = EditorTestSetup.photo(stripes);
        // AppState is reached through getInstance, so its fields are reset before each editor is
        // built.
        AppState.getInstance().file = null;
        AppState.getInstance().glideEnabled = false;
        EditorTestSetup.homeTimer();
        Intent intent = new Intent(app, DorreToEditor.class).putExtra("imageUri", Uri.fromFile(photo).toString());
        // setup() takes the activity through create, start and resume and makes it visible.
        editor = Robolectric.buildActivity(DorreToEditor.class, intent).setup().get();
        EditorTestSetup.firstFrame(editor);
    }

    private static void idle() {
        // Runs tasks posted to the paused main looper, including delayed ones due within the next
        // 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View item(RecyclerView list, int position, int id) {
        // The row must already be laid out, or the view holder lookup returns null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void addedTextStickerTakesTheTypedTextAndThePickedColour() {
        editor.findViewById(R.id.lltexteditor).performClick();
        idle();
        // The text tool's click adds a TextSticker and makes it the current one.
        TextSticker sticker = (TextSticker) editor.stickerView.getCurrentSticker();
        ((EditText) editor.findViewById(R.id.edttext)).setText("Stay kind");
        // Typing updates the sticker at once, with no idle needed.
        assertEquals("Stay kind", sticker.getText());

        editor.findViewById(R.id.llTextColor).performClick();
        idle();
        // Row 3 of the colour list, whose colour is FontManager.colors[3], 0xFFF44336.
        item(editor.findViewById(R.id.Rvcolorlist), 3, R.id.cardfont).performClick();
        Bitmap drawn = drawnStickers();
        int coloured = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // The comparison is exact ARGB, so only pixels drawn fully in the picked colour
                // count.
                coloured += drawn.getPixel(x, y) == FontManager.colors[3] ? 1 : 0;
            }
        }
        assertTrue(coloured > 0);
    }

    /** The stickers alone, without their border and icons. */
    private Bitmap drawnStickers() {
        editor.stickerView.setLocked(true);
        return EditorTestSetup.drawn(editor.stickerView);
    }

    /** Left, top, right and bottom of the pixels the stickers draw. */
    private int[] drawnBounds() {
        Bitmap drawn = drawnStickers();
        // The bounds start inverted, so any drawn pixel tightens them; if nothing is drawn they
        // stay inverted, with right at -1.
        int[] bounds = {drawn.getWidth(), drawn.getHeight(), -1, -1};
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Any pixel that is not fully transparent counts as drawn.
                if (drawn.getPixel(x, y) != 0) {
                    bounds = new int[] {Math.min(bounds[0], x), Math.min(bounds[1], y), Math.max(bounds[2], x), Math.max(bounds[3], y)};
                }
            }
        }
        return bounds;
    }

    // A long quote wraps inside its sticker's box instead of running off the canvas.
    @Test
    public void longQuoteWrapsInsideTheCanvas() {
        editor.findViewById(R.id.lltexteditor).performClick();
        idle();
        // The default one-line text sticker is the height reference.
        int[] oneLine = drawnBounds();
        // Request code 33 with result -1 (RESULT_OK) delivers the quote in the "quotes" extra.
        editor.onActivityResult(33, -1, new Intent().putExtra("quotes",
                "Be yourself; everyone else is already taken, so keep going one small step at a time."));
        int[] quote = drawnBounds();
        // No drawn pixel touches the first or last column of the sticker view.
        assertTrue(quote[0] > 0 && quote[2] < editor.stickerView.getWidth() - 1);
        // More than twice the one-line height shows the quote wrapped onto extra lines.
        assertTrue(quote[3] - quote[1] > 2 * (oneLine[3] - oneLine[1]));
    }

    @Test
    public void filterOneGreysEveryPixelOfTheFullSizePicture() {
        ImageView background = editor.findViewById(R.id.imgBg);
        Bitmap before = EditorTestSetup.drawn(background);

        editor.findViewById(R.id.llFilter).performClick();
        idle();
        // The thumbnail in row 1 applies the filter under test.
        item(editor.findViewById(R.id.Rvthumbnails), 1, R.id.thumbnail).performClick();

        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertEquals(before.getWidth(), shown.getWidth());
        assertEquals(before.getHeight(), shown.getHeight());
        // Grey (saturation 0) of each pixel on the middle row, stripe edges included.
        int y = shown.getHeight() / 2, changed = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            int was = before.getPixel(x, y), now = shown.getPixel(x, y);
            // Luminance weights of 0.213, 0.715 and 0.072. Pure red gives 54 and pure blue gives
            // 18, and the check allows a tolerance of 3.
            int grey = Math.round(0.213f * Color.red(was) + 0.715f * Color.green(was) + 0.072f * Color.blue(was));
            // Equal red and blue channels show the output pixel is neutral grey.
            assertTrue(Math.abs(Color.red(now) - grey) <= 3 && Color.red(now) == Color.blue(now));
            changed += was != now ? 1 : 0;
        }
        // The stripes start in colour, so at least one pixel has to change.
        assertTrue(changed > 0);
    }

    @Test
    public void blackAndWhiteLeftBorderIsAGreyCopyOfThePicture() throws Exception {
        EditorTestSetup.leftBorderIsAGreyCopy(editor);
    }

    @Test
    public void saveWritesTheCanvasAndHandsItToTheResultScreen() {
        // Returns the bitmap handed on to the result screen.
        Bitmap handedOn = EditorTestSetup.savedAndHandedOn(editor);

        View canvas = editor.findViewById(R.id.rlmainscreen);
        Bitmap written = EditorTestSetup.savedToGallery();
        // The file written to the gallery has the size of the rlmainscreen canvas.
        assertEquals(canvas.getWidth(), written.getWidth());
        assertEquals(canvas.getHeight(), written.getHeight());
        assertEquals(canvas.getWidth(), handedOn.getWidth());
    }

    // A picture shared through a provider that has no file path ("_data") still shows, unrotated.
    @Test
    public void pictureWithoutAFilePathStillShows() {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider caches its roots across tests; each test has its own storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // A content Uri from the app's provider, which carries no "_data" file path.
        Uri shared = FileProvider.getUriForFile(app, "com.dorreto.quoteseditor.provider", photo);
        DorreToEditor opened = Robolectric.buildActivity(DorreToEditor.class,
                new Intent(app, DorreToEditor.class).putExtra("imageUri", shared.toString())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) opened.findViewById(R.id.imgBg)).getDrawable()).getBitmap();
        // Width greater than height means the 400x300 landscape picture was not turned to
        // portrait.
        assertTrue(shown != null && shown.getWidth() > shown.getHeight());
        int left = shown.getPixel(1, shown.getHeight() / 2);
        // x=1 on the middle row lies in the first red band, and the loose thresholds allow for
        // compression error.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
    }

    // Save before storage may be written: the permission is asked and no progress blocks the screen.
    @Test
    public void saveWithoutStoragePermissionLeavesNoProgressShowing() {
        // Storage permission is denied before save is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.imgdone).performClick();
        // Confirms the save dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // The last dialog shown must be closed, so nothing covers the screen while the permission
        // is asked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
