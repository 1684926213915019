/*
 * Serializable snapshot of a sticker's visibility, transform matrix and layer index. It has only
 * getters and no setters or constructor. The fields therefore keep their defaults (false, null, 0)
 * unless they are filled in through deserialization.
 */
package com.dorreto.quoteseditor.stickerstate;

import android.graphics.Matrix;

import java.io.Serializable;

public class StickerSnapshot implements Serializable {
    /**
     * The fixed serialVersionUID keeps stored snapshots readable after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = 3800737478616389410L;
    private boolean visible;
    private Matrix matrix;
    private int layerIndex;

    public boolean isVisible() {
        return visible;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getLayerIndex() {
        return layerIndex;
    }
}
