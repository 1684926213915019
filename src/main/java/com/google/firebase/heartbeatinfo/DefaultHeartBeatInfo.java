/*
 * Decides which heartbeat to report for an SDK tag. It asks HeartBeatInfoStorage two questions at
 * the current time and folds the answers into one HeartBeat value. Instances are made through
 * component(), whose factory takes the Context and the set of HeartBeatConsumer from the
 * container. The storage lookup is wrapped in Lazy, so HeartBeatInfoStorage.getInstance runs on
 * first use rather than at construction.
 */
package com.google.firebase.heartbeatinfo;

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

public class DefaultHeartBeatInfo implements HeartBeatInfo {
  private static final ThreadFactory THREAD_FACTORY = (Runnable r) -> new Thread(r, "heartbeat-information-executor");

  private final Executor executor;
  private Provider<HeartBeatInfoStorage> storageProvider;

  /**
   * The executor has no core threads and at most one thread, which ends after 30 idle seconds;
   * with an unbounded queue, tasks run one at a time in submission order.
   */
  private DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> consumers) {
    this(
        new Lazy<>((Provider<HeartBeatInfoStorage>) () -> HeartBeatInfoStorage.getInstance(context)),
        consumers,
        new ThreadPoolExecutor(
            0 /* corePoolSize */,
            1 /* maximumPoolSize (1 thread) */,
            30 /* keepAliveTime */,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY));
  }

  DefaultHeartBeatInfo(
      Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers, Executor executor) {
    this.storageProvider = storageProvider;
    this.executor = executor;
  }

  public static Component<HeartBeatInfo> component() {
    Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(HeartBeatConsumer.class));
    builder.factory((ComponentContainer container) -> new DefaultHeartBeatInfo(
            container.get(Context.class), container.setOf(HeartBeatConsumer.class)));
    return builder.build();
  }

  @Override
  public HeartBeat getHeartBeatCode(String heartBeatTag) {
    // Both checks use the same timestamp, so they judge a single moment.
    final long currentTime = System.currentTimeMillis();
    boolean sdkHeartBeat = storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTime);
    boolean globalHeartBeat = storageProvider.get().shouldSendGlobalHeartBeat(currentTime);
    // Example: sdk true and global false gives SDK (code 1), both true gives COMBINED (3), global
    // alone gives GLOBAL (2), and neither gives NONE (0).
    if (sdkHeartBeat && globalHeartBeat) {
      return HeartBeat.COMBINED;
    } else {
      if (globalHeartBeat) {
        return HeartBeat.GLOBAL;
      }
      if (sdkHeartBeat) {
        return HeartBeat.SDK;
      }
      return HeartBeat.NONE;
    }
  }
}
