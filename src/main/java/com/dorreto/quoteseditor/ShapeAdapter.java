/*
 * Binds an array of drawable ids to a RecyclerView, one ImageView row per id, and reports taps
 * back to the hosting context with the row's position in that array.
 */
package com.dorreto.quoteseditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of shape images from drawable ids; the context has to implement ShapeAdapterCallback.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

    private LayoutInflater inflater;
    private int[] shapes;
    public ShapeAdapterCallback callback;

    public ShapeAdapter(Context context, int[] shapes) {
        this.inflater = LayoutInflater.from(context);
        this.shapes = shapes;

        // The context doubles as the tap listener, so a context that does not implement the
        // callback fails here when the adapter is built, not on the first tap.
        try {
            callback = (ShapeAdapterCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("The context must implement ShapeAdapterCallback.");
        }
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapeViewHolder(inflater.inflate(R.layout.shapetlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, final int position) {
        holder.shapeView.setImageResource(shapes[position]);
        holder.shapeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row was bound with, which indexes the same shapes
                // array the image came from.
                callback.onShapeClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per drawable id, so an empty array shows nothing.
        return shapes.length;
    }

    public interface ShapeAdapterCallback {
        void onShapeClick(int position);
    }

    class ShapeViewHolder extends RecyclerView.ViewHolder {
        ImageView shapeView;

        private ShapeViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain an ImageView with id imgShape, and the holder keeps it
            // so binding needs no lookup.
            shapeView = itemView.findViewById(R.id.imgShape);
        }
    }
}
