// Stand-in for the image picker library com.mlsdev.rximagepicker (not served): where the image comes from.
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA, GALLERY
}
