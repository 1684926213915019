/*
 * Checks the gallery fragment on Home in its single-editor, collage and scrapbook modes. Two
 * one-byte files with set modification times stand in for pictures, so the order can be checked.
 * Each tap builds the grid item through its adapter, clicks it and returns whichever activity Home
 * started.
 */
package com.dorreto.quoteseditor.autocollagemaker.gallerylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.dorreto.quoteseditor.DorreToEditorText;
import com.dorreto.quoteseditor.HomeActivity;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageActivityTwo;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageFragments;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.DorreToEditornewww;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    File older, newer;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The backend is started before Home is built.
        BackendStandIn.start();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Modification times 1000 and 2000 ms give the two files a fixed order; newer sorts first.
        older = picture(new File(pictures, "older.jpg"), 1000L);
        newer = picture(new File(pictures, "newer.jpg"), 2000L);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Writes a single byte, so the file is listed by name and time only and is never a decodable
     * image.
     */
    static File picture(File file, long time) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1});
        }
        file.setLastModified(time);
        return file;
    }

    Intent tap(int position) {
        // Idling first lets the fragment attach and fill its adapter before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = CollageFragments.getGalleryFragment(home).getView().findViewById(R.id.gallery_grid);
        // The item view is made through the adapter, as the grid would make it, and its position
        // is also used as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void singleEditorListsNewestFirstAndOpensTheTextEditorWithTheUri() {
        home.openGalleryFragment(true, false, false);
        GalleryFragment gallery = CollageFragments.getGalleryFragment(home);
        // Newest first: newer (2000 ms) comes before older (1000 ms).
        assertEquals(Arrays.asList(newer, older), gallery.pictures);

        Intent started = tap(1); // 0 is the camera tile
        assertEquals(DorreToEditorText.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(newer).toString(), started.getStringExtra("imageUri"));
    }

    @Test
    public void collageOpensTheCollageEditorWithThePath() {
        // In collage mode position 1 opens the older picture, whereas in single-editor mode
        // position 1 opens the newest one, after the camera tile.
        home.openGalleryFragment(false, false, false);
        Intent started = tap(1);
        assertEquals(DorreToEditornewww.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getPath(), started.getStringExtra("imagePath"));
    }

    @Test
    public void scrapbookTakesSeveralPicksOnOkAndBackHidesTheGallery() {
        home.openGalleryFragment(false, true, false);
        // In scrapbook mode a tap only selects, so nothing is started.
        assertEquals(null, tap(0));
        tap(1);
        CollageFragments.getGalleryFragment(home).getView().findViewById(R.id.gallery_ok).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageActivityTwo.class.getName(), started.getComponent().getClassName());
        // OK sends the picks in tap order: position 0 gave newer and position 1 gave older.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), started.getStringArrayListExtra("selected_image_paths"));

        // The gallery is reopened so back has something to hide; back must hide it rather than
        // leave Home.
        home.openGalleryFragment(false, true, false);
        assertTrue(CollageFragments.getGalleryFragment(home).isFragmentVisible());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CollageFragments.getGalleryFragment(home).isFragmentVisible());
    }
}
