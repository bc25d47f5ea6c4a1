/*
 * A group-buy order record that can be sorted and serialized. It is filled through the full
 * constructor or the setters and then passed between screens as a Serializable extra. Every field
 * except isKaiTuan is text, including the prices, the amount and createDate. createDate is parsed
 * only by compareTo to sort newest first. Every field is a String or a boolean, so the whole
 * object serializes without extra work.
 */
package com.example.Entity;

import java.io.Serializable;

/**
 * One group-buy order built by GroupBuyActivity from the old group order list, then given the
 * group price, image and shop phone. Passed to GroupBuyInfo as the Serializable extra "group".
 */
public class GroupBuy implements Comparable<GroupBuy>, Serializable {
    /**
     * Stored as a primitive, so it defaults to false (joining a group) unless it is set.
     */
    private boolean isKaiTuan; //true 开团, false 参团
    private String amount; //数量
    private String authCode; //提货验证码
    /**
     * Must hold epoch milliseconds as decimal text, because compareTo parses it with
     * Long.parseLong.
     */
    private String createDate; //创建时间, 毫秒
    private String merchantID; //商户id
    private String orderID; //订单id
    private String paymentWay; //wx / alipay
    private String productName; //商品名称
    private String productNo; //商品id
    private String skuPrice; //单价
    private String totalPrice; //总价
    private String cellPrice; //团购价
    private String imgUrl; //商品图片
    private String shopPhoneNum; //门店电话

    public GroupBuy() {
    }

    /**
     * The fourteen arguments are assigned in field order. Thirteen of them are Strings, so a
     * swapped pair compiles silently.
     */
    public GroupBuy(boolean isKaiTuan, String amount, String authCode, String createDate, String merchantID, String orderID, String paymentWay, String productName, String productNo, String skuPrice, String totalPrice, String cellPrice, String imgUrl, String shopPhoneNum) {
        this.isKaiTuan = isKaiTuan;
        this.amount = amount;
        this.authCode = authCode;
        this.createDate = createDate;
        this.merchantID = merchantID;
        this.orderID = orderID;
        this.paymentWay = paymentWay;
        this.productName = productName;
        this.productNo = productNo;
        this.skuPrice = skuPrice;
        this.totalPrice = totalPrice;
        this.cellPrice = cellPrice;
        this.imgUrl = imgUrl;
        this.shopPhoneNum = shopPhoneNum;
    }

    /**
     * The getter is named getIsKaiTuan rather than isKaiTuan. Anything that maps bean properties
     * by name sees the property "isKaiTuan".
     */
    public boolean getIsKaiTuan() {
        return isKaiTuan;
    }

    public void setIsKaiTuan(boolean isKaiTuan) {
        this.isKaiTuan = isKaiTuan;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCellPrice() {
        return cellPrice;
    }

    public void setCellPrice(String cellPrice) {
        this.cellPrice = cellPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShopPhoneNum() {
        return shopPhoneNum;
    }

    public void setShopPhoneNum(String shopPhoneNum) {
        this.shopPhoneNum = shopPhoneNum;
    }

    /**
     * Newest first, by createDate (epoch milliseconds as text), as Mine_Order sorts.
     */
    @Override
    public int compareTo(GroupBuy another) {
        // A null or non-numeric createDate on either side makes parseLong throw
        // NumberFormatException, which aborts the sort.
        long this_time = Long.parseLong(createDate);
        long other_time = Long.parseLong(another.getCreateDate());
        // If this createDate is "2000" and the other is "1000", the result is -1, so the later
        // order sorts first. Equal times give 0. Explicit comparisons are used instead of
        // subtracting the two longs and casting to int.
        return this_time > other_time ? -1 : (this_time < other_time) ? 1 : 0;
    }
}
