/*
 * Holds one product's display data as a Serializable bean, built either empty or through a
 * nine-argument constructor.
 */
package com.example.Entity;

import java.io.Serializable;

public class Goods_name implements Serializable {

    public String getBitmap1() {
        return bitmap1;
    }

    /**
     * Sets bitmap1, which holds a String, not a Bitmap.
     */
    public void setString1(String bitmap1) {
        this.bitmap1 = bitmap1;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves every field null and stockInventory 0; weight, standard, description, prodectId and
     * stockInventory have no setters, so they stay that way.
     */
    public Goods_name() {

    }
    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getOldjiage() {
        return oldjiage;
    }

    public void setOldjiage(String oldjiage) {
        this.oldjiage = oldjiage;
    }

    public String getProdectId() {
        return prodectId;
    }


    public String getDescription() {
        return description;
    }


    public String getWeight() {
        return weight;
    }

    public String getStandard() {
        return standard;
    }

    /**
     * Order is stockInventory, standard, weight, description, prodectId, bitmap1, name, jiage,
     * oldjiage; every argument after the first is a String, so a swap still compiles.
     */
    public Goods_name(int stockInventory, String standard, String weight, String description, String prodectId, String bitmap1,String name, String jiage,String oldjiage) {
        this.stockInventory = stockInventory;
        this.standard = standard;
        this.weight = weight;
        this.description = description;
        this.prodectId = prodectId;
        this.bitmap1 = bitmap1;
        this.name = name;
        this.jiage = jiage;
        this.oldjiage = oldjiage;
    }

    private String bitmap1;
    private String name ;
    private String jiage;
    private String oldjiage;
    private String prodectId;   //水果的编号
    private String description;   //水果的描述
    private String weight;      //水果的重量单位

    private String standard;    //水果的规格
    private int stockInventory;

    public int getStockInventory() {
        return stockInventory;
    }


}
