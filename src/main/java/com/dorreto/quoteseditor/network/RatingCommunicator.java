/*
 * Sends a rating to the server and reports the outcome on the shared Otto bus. Each sendRating
 * call builds its own OkHttp client with body logging, then a Gson Retrofit instance pointed at a
 * base URL, then a RatingApi proxy. It enqueues the POST asynchronously and returns at once.
 * Success posts a ResponseEvent; an HTTP error status or a transport failure posts an ErrorEvent.
 */
package com.dorreto.quoteseditor.network;

import android.util.Log;

import com.dorreto.quoteseditor.j.ApiClient;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RatingCommunicator {

    public void sendRating(String email, String rating, String description) {
        // okhttp
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response headers and bodies, including the email and
        // description fields.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(interceptor);

        // retrofit
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpBuilder.build());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // Retrofit requires a base URL that ends in "/". The appended segment ends with one, so
        // the relative path "rating" resolves beneath ".../api/package/20/".
        retrofitBuilder.baseUrl(ApiClient.baseUrl("https://api.example/") + "api/package/20/");

        Retrofit retrofit = retrofitBuilder.build();

        // send
        RatingApi ratingApi = retrofit.create(RatingApi.class);
        // Creating the Call does not send anything. The request goes out only when enqueue is
        // called below.
        Call<RatingResponse> ratingCall = ratingApi.postRating(email, rating, description);
        // Both callbacks post to the shared bus; an error status is posted as an error event.
        ratingCall.enqueue(new Callback<RatingResponse>() {
            @Override
            public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                // Any status outside 200–299 ends up here, for example a 404 or 500. It is posted
                // with the server's code and message, and no ResponseEvent is sent.
                if (!response.isSuccessful()) {
                    EventBusHolder.getBus().post(new ErrorEvent(response.code(), response.message()));
                    return;
                }
                // Retrofit on Android runs these callbacks on the main thread. That matches Otto's
                // default main-thread enforcement, so posting from here is allowed.
                EventBusHolder.getBus().post(new ResponseEvent(response.body()));
                Log.e("Communicator", "Success");
            }

            @Override
            public void onFailure(Call<RatingResponse> call, Throwable t) {
                // -2 marks a failure with no HTTP response, such as a network or parse error. This
                // keeps it apart from real status codes.
                EventBusHolder.getBus().post(new ErrorEvent(-2, t.getMessage()));
            }
        });
    }

}
