/*
 * A plain data holder for one pickup store, filled through its setters and read through its
 * getters. Its only logic is compareTo, which orders stores by the float distence in ascending
 * order, so sorting a list with Collections.sort puts the smallest metre value first. The server's
 * distance text and the locally computed distence are separate fields, and compareTo never reads
 * the text.
 */
package com.example.Entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A pickup store (merchant) as getMerchat lists it and getMerchant details it, with its delivery
 * rules. Passed between screens as a Serializable extra. Sorts nearest first (distence).
 */
public class LocationInfo implements Serializable, Comparable<LocationInfo> {
    private String id; //商户id
    private String merchantname; //商户名称
    private String address; //商户地址
    private String latitude; //纬度
    private String longitude; //经度
    private String region; //所在区域
    private String distance; //距离, 服务器给出的文本
    /**
     * This is the only field compareTo reads. It stays 0.0f until setDistence is called, so a
     * store whose distance was never computed sorts ahead of every store with a positive distance.
     */
    private float distence; //距离, 本机算出的米数
    private boolean isSelected; //是否为选中的提货点
    private String openingtime; //营业时间
    private String isusable; //1 营业中
    private String contactnumber; //联系电话
    /**
     * Both BigDecimal amounts stay null until they are set, so code that compares or adds them
     * must check for null first.
     */
    private BigDecimal deliveryAmount; //配送费
    private BigDecimal subtractAmount; //满多少免配送费
    private String deliveryCredits; //积分订单的配送积分

    public LocationInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public float getDistence() {
        return distence;
    }

    public void setDistence(float distence) {
        this.distence = distence;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getOpeningtime() {
        return openingtime;
    }

    public void setOpeningtime(String openingtime) {
        this.openingtime = openingtime;
    }

    public String getIsusable() {
        return isusable;
    }

    public void setIsusable(String isusable) {
        this.isusable = isusable;
    }

    public String getContactnumber() {
        return contactnumber;
    }

    public void setContactnumber(String contactnumber) {
        this.contactnumber = contactnumber;
    }

    public BigDecimal getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(BigDecimal deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public BigDecimal getSubtractAmount() {
        return subtractAmount;
    }

    public void setSubtractAmount(BigDecimal subtractAmount) {
        this.subtractAmount = subtractAmount;
    }

    public String getDeliveryCredits() {
        return deliveryCredits;
    }

    public void setDeliveryCredits(String deliveryCredits) {
        this.deliveryCredits = deliveryCredits;
    }

    @Override
    public int compareTo(LocationInfo another) {
        // Float.compare gives an ascending order. For example, a store at 120.5f against one at
        // 800f gives a negative result, so the 120.5f store comes first. Equal values give 0, and
        // a stable sort such as Collections.sort keeps them in their input order. NaN sorts after
        // every number.
        return Float.compare(distence, another.getDistence());
    }
}
