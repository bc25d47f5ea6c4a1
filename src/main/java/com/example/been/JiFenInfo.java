/*
 * Plain bean of seven String properties, each with a getter and setter that store and return the
 * value as given. Nothing is checked or converted, so a value that is never set stays null.
 */
package com.example.been;

public class JiFenInfo {
    private String  payPwd;

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getUseramount() {
        return useramount;
    }

    public void setUseramount(String useramount) {
        this.useramount = useramount;
    }

    /**
     * Declared below its own accessors; field order has no effect on how the getters and setters
     * behave.
     */
    private String useramount;
    /**
     * Kept as a String, so callers must parse it before counting with it.
     */
    private String couponNum;
    private String nickname;
    /**
     * Also a String; a non-numeric value only fails where a caller parses it.
     */
    private String integral;
    private String registerFrom;
    private String userAttributes;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getRegisterFrom() {
        return registerFrom;
    }

    public void setRegisterFrom(String registerFrom) {
        this.registerFrom = registerFrom;
    }

    public String getUserAttributes() {
        return userAttributes;
    }

    public void setUserAttributes(String userAttributes) {
        this.userAttributes = userAttributes;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }
}
