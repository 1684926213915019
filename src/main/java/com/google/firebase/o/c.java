package com.google.firebase.o;

import javax.annotation.Nonnull;

final class c extends g {

  private final String libraryName;
  private final String version;

  c(
      String libraryName,
      String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Nonnull
  @Override
  public String b() {
    return libraryName;
  }

  @Nonnull
  @Override
  public String c() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any g, compared through its accessors, not only another c.
    if (o instanceof g) {
      g that = (g) o;
      return (this.libraryName.equals(that.b()))
           && (this.version.equals(that.c()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computes ((1 * 1000003) ^ libraryName hash) * 1000003 ^ version hash, so equal fields always
    // give equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }

}
