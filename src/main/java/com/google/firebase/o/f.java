package com.google.firebase.o;

public final class f {

  public static String a() {
    // Gives null rather than failing when the referenced class is absent at run time.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch(NoClassDefFoundError e) {
      return null;
    }
  }

}
