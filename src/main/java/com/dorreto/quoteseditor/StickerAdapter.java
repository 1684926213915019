/*
 * Shows sticker images from a list of strings, each loaded by Glide, and hands the tapped string
 * itself, not its index, to the hosting context through StickerCallback.
 */
package com.dorreto.quoteseditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter keeps the caller's list, not a copy, so changes to it show up only after the
     * adapter is notified.
     */
    ArrayList<String> stickers;

    public StickerCallback callback;

    public StickerAdapter(Context context, ArrayList<String> stickers) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.stickers = stickers;

        try {
            // Fails with a ClassCastException unless the context implements StickerCallback.
            callback = (StickerCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("CategoryListOfQuotes must implement AdapterCallback.");
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(inflater.inflate(R.layout.listitemsticker, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {

        // into() on a recycled view cancels that view's earlier Glide request, so a fast scroll
        // does not leave an old sticker in the cell.
        Glide.with(context).load(stickers.get(position)).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the list at tap time with the position captured at bind time.
                    callback.onStickerSelected(stickers.get(position));
                } catch (ClassCastException e) {
                }
            }
        }); 
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;

        private StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgShape);
        }
    }

    public interface StickerCallback{
        void onStickerSelected(String sticker);
    }
}
