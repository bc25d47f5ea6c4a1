package com.example.Entity;

/**
 * One cart line from findCar: product id and quantity (text).
 */
public class CarInfo {
    private String itemid; //商品id
    private String itemnum; //数量

    public CarInfo() {
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemnum() {
        return itemnum;
    }

    public void setItemnum(String itemnum) {
        this.itemnum = itemnum;
    }
}
