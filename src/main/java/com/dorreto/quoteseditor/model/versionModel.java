/*
 * Gson-mapped wrapper that holds an Integer status and a list of versionData entries under the
 * "data" key. When the JSON omits "data", the list stays null rather than empty.
 */
package com.dorreto.quoteseditor.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class versionModel {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<versionData> data = null;

    public List<versionData> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<versionData> data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
