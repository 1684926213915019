package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (an analytics service, not served here): it records the screens
 * it is told of, with nothing sent anywhere.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** The screen names set, in order. */
    public final List<String> screens = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // Keeps only the name; the real FirebaseAnalytics logs a screen view event.
        screens.add(screenName);
    }
}
