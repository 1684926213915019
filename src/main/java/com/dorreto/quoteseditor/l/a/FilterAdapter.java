/*
 * Shows filter icons in a RecyclerView and tracks one selected position, giving its item view the
 * selected background resource and all others the normal one. Taps (onClick) and code
 * (selectFilter) both repaint visible views, store the position and tell the selection listener;
 * taps then also tell the click listener. The RecyclerView comes from onAttachedToRecyclerView,
 * and the selection listener must be set before any selection, since neither is null-checked.
 */
package com.dorreto.quoteseditor.l.a;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.R;

@SuppressLint("InflateParams")
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> implements View.OnClickListener {


    ClickListener clickListener;
    SelectionListener selectionListener;

    public int[] filterIcons;
    RecyclerView recyclerView;

    /**
     * Starts at 0, so the first icon is highlighted until another is chosen.
     */
    private int selectedPosition;
    /**
     * The view last highlighted by this adapter; it is null when the selected item was off screen.
     */
    View selectedView;
    int normalBackground;
    int selectedBackground;

    public FilterAdapter(int[] icons, ClickListener clickListener, int normal, int selected, int padding) {
        this.filterIcons = icons;
        this.clickListener = clickListener;

        this.normalBackground = normal;
        this.selectedBackground = selected;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {

        holder.bindImage(filterIcons[position]);

        // Repainting from the stored position on every bind keeps recycled views from carrying a
        // stale highlight.
        int background = selectedPosition == position ? selectedBackground : normalBackground;
        holder.itemView.setBackgroundResource(background);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's XML layout parameters, so the RecyclerView's
        // layout manager supplies defaults.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_bluefish_library_viewitem, null);

        FilterViewHolder holder = new FilterViewHolder(itemView);
        holder.setClickListener(this.clickListener);
        // The adapter, not the holder, handles taps so it can update the shared selection state.
        itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Only stores and reports the position; views are repainted on their next bind, not here.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        selectionListener.onSelected(position);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Highlights the view showing that adapter position, if it is on screen; a view bound later
     * takes the highlight from the stored position.
     */
    public void selectFilter(int position) {
        if (selectedView != null) {
            selectedView.setBackgroundResource(normalBackground);
        }

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        selectedView = holder == null ? null : holder.itemView;
        if (selectedView != null) {
            selectedView.setBackgroundResource(selectedBackground);
        }

        setSelectedPosition(position);
    }

    @Override
    public int getItemCount() {
        return this.filterIcons.length;
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        // Clears the previous highlight if that item is still on screen.
        RecyclerView.ViewHolder last_selected_holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (last_selected_holder != null && last_selected_holder.itemView != null)
            last_selected_holder.itemView.setBackgroundResource(normalBackground);
        selectedPosition = position;
        // Listeners fire in order: the selection listener first, then the click listener after the
        // view is repainted.
        selectionListener.onSelected(position);
        v.setBackgroundResource(selectedBackground);
        selectedView = v;
        clickListener.onItemClick(selectedPosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.filter_image);
        }

        public void setClickListener(ClickListener clickListener) {
        }

        public void bindImage(int icon) {
            this.imageView.setImageResource(icon);
        }
    }

    public interface ClickListener {
        void onItemClick(int position);
    }

    public interface SelectionListener {
        void onSelected(int position);
    }
}
