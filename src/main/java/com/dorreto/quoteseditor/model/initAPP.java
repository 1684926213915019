package com.dorreto.quoteseditor.model;

import k.d.d.v.a;
import k.d.d.v.c;

/**
 * Gson model for the app config; every value, checkStatus included, arrives as a String.
 */
public class initAPP {

    @c("img")
    @a
    private String img;
    @c("onlineads")
    @a
    private String onlineAds;
    @c("checkStatus")
    @a
    private String checkStatus;
    /**
     * JSON key is "package", a Java keyword, hence the different field name.
     */
    @c("package")
    @a
    private String packagename;


    public String getCheckStatus() {
        return checkStatus;
    }

    public String getImg() {
        return img;
    }

    public String getOnlineAds() {
        return onlineAds;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setOnlineAds(String onlineAds) {
        this.onlineAds = onlineAds;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
