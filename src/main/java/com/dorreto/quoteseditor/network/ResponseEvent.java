/*
 * Event object meant for posting on the bus after a successful rating request. Its constructor
 * accepts the response but keeps nothing from it.
 */
package com.dorreto.quoteseditor.network;

public class ResponseEvent {

    public ResponseEvent(RatingResponse ratingResponse) {
    }
}
