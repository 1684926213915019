/*
 * Gson-mapped record of six ad identifier strings read from a JSON object. The keys are appopen,
 * banner, exitInter, mainInter, native and splashInter. Gson fills the private fields directly by
 * their @SerializedName keys, so the getter and setter names play no part in the mapping.
 */
package com.dorreto.quoteseditor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class initADS {

    @SerializedName("appopen")
    @Expose
    private String appOpenAds;
    @SerializedName("banner")
    @Expose
    private String bannerAd;
    /**
     * The accessors for this field are named getExitInterAd and setExitInterAd, but the JSON key
     * stays exitInter.
     */
    @SerializedName("exitInter")
    @Expose
    private String exitInter;
    @SerializedName("mainInter")
    @Expose
    private String mainInter;
    @SerializedName("native")
    @Expose
    private String nativeAd;
    @SerializedName("splashInter")
    @Expose
    private String splashInter;

    public String getAppOpenAds() {
        return appOpenAds;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    public String getExitInterAd() {
        return exitInter;
    }

    public String getMainInter() {
        return mainInter;
    }

    public String getNativeAd() {
        return nativeAd;
    }

    public String getSplashInterAd() {
        return splashInter;
    }

    public void setAppOpenAds(String appopen) {
        this.appOpenAds = appopen;
    }

    public void setBannerAd(String banner) {
        this.bannerAd = banner;
    }

    public void setExitInterAd(String exitInter) {
        this.exitInter = exitInter;
    }

    public void setMainInter(String mainInter) {
        this.mainInter = mainInter;
    }

    public void setNativeAd(String nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setSplashInterAd(String splashInter) {
        this.splashInter = splashInter;
    }
}
