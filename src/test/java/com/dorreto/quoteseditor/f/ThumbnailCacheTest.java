/*
 * Robolectric test that puts one FilterItem per FilterPack filter into the static ThumbnailCache,
 * all sharing one reddish photo. It then checks that loadThumbnails returns square thumbnails of
 * the thumbnail_size dimension, in the same order and carrying the same filter objects. The first
 * thumbnail must keep the photo's colour and every later one must change it.
 */
package com.dorreto.quoteseditor.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;


import com.dorreto.quoteseditor.R;
import com.zomato.photofilters.imageprocessors.Filter;

import com.zomato.photofilters.FilterPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailCacheTest {

    @Test
    public void thumbnailsAreSquareFilteredAndCarryTheirFilter() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        List<Filter> filters = FilterPack.getFilterPack(context);
        // Clears entries that earlier tests may have left in the static cache.
        ThumbnailCache.reset();
        for (Filter filter : filters) {
            FilterItem item = new FilterItem();
            item.bitmap = photo;
            item.filter = filter;
            ThumbnailCache.add(item);
        }

        List<FilterItem> thumbnails = ThumbnailCache.loadThumbnails(context);

        // getDimension returns pixels, which the cast truncates to compare against bitmap sizes.
        int size = (int) context.getResources().getDimension(R.dimen.thumbnail_size);
        assertEquals(filters.size(), thumbnails.size());
        for (int i = 0; i < filters.size(); i++) {
            assertSame(filters.get(i), thumbnails.get(i).filter);
            assertEquals(size, thumbnails.get(i).bitmap.getWidth());
            assertEquals(size, thumbnails.get(i).bitmap.getHeight());
        }
        int plain = thumbnails.get(0).bitmap.getPixel(size / 2, size / 2);
        // The first filter must leave the centre pixel at the original colour.
        assertEquals(Color.rgb(200, 40, 40), plain);
        for (int i = 1; i < filters.size(); i++) {
            assertNotEquals("filter " + i, plain, thumbnails.get(i).bitmap.getPixel(size / 2, size / 2));
        }
    }
}
