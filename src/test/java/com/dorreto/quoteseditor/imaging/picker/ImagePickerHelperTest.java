/*
 * Robolectric test for ImagePickerHelper.handleResult. A content uri's bytes are copied to a
 * readable file whose path lands in imagePath, and the callback runs once. A file uri's path is
 * used as it is.
 */
package com.dorreto.quoteseditor.imaging.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerHelperTest {

    @Test
    public void contentUriBecomesAReadableCopyAndTheCallbackRuns() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {1, 2, 3, 4, 5};
        // The shadow resolver serves these five bytes for the content uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        ImagePickerHelper helper = new ImagePickerHelper(activity);
        final int[] calls = {0};
        helper.setCallback(() -> calls[0]++);

        helper.handleResult(new Intent().setData(uri));

        // The copy must match the source byte for byte.
        assertArrayEquals(bytes, Files.readAllBytes(new File(helper.imagePath).toPath()));
        assertEquals(1, calls[0]);
        // A file uri needs no copy, so imagePath becomes its path directly.
        helper.handleResult(new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
        assertEquals("/sdcard/a.jpg", helper.imagePath);
    }
}
