package com.google.firebase.platforminfo;

/**
 * Publishes the user agent string of the registered libraries.
 */
public interface UserAgentPublisher {
  /**
   * Space-separated name/version pairs, such as "x/1 y/2".
   */
  String getUserAgent();
}
