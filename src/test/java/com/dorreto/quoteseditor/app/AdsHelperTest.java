/*
 * Checks the interstitial helper's behaviour when no ad is ready, which ids its three loads send
 * to the ad network, and how it reads network connectivity. Each test works through the shared
 * singleton from AdsHelper.getInstance(), so state left by one call can carry into the next.
 */
package com.dorreto.quoteseditor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly set
     * up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void withNoAdLoadedShowGoesOnAtOnce() {
        AtomicInteger dismissed = new AtomicInteger();
        // With no ad loaded, show runs the dismiss callback straight away instead of waiting for
        // an ad to close, so the count is already 1 when it returns.
        AdsHelper.getInstance().showInterstitialAdE(activity, dismissed::incrementAndGet);
        assertEquals(1, dismissed.get());
    }

    @Test
    public void loadsUseTheIdOfTheirSettingAndANoFillLeavesNothingToShow() {
        AppSettings.mainInterId = "main-id";
        AppSettings.splashInterId = "splash-id";
        AppSettings.exitInterId = "exit-id";
        // The request list is static and outlives earlier tests, so it is cleared to hold only
        // these three loads, in call order.
        AdNetwork.requests.clear();
        AdsHelper.getInstance().loadInterstitialAdE(activity);
        AdsHelper.getInstance().loadInterstitialAdF(activity);
        AdsHelper.getInstance().loadInterstitialAdG(activity);
        // The loads run through the main looper, so it is drained before the requests are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("main-id", "splash-id", "exit-id"), AdNetwork.requests);
        AtomicInteger dismissed = new AtomicInteger();
        // None of the loads gives an ad to show, so showing F falls through to the callback at
        // once, as in the first test.
        AdsHelper.getInstance().showInterstitialAdF(activity, dismissed::incrementAndGet);
        assertEquals(1, dismissed.get());
    }

    @Test
    public void isNetworkConnectedFollowsTheConnectivityState() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network must read as connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AdsHelper.getInstance().isNetworkConnected(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AdsHelper.getInstance().isNetworkConnected(activity));
        // With no active network at all the helper must return false rather than fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AdsHelper.getInstance().isNetworkConnected(activity));
    }
}
