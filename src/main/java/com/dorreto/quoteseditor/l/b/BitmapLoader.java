/*
 * Decodes a file subsampled toward a target width and height, then rotates or flips it to match
 * its EXIF orientation.
 */
package com.dorreto.quoteseditor.l.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;

public class BitmapLoader {
    public Bitmap loadScaledBitmap(Context context, int[] targetSize, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int targetWidth = targetSize[0];
        int targetHeight = targetSize[1];
        // Starts at 2, so every decode is at least halved, even for images smaller than the
        // target.
        int sampleSize = 2;
        // Keep doubling the sample size while the halved image still exceeds the target
        if (height > targetHeight || width > targetWidth) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Both halved edges must exceed the target times the sample size. For example,
            // 4000x3000 against 500x400 gives sample 4, decoding about 1000x750.
            while (halfHeight / sampleSize > targetHeight && halfWidth / sampleSize > targetWidth) {
                sampleSize *= 2;
            }
        }
        Log.e("Sample Size", "" + sampleSize);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        return ImageOrientation.correctOrientation(bm, path);
    }
}
