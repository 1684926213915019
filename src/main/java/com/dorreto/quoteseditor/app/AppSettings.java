package com.dorreto.quoteseditor.app;

import android.os.CountDownTimer;

/**
 * Ad settings shared by every screen. FirstAppActivity fills the statuses and ids when the
 * settings arrive; until then each status is 0 (off).
 */
public class AppSettings {
    /**
     * These are Integer objects: compare their values with equals or after unboxing, not with ==.
     */
    public static Integer splashStatus = 0, mainStatus = 0, exitStatus = 0, bannerStatus = 0, nativeStatus = 0,
            openStatus = 0;
    /**
     * These stay null until FirstAppActivity sets them.
     */
    public static String splashInterId, mainInterId, exitInterId, bannerAdId, nativeAdId, openAdId;
    /** Taps counted between two interstitials on the home screen. */
    public static int clickCount = 0;
    /** The timer HomeActivity starts, and the screens restart after an interstitial. */
    public static long timerDuration = 30000;
    public static boolean timerFinished = false;
    public static CountDownTimer adTimer;
}
