package com.dorreto.quoteseditor.model;

import k.d.d.v.a;
import k.d.d.v.c;

/**
 * Gson model for one version entry; the size is kept as text, so no numeric parsing happens here.
 */
public class versionData {

    @c("package_version_name")
    @a
    private String versionName;
    @c("package_version_size")
    @a
    private String versionSize;
    @c("package_version_description")
    @a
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
