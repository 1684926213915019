/*
 * Decodes image files at a power-of-two sample size bounded by a maximum edge, and predicts the
 * sampled dimensions without decoding pixels. Both decodeSampledFile and getSampledSize first read
 * only the image bounds. They then halve width and height until half the longer edge no longer
 * exceeds the limit, so the longest side ends up at roughly twice the limit or less.
 */
package com.dorreto.quoteseditor.l.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapDecoder {

    public static Bitmap decodeFile(String path, int maxSize) {
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = decodeSampledFile(path, maxSize);
        // Null when the file is missing or is not a decodable image.
        if (bitmap == null) return null;

        // On old platforms, hand back a mutable ARGB_8888 copy
        if (bitmap != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap == copy) {
                return copy;
            }
            // The source is recycled so only the mutable copy keeps pixel memory.
            bitmap.recycle();
            return copy;
        }
        return bitmap;
    }

    private static Bitmap decodeSampledFile(String path, int maximumSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        // Both are -1 when the bounds can't be read, which leaves scale at 1.
        int width = options.outWidth;
        int height = options.outHeight;

        int scale = 1;

        // Example: 4000x3000 with maximum 1000 halves once to 2000x1500 (2000/2 is not above
        // 1000), giving inSampleSize 2.
        while (Math.max(width, height) / 2 > maximumSize) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);

        if (bitmap != null) {
            Log.e("decoded file height", String.valueOf(bitmap.getHeight()));
            Log.e("decoded file width", String.valueOf(bitmap.getWidth()));
        }
        return bitmap;
    }


    /**
     * Returns the expected sampled size, (-1, -1) when no sampling is applied, or null if the file
     * is missing.
     */
    public static Point getSampledSize(File imageFile, int maxSize) {
        try (FileInputStream input = new FileInputStream(imageFile)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);

            int width = options.outWidth;
            int height = options.outHeight;

            int scale = 1;

            // Example: 5000x3000 with maxSize 1200 gives 2500x1500, then 1250x750, and stops since
            // 625 is not above 1200.
            while (Math.max(width, height) / 2 > maxSize) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            // (-1, -1) means no downsampling is needed
            if (scale == 1) return new Point(-1, -1);

            return new Point(width, height);
        } catch (IOException e) {
            return null;
        }
    }
}
