package com.google.firebase.o;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
abstract class g {

  /**
   * Always builds a c, so a null name or version throws NullPointerException.
   */
  static g a(String libraryName, String version) {
    return new c(libraryName, version);
  }


  @Nonnull
  public abstract String b();

  @Nonnull
  public abstract String c();
}
