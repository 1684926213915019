package com.google.firebase.o;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions that d adds to its user agent.
 */
public class e {
  private static final e INSTANCE = new e();

  private final Set<g> versions = Collections.synchronizedSet(new LinkedHashSet<>());

  public static e a() {
    return INSTANCE;
  }

  /**
   * The registered versions, in registration order; entries added to it are registered.
   */
  public Set<g> b() {
    return versions;
  }
}
