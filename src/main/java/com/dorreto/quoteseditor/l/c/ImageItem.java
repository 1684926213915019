package com.dorreto.quoteseditor.l.c;

/**
 * One picture of an image list, handed to DataCallback.onItemsLoaded in batches.
 */
public class ImageItem {
}
