/*
 * Retrofit interface for a form-encoded POST to the relative path "rating". It sends three fields:
 * email, rating and description. It returns a Call that the caller must execute or enqueue.
 */
package com.dorreto.quoteseditor.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RatingApi {
    @FormUrlEncoded
    @POST("rating")
    Call<RatingResponse> postRating(@Field("email") String email,
                                 @Field("rating") String rating,
                                 @Field("description") String description);
}
