/*
 * Plain bean of eleven properties, ten of them Strings and one long, each with a getter and setter
 * that store and return the value unchanged. No method checks or converts a value, so text fields
 * that are never set stay null, while payTime stays 0.
 */
package com.example.been;

public class MianFeiInfo {
    private String position;
    private String imgUrl;
    private String product;
    private String shareAddress;
    private String groupResource;
    /**
     * teadeid is used as spelled; the getter and setter carry the same spelling.
     */
    private String teadeid;
    private String groupFollow;
    /**
     * A count held as text; callers must parse it before doing arithmetic with it.
     */
    private String completeNum;
    private String address;
    private String phone;
    /**
     * The only non-String field; being a primitive long, it reads 0 when never set rather than
     * null.
     */
    private long payTime;


    /**
     * The accessors are declared in a different order from the fields; this has no effect on
     * behaviour.
     */
    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(String completeNum) {
        this.completeNum = completeNum;
    }

    public String getTeadeid() {
        return teadeid;
    }

    public void setTeadeid(String teadeid) {
        this.teadeid = teadeid;
    }

    public String getGroupFollow() {
        return groupFollow;
    }

    public void setGroupFollow(String groupFollow) {
        this.groupFollow = groupFollow;
    }

    public String getGroupResource() {
        return groupResource;
    }

    public void setGroupResource(String groupResource) {
        this.groupResource = groupResource;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
