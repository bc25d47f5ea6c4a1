package com.example.Entity;

import java.io.Serializable;

/**
 * Serializable, read-only product entry for a fruit listing: all ten values come in through the
 * constructor and are exposed only through getters. Prices are doubles, stock is an int and
 * everything else is a string.
 */
public class ShouYeFruit implements Serializable {
    private String description;//水果描述
    private String standard;//水果规格
    private int stockInventory; //库存
    private String icon;//水果图标
    private double marketPrice;//原价
    private String producingArea;//产地
    private String productID;//宝贝id
    private String productName;//水果名称
    private double sellPrice;//水果卖价
    private String weight;//水果重量

    /**
     * The argument order differs from the field order (stockInventory, standard and description
     * come first), and neighbouring parameters often share a type, so a swapped String or double
     * still compiles.
     */
    public ShouYeFruit(int stockInventory, String standard, String description, String icon, double marketPrice, String producingArea, String productID, String productName, double sellPrice, String weight) {
        this.stockInventory = stockInventory;
        this.standard = standard;
        this.description = description;
        this.icon = icon;
        this.marketPrice = marketPrice;
        this.producingArea = producingArea;
        this.productID = productID;
        this.productName = productName;
        this.sellPrice = sellPrice;
        this.weight = weight;
    }

    public String getIcon() {
        return icon;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getProducingArea() {
        return producingArea;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public String getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public String getStandard() {
        return standard;
    }

    public int getStockInventory() {
        return stockInventory;
    }
}
