/*
 * Checks that Teeeeeeext loads the picture named by the "imagePath" extra on another thread, shows
 * it, and scales it to the screen width.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TeeeeeeextTest {

    @Test
    public void picturePathIsShownAtTheScreenWidth() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // A wide 400x100 solid blue PNG, so that fitting it to the width is not the same as
        // fitting it to the height.
        Bitmap source = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Teeeeeeext activity = Robolectric.buildActivity(Teeeeeeext.class,
                new Intent().putExtra("imagePath", picture.getPath())).setup().get();
        // Waits up to 200 rounds of 10 ms, about two seconds, for sharedBitmap to be set.
        for (int i = 0; i < 200 && activity.sharedBitmap == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.sharedBitmap);
        ImageView shown = activity.findViewById(R.id.share_imageView);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The view is laid out by hand at full screen size so that its image matrix gets computed.
        shown.layout(0, 0, screenWidth, activity.getResources().getDisplayMetrics().heightPixels);
        RectF drawn = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Mapping the bitmap bounds through the image matrix gives the drawn rectangle, whose
        // width must match the screen width within one pixel.
        shown.getImageMatrix().mapRect(drawn);
        assertEquals(screenWidth, drawn.width(), 1f);
    }
}
