/*
 * Callback contract receiving a chosen photo filter and its list position.
 */
package com.dorreto.quoteseditor.f;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterCallback {

    void applyFilter(Filter photoFilter, int position);

}
