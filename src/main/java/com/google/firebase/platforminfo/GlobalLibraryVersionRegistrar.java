package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions that DefaultUserAgentPublisher adds to its user agent.
 */
public class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

  /**
   * LinkedHashSet keeps registration order and drops duplicates by equals; the wrapper locks each
   * single call.
   */
  private final Set<LibraryVersion> versions = Collections.synchronizedSet(new LinkedHashSet<>());

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  /**
   * The registered versions, in registration order; entries added to it are registered.
   */
  public Set<LibraryVersion> getRegisteredVersions() {
    return versions;
  }
}
