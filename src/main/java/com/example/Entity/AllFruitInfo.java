/*
 * Carries one product's listing data, including prices, stock, group-buy settings and cart count,
 * as a mutable Serializable bean. Most fields are text and read null until set, while num and
 * store are ints that read 0. Every setter returns void except setItemnum, which returns this so
 * calls can be chained.
 */
package com.example.Entity;

import java.io.Serializable;

public class AllFruitInfo implements Serializable{
    /**
     * num is an int while cartNum below is a String; the two are set independently and nothing
     * here keeps them in step.
     */
    private int num;
    private String id;
    private String isshow;
    private String productname;
    private String imgurl;
    private String description;
    /**
     * sellprice and marketprice are strings, so compare or add them only after parsing, and expect
     * null when unset.
     */
    private String sellprice;
    private String carid;
    private String area;
    private String label;
    private String rights;
    private String weight;
    private String marketprice;
    private String scientificname;
    private String standard ;
    private String groups ;
    private String groupnumber;
    /**
     * limits and groupnumber are text as well; any numeric limit must be parsed by the caller
     * before use.
     */
    private  String limits;
    private String producttypeid;
    /**
     * store is a plain int with no range check; a negative value is accepted as given.
     */
    private int store;
    private String showImg;
    private String titleImg;
    private String cartNum;

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    /**
     * Declared here among the methods; it is serialized like every other field.
     */
    private String itemnum;
    public String getItemnum() {
        return itemnum;
    }

    /**
     * Returns this so calls can be chained, e.g. info.setItemnum("3").getItemnum() yields "3".
     */
    public AllFruitInfo setItemnum(String itemnum) {
        this.itemnum = itemnum;
        return this;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public String getScientificname() {
        return scientificname;
    }

    public void setScientificname(String scientificname) {
        this.scientificname = scientificname;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getSellprice() {
        return sellprice;
    }

    public void setSellprice(String sellprice) {
        this.sellprice = sellprice;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupnumber() {
        return groupnumber;
    }

    public void setGroupnumber(String groupnumber) {
        this.groupnumber = groupnumber;
    }

    public String getProducttypeid() {
        return producttypeid;
    }

    public void setProducttypeid(String producttypeid) {
        this.producttypeid = producttypeid;
    }
}
