/*
 * Plain data holder for one entry: a name, an int image value and two URL strings. The two URL
 * fields start as empty strings rather than null. It has no logic beyond getters and setters.
 */
package com.dorreto.quoteseditor.model;

public class Modelother {
    public String appurl = "";
    public String imgbannerurl = "";
    public int img;
    public String name;

    public String getAppurl() {
        return appurl;
    }

    public int getImg() {
        return img;
    }

    public String getImgbannerurl() {
        return imgbannerurl;
    }

    public String getName() {
        return name;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setImgbannerurl(String imgbannerurl) {
        this.imgbannerurl = imgbannerurl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
