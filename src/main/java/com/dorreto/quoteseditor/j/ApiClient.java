package com.dorreto.quoteseditor.j;

import retrofit2.Retrofit;

/**
 * Lazily builds one Retrofit instance per base URL and reuses it on later calls.
 */
public class ApiClient {
    /**
     * Base URLs end with a slash, which Retrofit needs for the relative endpoint paths.
     */
    private static String mainUrl = "https://api.example/";
    private static String secondaryUrl = "https://files.api.example/";
    private static Retrofit mainClient = null, secondaryClient = null;


    public static Retrofit getMainClient() {
        if (mainClient == null){
            mainClient = new Retrofit.Builder()
                    .baseUrl(mainUrl)
                    .addConverterFactory(r.z.a.a.f())
                    .build();

        }

        return mainClient;
    }

    public static Retrofit getSecondaryClient() {
        if (secondaryClient == null){
            secondaryClient = new Retrofit.Builder()
                    .baseUrl(secondaryUrl)
                    .addConverterFactory(r.z.a.a.f())
                    .build();

        }

        return secondaryClient;
    }
}
