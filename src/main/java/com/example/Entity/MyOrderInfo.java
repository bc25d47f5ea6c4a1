/*
 * Serializable holder for one trade record, filled field by field through setters because only the
 * implicit no-argument constructor exists. Amounts, postage, status and IDs are strings, while the
 * creation time is a long and type an int, so unset numeric fields read as 0 and unset text fields
 * as null.
 */
package com.example.Entity;

import java.io.Serializable;

public class MyOrderInfo implements Serializable {
    private String payment; //支付方式
    private String discountamount; //折扣金额
    /**
     * Held as a long rather than text, so callers can compare it directly; it stays 0 if never
     * set.
     */
    private long createtime; //交易创建时间
    private String tradestatus; //交易状态
    /**
     * Despite the List suffix, this field and tradedetailsList each hold a single String, so the
     * caller must parse any list structure inside.
     */
    private String tradeextenddetailList; //交易扩展信息
    private String tradedetailsList; //交易详情表
    /**
     * Like discountamount and postage, this amount is a string, so arithmetic needs an explicit
     * parse first.
     */
    private String tradeamount; //交易金额
    private String regionid; //收货地址
    private String pickcode; //取货码
    private String id; //交易id
    private String postage; //运费
    /**
     * A plain int with no meaning fixed in this class; it defaults to 0 until setType is called.
     */
    private int type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(String discountamount) {
        this.discountamount = discountamount;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getTradestatus() {
        return tradestatus;
    }

    public void setTradestatus(String tradestatus) {
        this.tradestatus = tradestatus;
    }

    public String getTradeextenddetailList() {
        return tradeextenddetailList;
    }

    public void setTradeextenddetailList(String tradeextenddetailList) {
        this.tradeextenddetailList = tradeextenddetailList;
    }

    public String getTradedetailsList() {
        return tradedetailsList;
    }

    public void setTradedetailsList(String tradedetailsList) {
        this.tradedetailsList = tradedetailsList;
    }

    public String getTradeamount() {
        return tradeamount;
    }

    public void setTradeamount(String tradeamount) {
        this.tradeamount = tradeamount;
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public String getPickcode() {
        return pickcode;
    }

    public void setPickcode(String pickcode) {
        this.pickcode = pickcode;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
