/*
 * Serializable order record with thirteen string fields, filled through the all-argument
 * constructor and read back through getters; the no-argument constructor leaves them all null, and
 * only the shop phone number can be changed afterwards. Its natural ordering puts the newest
 * orders first, using the numeric value of createDate, so a list of these can be sorted directly.
 */
package com.example.Entity;

import java.io.Serializable;

public class Mine_Order implements Serializable,Comparable {
    private String order_id;
    private String merchantID;
    private String shopPhoneNum;
    private String authCode;
    /**
     * Stored as text, but it must hold a whole number that Long.parseLong accepts for compareTo to
     * work; a null or non-numeric value makes comparison throw NumberFormatException.
     */
    private String createDate;
    private String skuPrice;
    private String totalPrice;
    private String shop;
    private String payWay;
    private String productID ;
    private String amount;
    private String productName;
    private String order_state;

    public Mine_Order() {
    }

    /**
     * Parameters follow the field declaration order, starting with order_id; since every argument
     * is a String, swapped arguments still compile without error.
     */
    public Mine_Order(String order_id,String merchantID, String shopPhoneNum, String authCode, String createDate, String skuPrice, String totalPrice, String shop, String payWay, String productID, String amount, String productName, String order_state) {
        this.order_id=order_id;
        this.merchantID = merchantID;
        this.shopPhoneNum = shopPhoneNum;
        this.authCode = authCode;
        this.createDate = createDate;
        this.skuPrice = skuPrice;
        this.totalPrice = totalPrice;
        this.shop = shop;
        this.payWay = payWay;
        this.productID = productID;
        this.amount = amount;
        this.productName = productName;
        this.order_state = order_state;
    }



    public void setShopPhoneNum(String shopPhoneNum) {
        this.shopPhoneNum = shopPhoneNum;
    }

    public String getShopPhoneNum() {
        return shopPhoneNum;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    @Override
    public String toString() {
        // Prints only authCode, createDate and skuPrice, so the output does not show which order
        // or product it is.
        return "Mine_Order{" +
                "authCode='" + authCode + '\'' +
                ", createDate='" + createDate + '\'' +
                ", skuPrice='" + skuPrice + '\'' +
                '}';
    }

    public String getShop() {
        return shop;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getProductID() {
        return productID;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_id() {
        return order_id;
    }

    /**
     * Descending order: createDate "200" against "100" gives -1, so the later timestamp comes
     * first, and equal values give 0. The cast throws ClassCastException if another is not a
     * Mine_Order.
     */
    @Override
    public int compareTo(Object another) {
        Mine_Order order=(Mine_Order)another;
        long this_time=Long.parseLong(createDate);
        long order_time=Long.parseLong(order.getCreateDate());
        return  this_time>order_time?-1:(this_time<order_time)?1:0;
    }
}
