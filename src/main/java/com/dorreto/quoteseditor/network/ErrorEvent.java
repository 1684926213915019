/*
 * Event object meant for posting on the bus when a rating request fails. The constructor takes an
 * HTTP code (or -2) and a message but stores neither.
 */
package com.dorreto.quoteseditor.network;

public class ErrorEvent {

    public ErrorEvent(int responseCode, String message) {
    }
}
