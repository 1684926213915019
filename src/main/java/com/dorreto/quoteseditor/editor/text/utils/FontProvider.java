package com.dorreto.quoteseditor.editor.text.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts in assets/fonts, by file name; each Typeface is made once.
 */
public class FontProvider {
    private final Context context;
    private final List<String> fontNames = new ArrayList<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Context context) {
        this.context = context;
        try {
            // If the folder cannot be listed, the list stays empty and every name falls back to
            // the default typeface.
            fontNames.addAll(Arrays.asList(context.getAssets().list("fonts")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<String> getFontNames() {
        return fontNames;
    }

    public String getDefaultFontName() {
        // Returns null when no fonts are bundled.
        return fontNames.isEmpty() ? null : fontNames.get(0);
    }

    /** The font of that name, or the default typeface when there is none. */
    public Typeface getTypeface(String name) {
        if (name == null || !fontNames.contains(name)) return Typeface.DEFAULT;
        // Each typeface is created once per name and kept for the provider's lifetime.
        if (!typefaces.containsKey(name)) {
            typefaces.put(name, Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
        }
        return typefaces.get(name);
    }
}
