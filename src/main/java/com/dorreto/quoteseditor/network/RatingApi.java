package com.dorreto.quoteseditor.network;

import r.a0.c;
import r.a0.e;
import r.a0.o_2;
import r.d;

/**
 * Form-encoded POST to "rating" relative to the base URL set in RatingCommunicator.
 */
public interface RatingApi {
    @e
    @o_2("rating")
    d<RatingResponse> postRating(@c("email") String email,
                                 @c("rating") String rating,
                                 @c("description") String description);
}
