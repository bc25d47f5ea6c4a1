/*
 * Plain bean with two String properties, products and typeList, each stored and returned unchanged
 * by its getter and setter.
 */
package com.example.been;

public class FenLeiInfo {
    private String products;
    private String typeList;

    public String  getProducts() {
        return products;
    }

    public void setProducts(String  products) {
        this.products = products;
    }

    public String getTypeList() {
        return typeList;
    }

    public void setTypeList(String  typeList) {
        this.typeList = typeList;
    }
}
