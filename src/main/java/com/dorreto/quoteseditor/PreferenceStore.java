package com.dorreto.quoteseditor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings (such as the ad statuses and ids FirstAppActivity receives) in SharedPreferences.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Every instance shares this one private file, so any store sees what another saved.
        preferences = context.getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
    }

    public void saveInt(String key, int value) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
