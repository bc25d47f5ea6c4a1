/*
 * Plain bean of five properties with getters and setters that store and return values unchanged;
 * it implements Serializable, so it can travel through Java serialisation, for example in a Bundle
 * or Intent extra.
 */
package com.example.been;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialisation computes one from the class shape, and
 * adding or removing fields changes it.
 */
public class YouHuiQuanInfo implements Serializable{
    private String imgurl;
    private String couponamount;
    private String meritemdesc;
    /**
     * Both times are primitive longs, so they read 0 when never set.
     */
    private long starttime;
    private long endtime;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCouponamount() {
        return couponamount;
    }

    public void setCouponamount(String couponamount) {
        this.couponamount = couponamount;
    }

    public String getMeritemdesc() {
        return meritemdesc;
    }

    public void setMeritemdesc(String meritemdesc) {
        this.meritemdesc = meritemdesc;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
