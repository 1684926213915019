/*
 * Checks SaveViewActivity on a 120x80 red bitmap handed in through AppState with no file, the
 * unsaved case. Sharing must go through the app's FileProvider as a temporary file under "Share
 * Images", and saving must write into "Quote On Photo". isThePictureAlone decodes either file and
 * checks that it holds the picture alone.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;


import com.dorreto.quoteseditor.data.AppState;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** The result screen shows the picture handed on, shares it and saves it. */
@RunWith(RobolectricTestRunner.class)
public class SaveViewActivityTest {
    private SaveViewActivity activity;
    private Bitmap picture;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, and each test gets fresh external
        // storage, so without this a stale root could be reused.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        AppState.getInstance().file = null;
        AppState.getInstance().bitmap = picture;
        // Built only after AppState is filled in, since the shown image is checked to be that same
        // bitmap object.
        activity = Robolectric.buildActivity(SaveViewActivity.class).setup().get();
    }

    @Test
    public void showsTheHandedOnPictureAndSharesItThroughTheProvider() {
        ImageView output = activity.findViewById(R.id.Imgoutput);
        // assertSame requires the bitmap itself to be shown, not a reloaded copy.
        assertSame(picture, ((BitmapDrawable) output.getDrawable()).getBitmap());

        activity.findViewById(R.id.Slshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dorreto.quoteseditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().contains("Share Images/sent/tempImg"));
        // The regex drops everything before "/Share Images/", so a path like "/x/Share
        // Images/sent/tempImg1" becomes the storage root plus "/Share Images/sent/tempImg1".
        isThePictureAlone(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + stream.getPath().replaceAll(".*(/Share Images/)", "$1")));
    }

    @Test
    public void saveWritesThePictureToQuoteOnPhoto() {
        activity.findViewById(R.id.Sldownload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        isThePictureAlone(EditorTestSetup.savedToGallery());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Quote On Photo/a.jpg").exists());
    }

    /** The file holds the picture in its own shape, with no empty band beside it. */
    private void isThePictureAlone(Bitmap written) {
        assertNotNull(written);
        // 120 / 80 = 1.5, and within 0.02 the file may be scaled but not padded to another shape.
        assertEquals(1.5f, written.getWidth() / (float) written.getHeight(), 0.02f);
        for (int corner = 0; corner < 4; corner++) {
            // As corner runs from 0 to 3, x is corner % 2 times (width - 1) and y is corner / 2
            // times (height - 1). That picks (0,0), (w-1,0), (0,h-1) and (w-1,h-1), all of which
            // must be red.
            assertEquals(Color.RED, written.getPixel(corner % 2 * (written.getWidth() - 1), corner / 2 * (written.getHeight() - 1)));
        }
    }
}
