package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class h_2 {
  public interface a<T> {

    public String a(T input);
  }

  /**
   * The pair is wrapped now, so a null name or version throws at this call.
   */
  public static Component<?> a(String name, String version) {
    return Component.intoSet(g.a(name, version), g.class);
  }


  public static Component<?> b(
      String libName, a<Context> extractor) {
    Component.Builder<g> builder = Component.intoSetBuilder(g.class);
    builder.add(Dependency.required(Context.class));
    // extractor runs only when this factory lambda is invoked, not during b(). A null result
    // throws there.
    builder.factory((ComponentContainer container) -> g.a(
              libName, extractor.a(container.get(Context.class))));
    return builder.build();
  }
}
