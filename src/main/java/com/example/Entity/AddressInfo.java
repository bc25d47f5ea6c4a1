package com.example.Entity;

/**
 * A buyer address as the address calls return it (findAddressList rows, and the buyerAddress JSON
 * string inside getAdress replies). Userpin "2" is a delivery address; the order screens read it.
 */
public class AddressInfo {
    private String id; //地址id
    private String name; //收货人
    private String phone; //收货人电话
    private String addressdetall; //详细地址
    private String addressname; //小区/提货点名称
    private String userpin; //地址类型: 1 自提, 2 配送, 3 全国邮
    private String merchantid; //配送所属商户id

    public AddressInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressdetall() {
        return addressdetall;
    }

    public void setAddressdetall(String addressdetall) {
        this.addressdetall = addressdetall;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getUserpin() {
        return userpin;
    }

    public void setUserpin(String userpin) {
        this.userpin = userpin;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }
}
