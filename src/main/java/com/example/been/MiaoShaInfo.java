/*
 * Plain bean of seven String properties, each with a getter and setter that store and return the
 * value unchanged, with no parsing or checks.
 */
package com.example.been;

public class MiaoShaInfo {
    /**
     * info0 to info3 are four separate fields, not an array, so code that picks one by number must
     * call the matching getter.
     */
    private String info3;
    private String skillInfo;
    private String info2;
    private String info1;
    private String info0;
    /**
     * Held as a single String; any list of times must be parsed from it by the caller.
     */
    private String timeArray;
    private String productInfo;
    public String getInfo3() {
        return info3;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo0() {
        return info0;
    }

    public void setInfo0(String info0) {
        this.info0 = info0;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }


    public String getTimeArray() {
        return timeArray;
    }

    public void setTimeArray(String timeArray) {
        this.timeArray = timeArray;
    }

    public String getSkillInfo() {
        return skillInfo;
    }

    public void setSkillInfo(String skillInfo) {
        this.skillInfo = skillInfo;
    }
}
