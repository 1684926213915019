/*
 * Splash screen that, on creation, fetches ad configuration from a remote service and at the same
 * time waits seven seconds before opening HomeActivity. The fetched statuses and unit ids are
 * written both to PreferenceStore and to the static AppSettings fields, and enabled interstitial
 * slots are preloaded through the AdsHelper singleton. The timer callback asks AdsHelper for
 * network state and, when online, hands control to the splash interstitial, opening Home from its
 * dismiss callback. onDestroy clears pending timer work so a destroyed splash does not navigate.
 */
package com.dorreto.quoteseditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorreto.quoteseditor.j.ApiClient;
import com.dorreto.quoteseditor.j.ApiService;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppOpenManager;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.model.RecyclerData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstAppActivity extends AppCompatActivity {

    private AppOpenManager appOpenManager;
    PreferenceStore prefs;

    /**
     * Boxed values copied from the config response; a status enables its ad slot only when it
     * equals 1.
     */
    Integer adChoice, splashStatus, mainStatus, exitStatus, openStatus, bannerStatus, nativeStatus;
    String splashInterId, mainInterId, exitInterId, bannerAdId, nativeAdId, openAdId;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper; kept in a field so onDestroy can cancel them.
     */
    private final Handler handler = new Handler();

    // After the splash delay, opens the home screen, going through the splash interstitial when the helper allows it.
    private void scheduleHomeNavigation() {
        // The 7000 ms delay runs alongside the config request started just before it, giving the
        // response and any interstitial preload that window before the ad is asked for.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AdsHelper.getInstance().isNetworkConnected(FirstAppActivity.this)) {
                    startActivity(new Intent(FirstAppActivity.this, HomeActivity.class));
                    // finish() drops the splash from the back stack, so Back from Home does not
                    // return here.
                    finish();
                } else {
                    // In this branch Home opens only from the dismiss callback, so navigation
                    // waits on AdsHelper calling onAdDismissed.
                    AdsHelper.getInstance().showInterstitialAdF(FirstAppActivity.this, new AdsHelper.AdDismissListener() {
                        @Override
                        public void onAdDismissed() {
                            startActivity(new Intent(FirstAppActivity.this, HomeActivity.class));
                            finish();
                        }
                    });
                }
            }
        }, 7000);
    }

    private void loadRemoteConfig() {
        ApiService apiService = ApiClient.getMainClient().create(ApiService.class);
        Call<RecyclerData> call = apiService.getChoices();
        // enqueue sends the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so prefs and the activity are touched from the UI thread.
        call.enqueue(new Callback<RecyclerData>() {
            @Override
            public void onResponse(Call<RecyclerData> call, Response<RecyclerData> response) {
                // A non-2xx response or an empty body is ignored without a message, leaving
                // whatever PreferenceStore and AppSettings already held; only transport or parse
                // failures reach onFailure.
                if (response.isSuccessful()) {
                    RecyclerData recyclerData = response.body();
                    if (recyclerData != null) {
                        adChoice = recyclerData.getPackage_ad_choice();
                        splashStatus = recyclerData.getPackage_splash_status();
                        mainStatus = recyclerData.getPackage_main_status();
                        exitStatus = recyclerData.getPackage_exit_status();
                        bannerStatus = recyclerData.getPackage_banner_status();
                        nativeStatus = recyclerData.getPackage_native_status();
                        openStatus = recyclerData.getPackage_open_status();

                        prefs = new PreferenceStore(FirstAppActivity.this);
                        prefs.saveInt("splash_status", splashStatus);
                        prefs.saveInt("main_status", mainStatus);
                        prefs.saveInt("exit_status", exitStatus);
                        prefs.saveInt("banner_status", bannerStatus);
                        prefs.saveInt("appopen_status", openStatus);
                        // The ad choice value is stored under the generic key status.
                        prefs.saveInt("status", adChoice);

                        // Update AppSettings
                        AppSettings.splashStatus = splashStatus;
                        AppSettings.mainStatus = mainStatus;
                        AppSettings.exitStatus = exitStatus;
                        AppSettings.bannerStatus = bannerStatus;
                        AppSettings.nativeStatus = nativeStatus;
                        AppSettings.openStatus = openStatus;

                        // The checks read the AppSettings copies just written. For each slot whose
                        // status equals 1, for example a splash status of 1, its unit id is stored
                        // in prefs and AppSettings and, for the three interstitials, a load starts
                        // at once; any other value leaves the previous id in place.
                        if (AppSettings.splashStatus.equals(1)) {
                            splashInterId = recyclerData.getPackage_splash();
                            prefs.saveString("splashInter", splashInterId);
                            AppSettings.splashInterId = splashInterId;
                            AdsHelper.getInstance().loadInterstitialAdF(FirstAppActivity.this);
                        }

                        if (AppSettings.mainStatus.equals(1)) {
                            mainInterId = recyclerData.getPackage_main();
                            prefs.saveString("mainInter", mainInterId);
                            AppSettings.mainInterId = mainInterId;
                            AdsHelper.getInstance().loadInterstitialAdE(FirstAppActivity.this);
                        }
                        if (AppSettings.exitStatus.equals(1)) {
                            exitInterId = recyclerData.getPackage_exit();
                            prefs.saveString("exitInter", exitInterId);
                            AppSettings.exitInterId = exitInterId;
                            AdsHelper.getInstance().loadInterstitialAdG(FirstAppActivity.this);
                        }
                        if (AppSettings.nativeStatus.equals(1)) {
                            nativeAdId = recyclerData.getPackage_native();
                            prefs.saveString("native", nativeAdId);
                            AppSettings.nativeAdId = nativeAdId;
                        }

                        if (AppSettings.bannerStatus.equals(1)) {
                            bannerAdId = recyclerData.getPackage_banner();
                            prefs.saveString("banner", bannerAdId);
                            AppSettings.bannerAdId = bannerAdId;
                        }

                        if (AppSettings.openStatus.equals(1)) {
                            openAdId = recyclerData.getPackage_open();
                            prefs.saveString("appopen", openAdId);
                            AppSettings.openAdId = openAdId;
                            // Created only when app-open ads are enabled; the field keeps the
                            // instance referenced for the activity's lifetime.
                            appOpenManager = new AppOpenManager(FirstAppActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RecyclerData> call, Throwable t) {
                // The timer is already posted, so after a failure the app still moves on to Home
                // with whatever ad settings were stored before.
                Toast.makeText(FirstAppActivity.this, "Fail to get the data..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appmainactivity);
        // The request is asynchronous, so the timer scheduled next does not wait for it.
        loadRemoteConfig();
        scheduleHomeNavigation();
    }

    @Override
    public void onDestroy() {
        // A splash left or rotated away opens no home screen; a recreated one schedules its own.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
