package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.m_2;
import com.google.firebase.components.n_2;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.m.b;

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
  private b<g> heartBeatInfo;

  /**
   * At most one thread and an unbounded queue mean submitted tasks run one at a time, in order.
   * With zero core threads, the thread exits after 30 idle seconds.
   */
  private d(Context context, Set<e> heartbeatInfos) {
    this(
        new y((b<g>) () -> g.a(context)),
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
      b<g> heartBeatInfo, Set<e> heartBeatInfos, Executor executor) {
    this.heartBeatInfo = heartBeatInfo;
    this.executor = executor;
  }

  public static m_2<f> b() {
    m_2.b<f> builder = m_2.a(f.class);
    builder.b(t.h(Context.class));
    builder.b(t.i(e.class));
    builder.e((n_2 container) -> new d(
            container.a(Context.class), container.b(e.class)));
    return builder.c();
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
