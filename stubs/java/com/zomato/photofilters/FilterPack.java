// Stand-in for the photo filters library's FilterPack (com.zomato.photofilters, not served; the sources
// import it under this package): a short list of distinct filters, the first one leaving the image as it is.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    private static final class MatrixFilter extends Filter {
        MatrixFilter(ColorMatrix matrix) {
            colorMatrix.set(matrix);
        }
    }

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter());
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0);
        filters.add(new MatrixFilter(mono));
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix tone = new ColorMatrix();
        tone.setScale(1f, 0.9f, 0.7f, 1f);
        sepia.postConcat(tone);
        filters.add(new MatrixFilter(sepia));
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.15f, 1.05f, 0.85f, 1f);
        filters.add(new MatrixFilter(warm));
        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.85f, 1f, 1.2f, 1f);
        filters.add(new MatrixFilter(cool));
        filters.add(new MatrixFilter(new ColorMatrix(new float[]{
                1.4f, 0, 0, 0, -50,
                0, 1.4f, 0, 0, -50,
                0, 0, 1.4f, 0, -50,
                0, 0, 0, 1, 0})));
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        filters.add(new MatrixFilter(vivid));
        return filters;
    }
}
