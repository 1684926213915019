/*
 * Checks Firebase heartbeat codes against the real HeartBeatInfoStorage. The first request for
 * "fire-app" gives COMBINED, a repeat gives NONE and another tag gives SDK. Once every stored time
 * is moved back a day, "fire-app" gives code 3.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
    @Test
    public void heartbeatsAreDueOnceADay() {
        HeartBeatInfoStorage storage = HeartBeatInfoStorage.getInstance(RuntimeEnvironment.getApplication());
        // Runnable::run runs any task given to the executor on the calling thread.
        DefaultHeartBeatInfo heartBeats = new DefaultHeartBeatInfo(() -> storage, Collections.emptySet(), Runnable::run);
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartBeats.getHeartBeatCode("fire-app"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartBeats.getHeartBeatCode("fire-app"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartBeats.getHeartBeatCode("fire-other"));
        SharedPreferences sent = RuntimeEnvironment.getApplication().getSharedPreferences("FirebaseAppHeartBeat", 0);
        for (String tag : sent.getAll().keySet()) {
            // 24 * 60 * 60 * 1000L is 86,400,000 ms, one day, taken off each stored time; the L
            // keeps the product a long.
            sent.edit().putLong(tag, sent.getLong(tag, 0) - 24 * 60 * 60 * 1000L).commit();
        }
        assertEquals(3, heartBeats.getHeartBeatCode("fire-app").getCode());
    }
}
