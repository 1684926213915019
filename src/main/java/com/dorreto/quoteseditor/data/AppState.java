package com.dorreto.quoteseditor.data;

import android.graphics.Bitmap;

import com.dorreto.quoteseditor.j.ApiClient;
import com.dorreto.quoteseditor.j.ApiService;
import com.dorreto.quoteseditor.model.wallpaper;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the screens share: the picture one screen hands to the next (a file, or a bitmap with
 * file null), whether it came from the online list, and the background and sticker categories.
 */
public class AppState {
    private static AppState instance;
    /**
     * fill replaces the contents in place, so anyone holding these lists sees the new entries.
     */
    public static List<wallpaper> wallpapers = new ArrayList<>();
    public static List<wallpaper> stickerCategories = new ArrayList<>();

    public File file;
    public Bitmap bitmap;
    /** True when the picture came from the online list, false from Home's pickers. */
    public boolean glideEnabled;

    public interface LoadCallback {
        /** Called on the main thread once the list is filled, or with failed true. */
        void onLoadFinished(boolean failed);
    }

    /**
     * Synchronized, so threads calling this at the same time share one instance.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** Fills wallpapers with the categories of background.json. */
    public static void load(LoadCallback callback) {
        fill(ApiClient.getSecondaryClient().create(ApiService.class).getBackgrounds(), wallpapers, callback);
    }

    /** Fills stickerCategories with the categories of sticker.json. */
    public static void loadStickerCategories(LoadCallback callback) {
        fill(ApiClient.getSecondaryClient().create(ApiService.class).getStickers(), stickerCategories, callback);
    }

    /**
     * Each entry of the list is a category: its name, its "images" array (kept as JSON text, read
     * back with JSONArray), is_new and priority.
     */
    private static void fill(Call<Object> call, final List<wallpaper> list, final LoadCallback callback) {
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // The body arrives as generic objects and is turned back into JSON text for
                    // org.json. A null body gives "null", which fails to parse and reports failed.
                    JSONArray entries = new JSONArray(new Gson().toJson(response.body()));
                    List<wallpaper> categories = new ArrayList<>();
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        wallpaper category = new wallpaper();
                        // A missing category or images throws and fails the whole load. is_new and
                        // priority fall back to an empty string.
                        category.setCategory(entry.getString("category"));
                        category.setImages(entry.getString("images"));
                        category.setIs_new(entry.optString("is_new"));
                        category.setPriority(entry.optString("priority"));
                        categories.add(category);
                    }
                    // The list is replaced only after every entry has parsed, so a failure leaves
                    // the old contents.
                    list.clear();
                    list.addAll(categories);
                    callback.onLoadFinished(false);
                } catch (Exception e) {
                    callback.onLoadFinished(true);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                callback.onLoadFinished(true);
            }
        });
    }
}
