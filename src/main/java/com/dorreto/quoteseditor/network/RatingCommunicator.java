package com.dorreto.quoteseditor.network;

import android.util.Log;

import o.c0;

import r.d;
import r.f;
import r.t;
import r.u;

public class RatingCommunicator {

    /**
     * Builds a new OkHttp client and Retrofit instance on every call, then posts asynchronously;
     * results arrive only as bus events.
     */
    public void sendRating(String email, String rating, String description) {
        // okhttp
        o.l0.a interceptor = new o.l0.a();
        // BODY level logs full request and response bodies, including the email and description.
        interceptor.d(o.l0.a.a_2.BODY);
        c0.a okHttpClient = new c0.a();
        okHttpClient.a(interceptor);

        // retrofit
        u.b retrofitBuilder = new u.b();
        retrofitBuilder.f(okHttpClient.b());
        retrofitBuilder.a(r.z.a.a.f());
        retrofitBuilder.b("https://api.example/api/package/20/");

        u retrofit = retrofitBuilder.d();

        // send
        RatingApi ratingApi = retrofit.b(RatingApi.class);
        d<RatingResponse> ratingCAll = ratingApi.postRating(email, rating, description);
        // Both callbacks post to the shared bus; a success event is posted whatever the HTTP
        // status, with whatever the response body holds.
        ratingCAll.g0(new f<RatingResponse>() {
            @Override
            public void a(d<RatingResponse> call, t<RatingResponse> response) {
                EventBusHolder.getBus().i(new ResponseEvent(response.a()));
                Log.e("Communicator", "Success");
            }

            @Override
            public void b(d<RatingResponse> call, Throwable t) {
                // -2 marks a transport failure, where no HTTP response code exists.
                EventBusHolder.getBus().i(new ErrorEvent(-2, t.getMessage()));
            }
        });
    }

}
