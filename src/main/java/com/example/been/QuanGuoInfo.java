/*
 * Plain bean of five properties, four Strings and one int, each with a getter and setter that
 * store and return the value unchanged.
 */
package com.example.been;

public class QuanGuoInfo {
    /**
     * Both fees are kept as text, so callers parse them before adding or multiplying.
     */
    private String feeDefault;
    private String  feeAdd;
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int weightDefault;
    private String  merchant;
    private String buyerAddress;

    public String getFeeDefault() {
        return feeDefault;
    }

    public void setFeeDefault(String feeDefault) {
        this.feeDefault = feeDefault;
    }

    public String getFeeAdd() {
        return feeAdd;
    }

    public void setFeeAdd(String feeAdd) {
        this.feeAdd = feeAdd;
    }

    public int getWeightDefault() {
        return weightDefault;
    }

    public void setWeightDefault(int weightDefault) {
        this.weightDefault = weightDefault;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }
}
