/*
 * Checks that GenericFileProvider answers a query for a file shared from the cache directory. The
 * row must carry the display name and size, a null data column and an image/jpeg MIME type. The
 * test clears FileProvider's static root cache and creates the provider from its manifest info
 * with meta-data. It then writes a three-byte file, gets a content Uri for it and reads the single
 * cursor row.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {
    @Test
    public void queryForASharedFileReturnsTheExtraColumns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static cache; an earlier test's data dirs are gone.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // GET_META_DATA brings the provider's paths meta-data along with the info, which
        // FileProvider needs in order to map files to Uris.
        ProviderInfo info = context.getPackageManager().getProviderInfo(
                new ComponentName(context, GenericFileProvider.class), PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(GenericFileProvider.class).create(info);
        File file = new File(context.getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The authority has to match the provider's manifest entry, otherwise getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, "com.dorreto.quoteseditor.provider", file);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("shared.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
            // The size comes from the file on disk: the three bytes written above.
            assertEquals(3, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
            assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }
}
