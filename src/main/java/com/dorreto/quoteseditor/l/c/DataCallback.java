/*
 * Callback receiving a list of loaded image items and a separate completion signal.
 */
package com.dorreto.quoteseditor.l.c;

import java.util.ArrayList;

public interface DataCallback {

    void onItemsLoaded(ArrayList<ImageItem> imageItems);
    void onDone();
}
