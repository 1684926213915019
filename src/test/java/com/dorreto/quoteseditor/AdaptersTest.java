/*
 * Robolectric test that each picker adapter reports a tap on a given row to its callback. Host is
 * the context the adapters receive and records every callback in order. item lays the adapter out
 * in a real RecyclerView, so bound rows exist to click.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.l.a.FilterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** A host screen: the adapters cast their context to their callbacks. */
    static class Host extends ContextWrapper implements ColorAdapter.ColorCallback, FontAdapter.FontCallback,
            ShapeAdapter.ShapeAdapterCallback, StickerAdapter.StickerCallback {
        final List<Object> calls = new ArrayList<>();

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onColorSelected(int color) {
            calls.add("color " + color);
        }

        public void onFontSelected(int position) {
            calls.add("font " + position);
        }

        public void onShapeClick(int position) {
            calls.add("shape " + position);
        }

        public void onStickerSelected(String sticker) {
            calls.add("sticker " + sticker);
        }
    }

    private static View item(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Measuring and laying out at 1000x5000 px leaves room for every row of these short lists.
        // findViewHolderForAdapterPosition then returns a bound holder rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTapReachesTheHostWithTheTappedItem() {
        Host host = new Host();
        // Row 2 holds Color.BLUE, yet the expected call is "color 2", so the callback receives the
        // row index rather than the colour value.
        item(new ColorAdapter(host, new int[]{Color.TRANSPARENT, Color.RED, Color.BLUE}), 2).findViewById(R.id.cardfont).performClick();
        item(new FontAdapter(host, new String[]{"DejaVuSans.ttf", "DejaVuSerif.ttf"}), 1).findViewById(R.id.app_name).performClick();
        item(new ShapeAdapter(host, new int[]{R.mipmap.transparentimg, R.mipmap.ic_launcher}), 1).findViewById(R.id.imgShape).performClick();
        item(new StickerAdapter(host, new ArrayList<>(Arrays.asList("http://localhost/a.png", "http://localhost/b.png"))), 1)
                .findViewById(R.id.imgShape).performClick();
        assertEquals(Arrays.asList("color 2", "font 1", "shape 1", "sticker http://localhost/b.png"), host.calls);

        final List<Integer> filterCalls = new ArrayList<>();
        FilterAdapter filters = new FilterAdapter(new int[]{R.mipmap.ic_launcher, R.mipmap.transparentimg, R.mipmap.ic_launcher},
                filterCalls::add, android.R.color.white, android.R.color.black, 0);
        // The constructor callback and this selection listener both append to filterCalls, so one
        // tap on row 2 yields [2, 2].
        filters.setSelectionListener(filterCalls::add);
        View tapped = item(filters, 2);
        tapped.performClick();
        assertEquals(2, filters.getSelectedPosition());
        assertEquals(Arrays.asList(2, 2), filterCalls);
        // The tapped row's background becomes black, matching the android.R.color.black argument.
        assertEquals(Color.BLACK, ((ColorDrawable) tapped.getBackground()).getColor());
    }
}
