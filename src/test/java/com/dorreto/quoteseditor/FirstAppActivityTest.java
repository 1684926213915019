/*
 * Checks the splash screen in two cases. With BackendStandIn up, it stores the server's ad
 * settings in AppSettings and in the PreferenceStore preferences, then starts HomeActivity only
 * once the clock reaches 7 s. With the API pointed at a closed port, it still opens Home.
 * withApiAt swaps the API base through a system property and clears ApiClient's cached client
 * before and after the steps, so they get a fresh client and later tests get the usual base back.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.j.ApiClient;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendStandIn;

/** The splash stores the ad settings and opens Home 7 s on, with or without the server. */
@RunWith(RobolectricTestRunner.class)
public class FirstAppActivityTest {

    @Test
    public void storesTheSettingsAndOpensHome() throws Exception {
        BackendStandIn.start();
        FirstAppActivity splash = Robolectric.buildActivity(FirstAppActivity.class).setup().get();
        // Polls up to 250 times, 20 ms apart, idling the main looper, until the server's main
        // interstitial id has been stored.
        for (int i = 0; i < 250 && !"stand-in-main".equals(AppSettings.mainInterId); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(1), AppSettings.nativeStatus);
        assertEquals("stand-in-main", AppSettings.mainInterId);
        assertEquals("stand-in-open", splash.getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE).getString("appopen", null));
        // Nothing has started yet: Home waits for the looper to be run 7 s ahead below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensHomeWhenTheServerIsDown() throws Throwable {
        // Port 1 on the loopback address refuses connections here, so the settings request fails.
        withApiAt("http://127.0.0.1:1/", () -> {
            FirstAppActivity splash = Robolectric.buildActivity(FirstAppActivity.class).setup().get();
            // Gives the failing request time to come back before the clock is run on.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        });
    }

    /** Runs the steps with the app's API pointed at base, then back at the backend stand-in. */
    static void withApiAt(String base, ThrowingRunnable steps) throws Throwable {
        String standIn = BackendStandIn.start();
        // Nulling the private static mainClient makes the next API use build a new client instead
        // of reusing one bound to the old base.
        Field client = ApiClient.class.getDeclaredField("mainClient");
        client.setAccessible(true);
        client.set(null, null);
        System.setProperty(BackendStandIn.PROPERTY, base);
        try {
            steps.run();
        } finally {
            // Cleared again in finally, even when the steps throw, so a client bound to base can't
            // carry over into later tests.
            client.set(null, null);
            System.setProperty(BackendStandIn.PROPERTY, standIn);
        }
    }
}
