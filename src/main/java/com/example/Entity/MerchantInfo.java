package com.example.Entity;

/**
 * A merchant as the merchant JSON of getAdress and the getMerchant/getphone replies carry it.
 */
public class MerchantInfo {
    private String id; //商户id
    private String merchantname; //商户名称
    private String address; //商户地址
    private String contactnumber; //联系电话

    public MerchantInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactnumber() {
        return contactnumber;
    }

    public void setContactnumber(String contactnumber) {
        this.contactnumber = contactnumber;
    }
}
