/*
 * Checks ActivityStickerCategory against categories served by BackendStandIn: two tabs, Shapes
 * then Dots. A tapped sticker on the first page must come back with its full URL as "stickerurl".
 * The static category list is cleared first so it has to be fetched.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorreto.quoteseditor.data.AppState;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {

    @Test
    public void tabsCarryTheCategoriesAndATappedStickerGoesBackAsStickerurl() throws Exception {
        // start returns the base URL on which the expected sticker URL below is built.
        String base = BackendStandIn.start();
        AppState.stickerCategories.clear();
        ActivityStickerCategory activity = Robolectric.buildActivity(ActivityStickerCategory.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Up to 500 rounds of a 10 ms sleep followed by idling, about five seconds, for the
        // fetched categories to set the pager adapter.
        for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Shapes", tabs.getTabAt(0).getText());
        assertEquals("Dots", tabs.getTabAt(1).getText());

        pager.measure(0, 0);
        // Laying the pager out by hand lets it create its page fragments.
        pager.layout(0, 0, 1080, 1500);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The page whose "position" argument is 0 is the Shapes tab, and its root view is the
            // grid. If no page matches, grid stays null and row fails on it.
            if (page instanceof StickerFragment && page.getArguments().getInt("position") == 0) grid = (RecyclerView) page.getView();
        }
        // Row 1 is the second sticker of the Shapes page.
        QuotePickerTest.row(grid, 1).itemView.findViewById(R.id.imgShape).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(base + "android_stuff/DorreToEditor/images/sticker_square.png",
                shadowOf(activity).getResultIntent().getStringExtra("stickerurl"));
    }
}
