/*
 * Checks the two-step quote picker. CategoryListOfQuotes opens LifOfQuotesActivity for a result,
 * and the chosen quote travels back up through both screens in a "quotes" extra. The row helper
 * gives other tests RecyclerView holders without a real window.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QuotePickerTest {

    /** Lays the list out and returns the holder of that row. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Nothing lays the list out without a window, so it is measured and laid out at 1080x1920
        // by hand, and idling runs posted work. Rows outside that area return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void categoryThenQuoteGoesBackToTheCallerAsQuotes() {
        CategoryListOfQuotes categories = Robolectric.buildActivity(CategoryListOfQuotes.class).setup().get();
        // "Good Night thoughts" is the fourth category
        row(categories.findViewById(R.id.RvCatlist), 3).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(categories).getNextStartedActivityForResult();
        // Request code 33 is what the category screen accepts in onActivityResult. The category
        // index goes down as an int "quotes" extra, while the same key brings a string back.
        assertEquals(33, request.requestCode);
        assertEquals(3, request.intent.getIntExtra("quotes", -1));

        LifOfQuotesActivity quotes = Robolectric.buildActivity(LifOfQuotesActivity.class, request.intent).setup().get();
        ((LifOfQuotesActivity.QuotesAdapter.QuoteViewHolder) row(quotes.findViewById(R.id.RvCatlist), 1)).quoteText.performClick();
        // Tapping a quote sets RESULT_OK with its text and finishes the screen.
        assertTrue(quotes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quotes).getResultCode());
        Intent chosen = shadowOf(quotes).getResultIntent();
        assertEquals(quotes.nightQuotes[1], chosen.getStringExtra("quotes"));

        // The result is passed back by hand. The category screen forwards it unchanged to its own
        // caller and finishes.
        categories.onActivityResult(33, Activity.RESULT_OK, chosen);
        assertTrue(categories.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        assertEquals(quotes.nightQuotes[1], shadowOf(categories).getResultIntent().getStringExtra("quotes"));
    }
}
