// Stand-in for the photo filters library com.zomato.photofilters (not served): a filter is a colour matrix
// applied to every pixel; a new Filter changes nothing.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Filter {

    protected final ColorMatrix colorMatrix = new ColorMatrix();

    /** Returns a new bitmap: the input with this filter's colour changes. */
    public Bitmap processFilter(Bitmap inputImage) {
        // Null input throws here; the library's Filter returns null.
        Bitmap output = Bitmap.createBitmap(inputImage.getWidth(), inputImage.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(output).drawBitmap(inputImage, 0, 0, paint);
        return output;
    }
}
