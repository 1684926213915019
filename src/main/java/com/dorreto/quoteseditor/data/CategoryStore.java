package com.dorreto.quoteseditor.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorreto.quoteseditor.model.modelclass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The quote categories the user keeps, as one JSON list in SharedPreferences.
 */
public class CategoryStore {
    private static final String PREFS = "categories", KEY = "categories";

    /** The kept categories in the order saved, or null when none are kept. */
    public ArrayList<modelclass> load(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so entries come back as modelclass.
        return new Gson().fromJson(json, new TypeToken<ArrayList<modelclass>>() {}.getType());
    }

    /** Adds category at the end of the kept list. */
    public void save(Context context, modelclass category) {
        // Reads, appends and writes back the whole list. Duplicates are kept.
        ArrayList<modelclass> categories = load(context);
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.add(category);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk later, but a load right after already sees the new list.
        prefs.edit().putString(KEY, new Gson().toJson(categories)).apply();
    }
}
