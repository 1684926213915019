package com.google.firebase.l;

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
        g storage = g.a(RuntimeEnvironment.getApplication());
        d heartBeats = new d(() -> storage, Collections.emptySet(), Runnable::run);
        assertEquals(f.a.COMBINED, heartBeats.a("fire-app"));
        assertEquals(f.a.NONE, heartBeats.a("fire-app"));
        assertEquals(f.a.SDK, heartBeats.a("fire-other"));
        SharedPreferences sent = RuntimeEnvironment.getApplication().getSharedPreferences("FirebaseAppHeartBeat", 0);
        for (String tag : sent.getAll().keySet()) {
            sent.edit().putLong(tag, sent.getLong(tag, 0) - 24 * 60 * 60 * 1000L).commit();
        }
        assertEquals(3, heartBeats.a("fire-app").c());
    }
}
