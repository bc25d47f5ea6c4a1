package com.example.Entity;

/**
 * A coupon of the user, as Pay_For_shopping keeps them; the same thing as YouHuiInfo, whose
 * members it has.
 */
public class YouhuiInfor extends YouHuiInfo {
}
