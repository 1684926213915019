package com.dorreto.quoteseditor.autocollagemaker.collagelib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorreto.quoteseditor.autocollagemaker.gallerylib.GalleryFragment;

public class CollageFragments {

    static final String GALLERY_TAG = "gallery";

    /** Adds the gallery into the container, or shows the one already there, and returns it. */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, boolean show, Bundle args) {
        FragmentManager manager = activity.getSupportFragmentManager();
        GalleryFragment fragment = getGalleryFragment(activity);
        if (fragment == null) {
            fragment = new GalleryFragment();
            fragment.setArguments(args);
            manager.beginTransaction().add(containerId, fragment, GALLERY_TAG).commitNow();
        }
        if (show) {
            manager.beginTransaction().show(fragment).commitNow();
        }
        return fragment;
    }

    public static GalleryFragment getGalleryFragment(FragmentActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(GALLERY_TAG);
    }
}
