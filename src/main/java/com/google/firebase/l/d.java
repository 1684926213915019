package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports which of two heartbeats are due for a tag, checking both against one shared timestamp.
 */
public class d implements f {
  private static final ThreadFactory THREAD_FACTORY = (Runnable r) -> new Thread(r, "heartbeat-information-executor");

  private final Executor executor;
  private Provider<g> heartBeatInfo;

  /**
   * At most one thread and an unbounded queue mean submitted tasks run one at a time, in order.
   * With zero core threads, the thread exits after 30 idle seconds.
   */
  private d(Context context, Set<e> heartbeatInfos) {
    this(
        new Lazy<>((Provider<g>) () -> g.a(context)),
        heartbeatInfos,
        new ThreadPoolExecutor(
            0 /* corePoolSize */,
            1 /* maximumPoolSize (1 thread) */,
            30 /* keepAliveTime */,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY));
  }

  d(
      Provider<g> heartBeatInfo, Set<e> heartBeatInfos, Executor executor) {
    this.heartBeatInfo = heartBeatInfo;
    this.executor = executor;
  }

  public static Component<f> b() {
    Component.Builder<f> builder = Component.builder(f.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(e.class));
    builder.factory((ComponentContainer container) -> new d(
            container.get(Context.class), container.setOf(e.class)));
    return builder.build();
  }

  @Override
  public f.a a(String heartBeatTag) {
    // Read once so both checks see the same instant.
    final long currentTime = System.currentTimeMillis();
    boolean sdkHeartBeat = heartBeatInfo.get().d(heartBeatTag, currentTime);
    boolean globalHeartBeat = heartBeatInfo.get().c(currentTime);
    // Both checks have already run into locals, so neither is skipped by short-circuiting.
    if (sdkHeartBeat && globalHeartBeat) {
      return f.a.COMBINED;
    } else {
      if (globalHeartBeat) {
        return f.a.GLOBAL;
      }
      if (sdkHeartBeat) {
        return f.a.SDK;
      }
      return f.a.NONE;
    }
  }
}
