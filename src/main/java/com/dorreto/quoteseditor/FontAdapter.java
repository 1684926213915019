/*
 * Lists font file names from the assets "fonts/" folder, drawing each preview in its own typeface,
 * and reports the tapped index to the hosting context through FontCallback. The callback is bound
 * once in the constructor, so all taps go to that context.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private String[] fonts;
    public FontCallback callback;

    /**
     * Construction fails with a ClassCastException unless the context implements FontCallback.
     */
    public FontAdapter(Context context, String[] fonts) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.fonts = fonts;

        try {
            callback = (FontCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("CategoryListOfQuotes must implement AdapterCallback.");
        }
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(inflater.inflate(R.layout.fontview, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        AssetManager am = context.getAssets();

        String fontName = fonts[position];
        // The typeface is loaded from assets again on every bind; Typeface.createFromAsset throws
        // a RuntimeException when the named file is not under fonts/.
        holder.fontPreview.setTypeface(Typeface.createFromAsset(am, "fonts/" + fontName));
        holder.fontPreview.setVisibility(View.VISIBLE);
        // Position 1 is shown at 13sp and every other font at 25sp.
        if (position == 1) {
            holder.fontPreview.setTextSize(13);
        } else {
            holder.fontPreview.setTextSize(25);
        }

        holder.fontPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reports the index captured at bind time, not the font name.
                    callback.onFontSelected(position);
                } catch (ClassCastException e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list, so the RecyclerView shows no items instead of
        // failing.
        if (fonts == null) {
            return 0;
        } else {
            return fonts.length;
        }
    }

    public interface FontCallback{
        void onFontSelected(int position);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontPreview;

        private FontViewHolder(View itemView) {
            super(itemView);
            fontPreview = itemView.findViewById(R.id.app_name);
        }
    }
}
