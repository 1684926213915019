/*
 * Pairs a photo filter with the bitmap it is applied to.
 */
package com.dorreto.quoteseditor.f;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class FilterItem {

    public Filter filter = new Filter();

    public Bitmap bitmap = null;
}
