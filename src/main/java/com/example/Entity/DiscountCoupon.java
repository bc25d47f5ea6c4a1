/*
 * Plain holder for one coupon row. It stores two drawable resource ids and three display strings,
 * all of which discountCouponadapter binds directly. Instances are mutable, so the screen can swap
 * checkbuttonImg in place and redraw the list.
 */
package com.example.Entity;

/**
 * A coupon row built locally by MineDiscountCoupon: images are resource ids.
 */
public class DiscountCoupon {
    /**
     * A drawable resource id, not a URL. It is passed straight to setImageResource.
     */
    private int ticketImg; //券背景图
    private String name; //券名称
    private String range; //使用范围
    private String validity; //有效期
    /**
     * The resource id of the check image. Changing it and refreshing the adapter flips the row's
     * checked look.
     */
    private int checkbuttonImg; //选中状态图

    public DiscountCoupon() {
    }

    /**
     * Arguments follow the field order. The three strings are all String, so swapping name, range
     * and validity compiles without error.
     */
    public DiscountCoupon(int ticketImg, String name, String range, String validity, int checkbuttonImg) {
        this.ticketImg = ticketImg;
        this.name = name;
        this.range = range;
        this.validity = validity;
        this.checkbuttonImg = checkbuttonImg;
    }

    public int getTicketImg() {
        return ticketImg;
    }

    public void setTicketImg(int ticketImg) {
        this.ticketImg = ticketImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getCheckbuttonImg() {
        return checkbuttonImg;
    }

    public void setCheckbuttonImg(int checkbuttonImg) {
        this.checkbuttonImg = checkbuttonImg;
    }
}
