/*
 * Holds one group-buy product offer that is read-only once built: every field is set by the
 * fourteen-argument constructor and exposed only through getters. The class is Serializable, so an
 * instance can be written whole with Java serialization.
 */
package com.example.Entity;

import java.io.Serializable;

public class Groups implements Serializable {
    /**
     * Only stockInventory (first) and groupNumber (tenth) are ints; the twelve String parameters
     * compile in any order, so callers must follow this sequence: standard, description,
     * merchantID, merchantName, imgUrl, productName, price, marketPrice, then producingArea,
     * productID, productTypeID, weight.
     */
    public Groups(int stockInventory, String standard, String description, String merchantID, String merchantName, String imgUrl, String productName, String price, String marketPrice, int groupNumber, String producingArea,String productID ,String productTypeID ,String weight) {
        this.stockInventory = stockInventory;
        this.standard = standard;
        this.description = description;
        this.merchantID = merchantID;
        this.merchantName = merchantName;
        this.imgUrl = imgUrl;
        this.productName = productName;
        this.price = price;
        this.marketPrice = marketPrice;
        this.groupNumber = groupNumber;
        this.producingArea = producingArea;
        this.productID = productID;
        this.productTypeID = productTypeID;
        this.weight = weight;
    }

    public int getStockInventory() {
        return stockInventory;
    }

    private int stockInventory;
    private String standard ;
    private String imgUrl;
    private String productName;
    /**
     * price and marketPrice stay as text; parse them before any arithmetic.
     */
    private String price;
    private String marketPrice;
    private int groupNumber;
    private String producingArea;
    private String productID;
    private String productTypeID;
    private String weight;
    private  String merchantID;
    private  String merchantName;
    private  String description;
    public String getStandard() {
        return standard;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public String getProducingArea() {
        return producingArea;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductTypeID() {
        return productTypeID;
    }

    public String getWeight() {
        return weight;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getDescription() {
        return description;
    }
}
