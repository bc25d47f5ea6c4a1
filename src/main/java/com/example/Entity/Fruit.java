/*
 * Holds one product for display, filled through its ten-argument constructor and marked
 * Serializable for Java serialization.
 */
package com.example.Entity;

import java.io.Serializable;

public class Fruit implements Serializable{
    private String name ;
    /**
     * Prints only name, price, price_market and number; the other fields do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "Fruit{" +
                "name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", price_market='" + price_market + '\'' +
                ", number=" + number +
                '}';
    }

    private  String price;
    private String price_market;
    private int number ;
    private String description;

    public String getWeight() {
        return weight;
    }

    public String getStandard() {
        return standard;
    }

    private String weight;
    private String standard ;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_market() {
        return price_market;
    }

    public void setPrice_market(String price_market) {
        this.price_market = price_market;
    }

    public int getNumber() {
        return number;
    }

    /**
     * number and stockInventory have setters and can change after construction; weight, standard,
     * icon_img, fruit_id and description cannot.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public String getIcon_img() {
        return icon_img;
    }

    public String getFruit_id() {
        return fruit_id;
    }

    public String getDescription() {
        return description;
    }

    private String icon_img;
    private String fruit_id;
    private int stockInventory;


    /**
     * Argument order differs from field order: stockInventory, standard, weight, fruit_id and
     * icon_img come before name and the prices, and description is last. Adjacent String arguments
     * can be swapped without a compile error.
     */
    public Fruit(int stockInventory,String standard,String  weight,String fruit_id, String icon_img,String name, String price,String price_market,int number,String description) {
        this.stockInventory = stockInventory;
        this.standard = standard;
        this.weight = weight;
        this.fruit_id = fruit_id;
        this.icon_img = icon_img;
        this.name = name;
        this.price = price;
        this.price_market = price_market;
        this.number = number;
        this.description =description;
    }
    public int getStockInventory() {
        return stockInventory;
    }

    public void setStockInventory(int stockInventory) {
        this.stockInventory = stockInventory;
    }
}
