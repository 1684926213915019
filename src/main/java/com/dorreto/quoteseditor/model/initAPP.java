/*
 * Gson-mapped app settings object with four string fields: img, onlineads, checkStatus and
 * package. All values are kept as strings, so callers must do any numeric or boolean comparison
 * themselves.
 */
package com.dorreto.quoteseditor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class initAPP {

    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("onlineads")
    @Expose
    private String onlineAds;
    @SerializedName("checkStatus")
    @Expose
    private String checkStatus;
    /**
     * The JSON key is "package". That word is a Java keyword and cannot be a field name, hence the
     * mapping to packagename.
     */
    @SerializedName("package")
    @Expose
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
