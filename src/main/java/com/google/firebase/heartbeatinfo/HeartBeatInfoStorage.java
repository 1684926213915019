package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps when each heartbeat was last sent, in SharedPreferences; a heartbeat is due once a day.
 */
public class HeartBeatInfoStorage {
  /**
   * 86,400,000 milliseconds.
   */
  private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
  private static final String GLOBAL = "fire-global";
  private static HeartBeatInfoStorage instance;

  private final SharedPreferences preferences;

  private HeartBeatInfoStorage(Context context) {
    preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
  }

  /**
   * The first caller's context is kept; contexts passed on later calls are ignored.
   */
  public static synchronized HeartBeatInfoStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatInfoStorage(context);
    }
    return instance;
  }

  /**
   * True when the heartbeat for tag is due at now, which then counts as sent.
   */
  public synchronized boolean shouldSendSdkHeartBeat(String tag, long now) {
    // An absent tag is due. Exactly one day is due too, because the test is < and not <=: stored
    // 1,000 and now 86,401,000 give a gap of 86,400,000. A clock set earlier than the stored time
    // gives a negative gap, so the heartbeat is not due.
    if (preferences.contains(tag) && now - preferences.getLong(tag, -1) < DAY_MILLIS) {
      return false;
    }
    preferences.edit().putLong(tag, now).apply();
    return true;
  }

  /**
   * True when the global heartbeat is due at now, which then counts as sent.
   */
  public synchronized boolean shouldSendGlobalHeartBeat(long now) {
    // A tag of "fire-global" passed to shouldSendSdkHeartBeat shares this timestamp.
    return shouldSendSdkHeartBeat(GLOBAL, now);
  }
}
