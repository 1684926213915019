package com.google.firebase.o;

/**
 * Publishes the user agent string of the registered libraries.
 */
public interface i_2 {
  String a();
}
