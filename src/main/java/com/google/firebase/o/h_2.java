package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.m_2;
import com.google.firebase.components.n_2;
import com.google.firebase.components.t;

public class h_2 {
  public interface a<T> {

    public String a(T input);
  }

  /**
   * The pair is wrapped now, so a null name or version throws at this call.
   */
  public static m_2<?> a(String name, String version) {
    return m_2.g(g.a(name, version), g.class);
  }


  public static m_2<?> b(
      String libName, a<Context> extractor) {
    m_2.b<g> builder = m_2.h(g.class);
    builder.b(t.h(Context.class));
    // extractor runs only when this factory lambda is invoked, not during b(). A null result
    // throws there.
    builder.e((n_2 container) -> g.a(
              libName, extractor.a(container.a(Context.class))));
    return builder.c();
  }
}
