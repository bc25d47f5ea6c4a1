/*
 * A mutable top-up option bean: an int id and two money amounts kept as strings, each with a
 * getter and setter, plus a no-argument constructor.
 */
package com.example.been;

/**
 * A coin top-up option from getpayinfo.
 */
public class ZhiFuInfo {
    /**
     * A primitive int, so an option without an id reads as 0.
     */
    private int id; //充值选项id
    private String amount; //充值金额
    private String giveamount; //赠送金额

    public ZhiFuInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGiveamount() {
        return giveamount;
    }

    public void setGiveamount(String giveamount) {
        this.giveamount = giveamount;
    }
}
