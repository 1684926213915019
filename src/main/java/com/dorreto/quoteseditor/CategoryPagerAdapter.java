package com.dorreto.quoteseditor;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorreto.quoteseditor.data.AppState;

/**
 * Pager with one StickerFragment per sticker category in AppState, with titles taken in the same order.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppState.stickerCategories.get(position).getCategory();
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        androidx.fragment.app.Fragment fragment = new StickerFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its category by this index.
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count has to match AppState.stickerCategories; if the list changes, the pager has to
        // be notified.
        return AppState.stickerCategories.size();
    }
}
