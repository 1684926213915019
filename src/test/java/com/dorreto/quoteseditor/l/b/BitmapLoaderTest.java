/*
 * Robolectric test for the bitmap loading helpers. It writes a 200 by 100 JPEG, red on the left
 * and blue on the right, with an EXIF orientation tag. It checks that BitmapLoader samples the
 * picture down and turns it upright, that ImageOrientation mirrors or leaves a bitmap alone
 * depending on the tag, and that BitmapDecoder halves the picture until the longer side is at most
 * twice the limit.
 */
package com.dorreto.quoteseditor.l.b;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 200x100 JPEG, red on the left half and blue on the right, with the given EXIF orientation. */
    private String jpeg(int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // The clip limits the second fill to the left 100 by 100 square, which becomes the red
        // half.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // The tag is added after compression, because compress writes no EXIF data.
        exif.saveAttributes();
        return file.getPath();
    }

    private static boolean reddish(int pixel) {
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void loaderSamplesDownAndTurnsTheImageUpright() throws Exception {
        // Turning the picture a quarter turn gives 100 by 200, and halving that gives 50 by 100.
        // The red left half ends up on top, so the pixel at y 10 is red and the pixel at y 90 is
        // blue.
        Bitmap bitmap = new BitmapLoader().loadScaledBitmap(RuntimeEnvironment.getApplication(), new int[] {50, 50},
                jpeg(ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals(50, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertEquals(true, reddish(bitmap.getPixel(25, 10)));
        assertEquals(false, reddish(bitmap.getPixel(25, 90)));
    }

    @Test
    public void flipMirrorsAndUnknownOrientationKeepsTheBitmap() throws Exception {
        String path = jpeg(ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        Bitmap source = Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        // A horizontal flip moves the right-hand blue pixel to x 0.
        assertEquals(Color.BLUE, ImageOrientation.correctOrientation(source, path).getPixel(0, 0));
        Bitmap transposed = ImageOrientation.correctOrientation(source, jpeg(ExifInterface.ORIENTATION_TRANSPOSE));
        // The transpose orientation is returned unchanged.
        assertEquals(source, transposed);
    }

    @Test
    public void decoderHalvesUntilTheLongerSideFitsTwiceTheLimit() throws Exception {
        String path = jpeg(ExifInterface.ORIENTATION_ROTATE_90);
        // Sampling halves 200 by 100 to 100 by 50, because 100 is at most 2 times 60. The
        // orientation tag is not applied here.
        Bitmap bitmap = BitmapDecoder.decodeFile(path, 60);
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        assertEquals(new Point(100, 50), BitmapDecoder.getSampledSize(new File(path), 60));
        // With a limit of 100, the longer side of 200 already fits 2 times 100, so the result is
        // -1, -1. A missing file gives null.
        assertEquals(new Point(-1, -1), BitmapDecoder.getSampledSize(new File(path), 100));
        assertEquals(null, BitmapDecoder.getSampledSize(new File(path + ".missing"), 60));
    }
}
