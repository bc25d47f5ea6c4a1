/*
 * Holds one order line's item data as a mutable bean. Every value is text except createtime, and
 * each field stays null or zero until its setter runs.
 */
package com.example.Entity;

public class AFruitOrderInfo {
         private  String id;
         private  String itemnum;
         private String meritemid;
         private String meritemname;
         private String imgurl;
         private String tradeid;
         private String prodtype;
         private String description;
         /**
          * Prices and amounts are kept as text, so callers must parse them before any arithmetic
          * and handle null or non-numeric values.
          */
         private String marketprice;
         private String itemprice;
         private String weight;
         private String inventory;
         private String itemamount;
         /**
          * titleImg and imgurl are separate image fields; either can be set without the other.
          */
         private String titleImg;
         /**
          * The only numeric field; it reads 0 until setCreatetime is called.
          */
         private long createtime;

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getItemnum() {
        return itemnum;
    }

    public void setItemnum(String itemnum) {
        this.itemnum = itemnum;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getProdtype() {
        return prodtype;
    }

    public void setProdtype(String prodtype) {
        this.prodtype = prodtype;
    }

    public String getMeritemname() {
        return meritemname;
    }

    public void setMeritemname(String meritemname) {
        this.meritemname = meritemname;
    }

    public String getMeritemid() {
        return meritemid;
    }

    public void setMeritemid(String meritemid) {
        this.meritemid = meritemid;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getItemprice() {
        return itemprice;
    }

    public void setItemprice(String itemprice) {
        this.itemprice = itemprice;
    }

    public String getItemamount() {
        return itemamount;
    }

    public void setItemamount(String itemamount) {
        this.itemamount = itemamount;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * id and itemnum are independent identifiers; nothing here ties one to the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
