/*
 * Registers for the lifecycle events of every activity in the application and counts the started
 * ones. When the count rises from zero, it shows a preloaded app-open ad and fetches a fresh one
 * once that ad closes.
 */
package com.dorreto.quoteseditor.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import adnetwork.AdNetwork;

/**
 * Loads an app-open ad with AppSettings.openAdId and shows it when the app comes back to the
 * front, if one has loaded; then loads the next one.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private AdNetwork.Ad appOpenAd;
    private int startedActivities;

    public AppOpenManager(Activity activity) {
        application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(this);
        // Starts at 1, so the first start reported afterwards is not taken as a return to the
        // front.
        startedActivities = 1;
        fetchAd();
    }

    private void fetchAd() {
        AdNetwork.load(application, AppSettings.openAdId, new AdNetwork.LoadCallback() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                appOpenAd = null;
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only a start after all activities have
        // stopped (count 0) shows the ad. With no ad loaded, the count still rises.
        if (startedActivities++ == 0 && appOpenAd != null) {
            AdNetwork.Ad ad = appOpenAd;
            // Cleared before showing so the ad appears once; the next one is requested only after
            // this one closes.
            appOpenAd = null;
            ad.show(activity, new Runnable() {
                @Override
                public void run() {
                    fetchAd();
                }
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
