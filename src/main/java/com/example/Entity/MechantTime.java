/*
 * Pairs an order ID with a time string; both are fixed at construction and have no setters.
 */
package com.example.Entity;

public class MechantTime {
    private  String orderID;
    private  String mechantTime;
    public MechantTime(String orderID,String mechantTime) {
        this.orderID = orderID;
        this.mechantTime = mechantTime;
    }
    public String getOrderID() {
        return orderID;
    }

    public String getMechantTime() {
        return mechantTime;
    }
}
