/*
 * Shows one square swatch per entry of an int color array in a RecyclerView and reports taps to
 * the hosting context through ColorCallback. The constructor binds the callback once, so every
 * later tap goes to that same context.
 */
package com.dorreto.quoteseditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private LayoutInflater inflater;
    private int[] colors;
    public ColorCallback callback;

    /**
     * The context must implement ColorCallback; otherwise construction fails at once with a
     * ClassCastException.
     */
    public ColorAdapter(Context context, int[] colors) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;

        try {
            callback = (ColorCallback) context;
        }catch (ClassCastException e){
            throw new ClassCastException("CategoryListOfQuotes must implement AdapterCallback.");
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(inflater.inflate(R.layout.listitemcolor, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // Slot 0 always shows the transparent picture and its array value is never drawn; for {a,
        // red, blue}, position 0 is transparent and position 2 is blue.
        if (position == 0)
            holder.colorView.setBackgroundResource(R.mipmap.transparentimg);
        else
            holder.colorView.setBackgroundColor(colors[position]);

        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Passes the index into colors, not the color value.
                    callback.onColorSelected(position);
                } catch (ClassCastException e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes slot 0, so the transparent choice is a selectable item like the
        // colors.
        return colors.length;
    }

    public interface ColorCallback{
        void onColorSelected(int position);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder{
        ImageView colorView;
        private ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.cardfont);
        }
    }
}
