package com.google.firebase.platforminfo;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * AutoValue generates AutoValue_LibraryVersion, building its fields, equals, hashCode and toString
 * from the two accessors.
 */
@AutoValue
abstract class LibraryVersion {

  /**
   * Always builds an AutoValue_LibraryVersion, so a null name or version throws NullPointerException.
   */
  static LibraryVersion create(String libraryName, String version) {
    return new AutoValue_LibraryVersion(libraryName, version);
  }


  @Nonnull
  public abstract String getLibraryName();

  @Nonnull
  public abstract String getVersion();
}
