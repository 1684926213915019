/*
 * Feeds the mirror screen a picture file and checks that it scales the picture down, mirrors its
 * left half onto the right, and hands the result to the save screen. The picture is 400 by 200,
 * with red in the left quarter and blue in the rest.
 */
package com.dorreto.quoteseditor.autocollagemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.SaveViewActivity;
import com.dorreto.quoteseditor.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MirrorNewActivityTest {

    @Test
    public void mirrorsTheLeftHalfAndHandsTheResultOn() throws Exception {
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                // Red covers x 0 to 99, a quarter of the width, so after scaling there is still
                // blue inside the left half to tell mirrored pixels from copied ones.
                source.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // MAX_SIZE 200 halves the 400-wide picture to 200 wide, so red covers x 0 to 49 and the
        // left half is x 0 to 99.
        MirrorNewActivity activity = Robolectric.buildActivity(MirrorNewActivity.class, new Intent()
                .putExtra("selectedImagePath", file.getPath()).putExtra("MAX_SIZE", 200)).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mirror_image)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 50));
        // Mirroring maps x to 199 - x, so x 189 takes its colour from x 10, which is red.
        assertEquals(Color.RED, shown.getPixel(189, 50));
        // x 120 takes its colour from x 79, which is blue, so the right half is not one flat copy
        // of the red edge.
        assertEquals(Color.BLUE, shown.getPixel(120, 50));

        // Done must start the save screen and leave the very bitmap on screen, not a copy, in the
        // shared AppState.
        activity.findViewById(R.id.mirror_done).performClick();
        assertEquals(SaveViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSame(shown, AppState.getInstance().bitmap);
    }
}
