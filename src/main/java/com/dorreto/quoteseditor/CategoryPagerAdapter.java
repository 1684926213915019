package com.dorreto.quoteseditor;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s;

import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.texteditor.TextEditorFragment;

/**
 * Pager with one TextEditorFragment per category in AppState, with titles taken in the same order.
 */
public class CategoryPagerAdapter extends s {
    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence e(int position) {
        return AppState.categories.get(position).getCategory();
    }

    @Override
    public androidx.fragment.app.Fragment q(int position) {
        androidx.fragment.app.Fragment fragment = new TextEditorFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its category by this index.
        bundle.putInt("position", position);
        fragment.P1(bundle);
        return fragment;
    }

    @Override
    public int c() {
        // The page count has to match AppState.categories; if the list changes, the pager has to
        // be notified.
        return AppState.categories.size();
    }
}
