/*
 * Drives the saved-pictures gallery under Robolectric. Pictures are written straight into the
 * external "Quote On Photo" folder with chosen modification times, and ViewImageActivity is then
 * expected to list them newest first, delete one after a confirm dialog, and open another in
 * Saved_View_Activity. That screen's share button must hand out a FileProvider content URI. The
 * second test checks that saving a bitmap passed through the AppState singleton writes exactly one
 * file.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

    /**
     * Writes an 8x8 PNG under the given name, whatever its extension, then sets its modification
     * time in milliseconds. The timestamps set the expected order, so 3000000 lists before
     * 2000000, which lists before 1000000.
     */
    static File save(File folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void savedPicturesNewestFirstDeleteAndShareOnSavedView() throws Exception {
        // FileProvider caches its roots across tests; each test has its own external storage
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Granted before any activity is built, since these screens read and write external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Quote On Photo");
        folder.mkdirs();
        File old = save(folder, "Dorreto1.jpg", 1000000L);
        File newest = save(folder, "Dorreto3.jpg", 3000000L);
        // The files are written out of time order (1, 3, then 2), so a listing in write order
        // would fail the checks below.
        File middle = save(folder, "Dorreto2.png", 2000000L);
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class).setup().get();
        assertEquals(newest, activity.wallpapers.get(0).getFile());
        assertEquals(middle, activity.wallpapers.get(1).getFile());
        assertEquals(old, activity.wallpapers.get(2).getFile());

        RecyclerView list = activity.findViewById(R.id.Rvfilelist);
        ((ViewImageActivity.ImageAdapter.ImageViewHolder) QuotePickerTest.row(list, 1)).deleteLayout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        assertFalse(middle.exists());
        assertEquals(2, activity.wallpapers.size());

        ((ViewImageActivity.ImageAdapter.ImageViewHolder) QuotePickerTest.row(list, 0)).imageView.performClick();
        // Tapping a thumbnail stores its file in AppState before the viewer starts; the viewer is
        // then built from the started intent.
        assertEquals(newest, AppState.getInstance().file);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Saved_View_Activity saved = Robolectric.buildActivity(Saved_View_Activity.class, opened).setup().get();
        saved.findViewById(R.id.Slshare).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the picture travels as that
        // intent's EXTRA_STREAM.
        Uri sent = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", sent.getScheme());
        assertEquals("com.dorreto.quoteseditor.provider", sent.getAuthority());
        // The path of the content URI keeps the folder and file name of the picture that was
        // tapped.
        assertTrue(sent.getPath().endsWith("/Quote On Photo/Dorreto3.jpg"));
    }

    @Test
    public void savingAHandedOnPictureWritesThatPictureAlone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file is cleared so the screen works from the bitmap, the case of a picture not yet
        // saved.
        AppState.getInstance().file = null;
        AppState.getInstance().bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Saved_View_Activity saved = Robolectric.buildActivity(Saved_View_Activity.class).setup().get();
        saved.findViewById(R.id.Sldownload).performClick();
        // Confirming the download dialog writes the picture; a single entry in the folder shows
        // nothing else was written beside it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        String[] names = new File(Environment.getExternalStorageDirectory(), "Quote On Photo").list();
        assertEquals(1, names.length);
        assertTrue(names[0].startsWith("Dorreto"));
    }
}
