package com.dorreto.quoteseditor.model;

import java.util.List;

import k.d.d.v.a;
import k.d.d.v.c;

/**
 * Status stays null when the key is absent.
 */
public class versionModel {

    @c("status")
    @a
    private Integer status;
    @c("data")
    @a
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
