/*
 * Adds and finds the gallery fragment under one tag, so an activity can create it once and look it
 * up later without keeping a reference.
 */
package com.dorreto.quoteseditor.autocollagemaker.collagelib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dorreto.quoteseditor.autocollagemaker.gallerylib.GalleryFragment;

public class CollageFragments {

    static final String GALLERY_TAG = "gallery";

    /** Puts a new gallery into the container (each call starts afresh) and returns it. */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, boolean show, Bundle args) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, GALLERY_TAG);
        if (!show) {
            transaction.hide(fragment);
        }
        // commitNow runs the transaction before returning, so the fragment is already added,
        // hidden if asked, when the caller gets it.
        transaction.commitNow();
        return fragment;
    }

    public static GalleryFragment getGalleryFragment(FragmentActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(GALLERY_TAG);
    }
}
