package com.example.Entity;

/**
 * Declared by MyOrderList as a list type; nothing reads a member of it (the orders are Mine_Order).
 */
public class orderList {

    public orderList() {
    }
}
