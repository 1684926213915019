/*
 * Reports the Kotlin runtime version as a string, or null when the Kotlin classes cannot be
 * loaded.
 */
package com.google.firebase.platforminfo;

public final class KotlinDetector {

  public static String detectVersion() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch(NoClassDefFoundError e) {
      return null;
    }
  }

}
