package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

  /**
   * The library part, fixed at construction.
   */
  private final String userAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  DefaultUserAgentPublisher(
      Set<LibraryVersion> libraries,
      GlobalLibraryVersionRegistrar registrar) {
    // The library part is built once here, while the registrar's part is rebuilt on every
    // getUserAgent() call.
    userAgent = buildUserAgent(libraries);
    this.registrar = registrar;
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    // Every publisher gets the one process-wide registrar, so all of them see the same registered
    // versions.
    builder.factory((ComponentContainer container) -> new DefaultUserAgentPublisher(
            container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
    return builder.build();
  }

  /**
   * Joins "name/version" entries with single spaces, in the set's iteration order, with no
   * trailing space. For example, {("x","1"),("y","2")} gives "x/1 y/2", and an empty set gives "".
   */
  private static String buildUserAgent(Set<LibraryVersion> versions) {
    StringBuilder userAgent = new StringBuilder();
    for (Iterator<LibraryVersion> iter = versions.iterator(); iter.hasNext(); ) {
      LibraryVersion version = iter.next();
      userAgent.append(version.getLibraryName());
      userAgent.append('/');
      userAgent.append(version.getVersion());

      if (iter.hasNext()) {
        userAgent.append(' ');
      }
    }

    return userAgent.toString();
  }

  @Override
  public String getUserAgent() {
    Set<LibraryVersion> registeredVersions = registrar.getRegisteredVersions();

    // toReturn is set to just this lib's UA if there are no other version infos.
    String toReturn;

    // Keeps an empty set from adding a trailing space. An empty library part still yields a
    // leading space.
    if (registeredVersions.isEmpty()) {
      toReturn = userAgent;
    } else {
      // Otherwise, append all of the listed version infos to this lib's UA and return the result.
      String versionInfoUserAgent = buildUserAgent(registrar.getRegisteredVersions());
      // For example, library part "x/1" and registered ("k","2") give "x/1 k/2".
      toReturn = userAgent + " " + versionInfoUserAgent;
    }

    return toReturn;
  }
}
