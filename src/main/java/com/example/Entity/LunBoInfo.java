/*
 * A two-field data holder with no logic. The getters return whatever the setters stored, and each
 * is null until it is set.
 */
package com.example.Entity;

/**
 * A home banner entry (hometurnsfigures).
 */
public class LunBoInfo {
    private String imgurl; //轮播图片
    private String imgdetailsulr; //点开后的详情图片

    public LunBoInfo() {
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgdetailsulr() {
        return imgdetailsulr;
    }

    public void setImgdetailsulr(String imgdetailsulr) {
        this.imgdetailsulr = imgdetailsulr;
    }
}
