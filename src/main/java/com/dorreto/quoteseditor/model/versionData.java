/*
 * Gson-mapped details for one version entry: its name, size and description. Each comes from the
 * JSON key named in its @SerializedName. The size is kept as the raw string from the JSON and is
 * never parsed into a number here.
 */
package com.dorreto.quoteseditor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class versionData {

    @SerializedName("package_version_name")
    @Expose
    private String versionName;
    @SerializedName("package_version_size")
    @Expose
    private String versionSize;
    @SerializedName("package_version_description")
    @Expose
    private String versionDes;

    public String getVersionDes() {
        return versionDes;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionSize() {
        return versionSize;
    }

    public void setVersionDes(String packageVersionDescription) {
        this.versionDes = packageVersionDescription;
    }

    public void setVersionName(String packageVersionName) {
        this.versionName = packageVersionName;
    }

    public void setVersionSize(String packageVersionSize) {
        this.versionSize = packageVersionSize;
    }
}
