/*
 * Retrofit endpoint declarations with paths relative to a client's base URL. Sticker and
 * background lists come back as untyped Gson values, while choices and version map to model
 * classes.
 */
package com.dorreto.quoteseditor.j;

import com.dorreto.quoteseditor.model.RecyclerData;
import com.dorreto.quoteseditor.model.versionModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    @GET("android_stuff/DorreToEditor/json/sticker.json")
    Call<Object> getStickers();

    @GET("api/package/25/choice")
    Call<RecyclerData> getChoices();


    @GET("api/package/25/version")
    Call<versionModel> getVersion();


    @GET("android_stuff/DorreToEditor/json/background.json")
    Call<Object> getBackgrounds();
}
