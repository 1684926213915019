package com.google.firebase.o;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d implements i_2 {

  private final String userAgent;
  private final e versionInfo;

  d(
      Set<g> libraries,
      e versionInfo) {
    // The library part is built once here, while the versionInfo part is rebuilt on every a()
    // call.
    userAgent = buildUserAgent(libraries);
    this.versionInfo = versionInfo;
  }

  public static Component<i_2> b() {
    Component.Builder<i_2> builder = Component.builder(i_2.class);
    builder.add(Dependency.setOf(g.class));
    builder.factory((ComponentContainer container) -> new d(
            container.setOf(g.class), e.a()));
    return builder.build();
  }

  /**
   * Joins "name/version" entries with single spaces, in the set's iteration order, with no
   * trailing space. For example, {("x","1"),("y","2")} gives "x/1 y/2", and an empty set gives "".
   */
  private static String buildUserAgent(Set<g> versions) {
    StringBuilder userAgent = new StringBuilder();
    for (Iterator<g> iter = versions.iterator(); iter.hasNext(); ) {
      g version = iter.next();
      userAgent.append(version.b());
      userAgent.append('/');
      userAgent.append(version.c());

      if (iter.hasNext()) {
        userAgent.append(' ');
      }
    }

    return userAgent.toString();
  }

  @Override
  public String a() {
    Set<g> infoStrings = versionInfo.b();

    // toReturn is set to just this lib's UA if there are no other version infos.
    String toReturn;

    // Keeps an empty set from adding a trailing space. An empty library part still yields a
    // leading space.
    if (infoStrings.isEmpty()) {
      toReturn = userAgent;
    } else {
      // Otherwise, append all of the listed version infos to this lib's UA and return the result.
      String versionInfoUserAgent = buildUserAgent(versionInfo.b());
      toReturn = userAgent + " " + versionInfoUserAgent;
    }

    return toReturn;
  }
}
