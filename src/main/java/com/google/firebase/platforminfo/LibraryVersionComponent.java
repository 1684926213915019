/*
 * Builds components that each add one LibraryVersion into the set that DefaultUserAgentPublisher
 * collects. create fixes the name and version up front, while fromContext reads the version from
 * the Context through an extractor.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
  public interface VersionExtractor<T> {

    public String extract(T input);
  }

  public static Component<?> create(String name, String version) {
    return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }


  public static Component<?> fromContext(
      String libName, VersionExtractor<Context> extractor) {
    Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
    // Declaring Context as required lets the factory below get it from the container.
    builder.add(Dependency.required(Context.class));
    // extractor runs only when this factory lambda is invoked, not during fromContext(). A null result
    // throws there.
    builder.factory((ComponentContainer container) -> LibraryVersion.create(
              libName, extractor.extract(container.get(Context.class))));
    return builder.build();
  }
}
