/*
 * Holds filter previews in static lists. add queues items, and loadThumbnails scales each queued
 * bitmap to a square, runs that item's filter on it and appends it to the returned list. reset
 * empties both lists.
 */
package com.dorreto.quoteseditor.f;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dorreto.quoteseditor.R;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailCache {

    private static List<FilterItem> pending = new ArrayList<>(10);
    private static List<FilterItem> thumbnails = new ArrayList<>(10);

    public static void add(FilterItem item) {
        pending.add(item);
    }

    public static void reset() {
        pending = new ArrayList<>();
        thumbnails = new ArrayList<>();
    }

    public static List<FilterItem> loadThumbnails(Context context) {
        try {
            for (FilterItem item : pending) {
                int thumbnailSize = (int) context.getResources().getDimension(R.dimen.thumbnail_size);
                // The item's bitmap must already be set. The square size ignores aspect ratio, and
                // items stay queued after loading.
                item.bitmap = Bitmap.createScaledBitmap(item.bitmap, thumbnailSize, thumbnailSize, false);
                item.bitmap = item.filter.processFilter(item.bitmap);

                thumbnails.add(item);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return thumbnails;
    }
}
