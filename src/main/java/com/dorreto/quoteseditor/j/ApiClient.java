/*
 * Builds and caches two Retrofit instances, one per base URL, each parsing JSON with Gson. Each is
 * created on the first call to its getter, and the same instance is returned afterwards.
 */
package com.dorreto.quoteseditor.j;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static String mainUrl = "https://api.example/";
    private static String secondaryUrl = "https://files.api.example/";
    private static Retrofit mainClient = null, secondaryClient = null;

    /**
     * The system property "quoteseditor.api.base", when set, replaces every base URL (read when a client is built).
     */
    public static String baseUrl(String literal) {
        return System.getProperty("quoteseditor.api.base", literal);
    }


    public static Retrofit getMainClient() {
        // The base URL is resolved only here, so changing the property after the first call leaves
        // this client on its old address.
        if (mainClient == null){
            mainClient = new Retrofit.Builder()
                    .baseUrl(baseUrl(mainUrl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }

        return mainClient;
    }

    public static Retrofit getSecondaryClient() {
        if (secondaryClient == null){
            secondaryClient = new Retrofit.Builder()
                    .baseUrl(baseUrl(secondaryUrl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }

        return secondaryClient;
    }
}
