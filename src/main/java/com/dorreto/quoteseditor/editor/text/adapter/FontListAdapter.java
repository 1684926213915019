/*
 * List adapter that shows each font name in that font, using the shared FontProvider.
 */
package com.dorreto.quoteseditor.editor.text.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorreto.quoteseditor.editor.text.utils.FontProvider;

import java.util.List;

/**
 * Lists font names, each shown in its own font.
 */
public class FontListAdapter extends ArrayAdapter<String> {
    private final FontProvider fontProvider;

    public FontListAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent class creates or reuses a simple_list_item_1 row and puts the name in it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The font is set on every call because a reused row still has the previous font. Unknown
        // names fall back to the default typeface.
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
