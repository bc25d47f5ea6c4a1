package com.example.Entity;

/**
 * Declared by songxianke.LocationActivity as a list type; nothing reads a member of it.
 */
public class ShopArea {

    public ShopArea() {
    }
}
