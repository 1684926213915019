/*
 * Keeps one process-wide helper that preloads up to three interstitials, one per slot, and shows
 * them on request. Each slot is cleared when its ad is shown or fails to load, and is reloaded
 * after its ad closes. A show call reports onAdDismissed either from the Runnable passed to show
 * or at once when the slot is empty, so the caller's flow goes on in both cases. Native and banner
 * ads are loaded into views that stay empty if loading fails.
 */
package com.dorreto.quoteseditor.app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adnetwork.AdNetwork;

/**
 * Loads and shows the ads through the ad network. Interstitial E is the main one, F the splash
 * one and G the exit one; each uses the id of its AppSettings field.
 */
public class AdsHelper {
    private static AdsHelper instance;
    /**
     * Slot 0 holds the main ad, 1 the splash ad and 2 the exit ad, and null means nothing is
     * ready.
     */
    private final AdNetwork.Ad[] interstitials = new AdNetwork.Ad[3];

    public interface AdDismissListener {
        void onAdDismissed();
    }

    /**
     * Created lazily, and synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized AdsHelper getInstance() {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network at all, and also when one exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    public void loadInterstitialAdE(Activity activity) {
        loadInterstitial(activity, 0, AppSettings.mainInterId);
    }

    public void loadInterstitialAdF(Activity activity) {
        loadInterstitial(activity, 1, AppSettings.splashInterId);
    }

    public void loadInterstitialAdG(Activity activity) {
        loadInterstitial(activity, 2, AppSettings.exitInterId);
    }

    public void showInterstitialAdE(Activity activity, AdDismissListener listener) {
        showInterstitial(activity, 0, AppSettings.mainInterId, listener);
    }

    public void showInterstitialAdF(Activity activity, AdDismissListener listener) {
        showInterstitial(activity, 1, AppSettings.splashInterId, listener);
    }

    public void showInterstitialAdG(Activity activity, AdDismissListener listener) {
        showInterstitial(activity, 2, AppSettings.exitInterId, listener);
    }

    private void loadInterstitial(Activity activity, final int slot, String adUnitId) {
        AdNetwork.load(activity, adUnitId, new AdNetwork.LoadCallback() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                interstitials[slot] = ad;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load empties the slot, so a later show goes straight to the listener.
                interstitials[slot] = null;
            }
        });
    }

    /** Shows the loaded ad and reloads the slot once it closes; with none loaded, goes on at once. */
    private void showInterstitial(final Activity activity, final int slot, final String adUnitId,
                                  final AdDismissListener listener) {
        AdNetwork.Ad ad = interstitials[slot];
        if (ad == null) {
            listener.onAdDismissed();
            return;
        }
        // Cleared before showing so the same ad object cannot be shown twice; the slot stays empty
        // until the reload started on close succeeds.
        interstitials[slot] = null;
        ad.show(activity, new Runnable() {
            @Override
            public void run() {
                // The caller's continuation runs first, then the slot is refilled using the same
                // ad unit id.
                listener.onAdDismissed();
                loadInterstitial(activity, slot, adUnitId);
            }
        });
    }

    /** Puts the native ad into container once it loads, hiding the placeholder adText. */
    public void loadNativeAd(Activity activity, final FrameLayout container, final RelativeLayout adText) {
        AdNetwork.load(activity, AppSettings.nativeAdId, new AdNetwork.LoadCallback() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                // Clears the container first so it ends up holding only the ad view; on failure
                // the placeholder stays visible.
                container.removeAllViews();
                container.addView(ad.getView());
                adText.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /** Returns the banner's frame; the banner fills it once it loads, hiding the placeholder adText. */
    public View createBannerAd(Activity activity, final TextView adText) {
        final FrameLayout banner = new FrameLayout(activity);
        AdNetwork.load(activity, AppSettings.bannerAdId, new AdNetwork.LoadCallback() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                banner.addView(ad.getView());
                adText.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        // Returned at once and filled later, so the caller can place it in its layout before the
        // banner has loaded.
        return banner;
    }
}
