package com.dorreto.quoteseditor.autocollagemaker.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

public class ImageUtils {

    /** The largest picture side the editors use: the screen's longer side over divider, at most maxSize. */
    public static int getMaxSize(Context context, int divider, float maxSize) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A divider below 1 counts as 1. For example, a 1080 x 2340 screen with divider 2 gives
        // 1170, then the result is capped at maxSize.
        int side = Math.max(metrics.widthPixels, metrics.heightPixels) / Math.max(divider, 1);
        return (int) Math.min(side, maxSize);
    }

    /** Empties the app's cache folder. */
    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                // Folders are skipped rather than emptied, and a failed delete is ignored.
                file.delete();
            }
        }
    }
}
