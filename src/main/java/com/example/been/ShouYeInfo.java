/*
 * Plain bean of eight String properties, each with a getter and setter that store and return the
 * value unchanged. Every field is plain text, so anything list-like in them must be parsed by the
 * caller, and a field that is never set stays null. The accessors are declared in a different
 * order from the fields, which has no effect on behaviour.
 */
package com.example.been;

public class ShouYeInfo {
    private String seckill;
    private String productDtos;
    private String couponInfo;
    private String productDtosGroup;
    private String hometurnsfigures;
    /**
     * Name kept with its capitalised suffix; the getter and setter use the same spelling.
     */
    private String productDtosBOGOF;
    private String productRes;
    /**
     * Declared last and accessed first; like every field here it stays null until set.
     */
    private String guideImgUrl;

    public String getGuideImgUrl() {
        return guideImgUrl;
    }

    public void setGuideImgUrl(String guideImgUrl) {
        this.guideImgUrl = guideImgUrl;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getProductRes() {
        return productRes;
    }

    public void setProductRes(String productRes) {
        this.productRes = productRes;
    }

    public String getProductDtosBOGOF() {
        return productDtosBOGOF;
    }

    public void setProductDtosBOGOF(String productDtosBOGOF) {
        this.productDtosBOGOF = productDtosBOGOF;
    }

    public String getSeckill() {
        return seckill;
    }

    public void setSeckill(String seckill) {
        this.seckill = seckill;
    }

    public String getProductDtos() {
        return productDtos;
    }

    public void setProductDtos(String productDtos) {
        this.productDtos = productDtos;
    }

    public String getProductDtosGroup() {
        return productDtosGroup;
    }

    public void setProductDtosGroup(String productDtosGroup) {
        this.productDtosGroup = productDtosGroup;
    }

    public String getHometurnsfigures() {
        return hometurnsfigures;
    }

    public void setHometurnsfigures(String hometurnsfigures) {
        this.hometurnsfigures = hometurnsfigures;
    }
}
