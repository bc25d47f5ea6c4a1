/*
 * Bean holding xkAmount and hasPayPwd as Strings, so even the yes-or-no field is text that callers
 * must compare themselves.
 */
package com.example.been;

public class XianKeBiInfo {
    private String xkAmount;
    private String hasPayPwd;

    public String getXkAmount() {
        return xkAmount;
    }

    public void setXkAmount(String xkAmount) {
        this.xkAmount = xkAmount;
    }

    public String getHasPayPwd() {
        return hasPayPwd;
    }

    public void setHasPayPwd(String hasPayPwd) {
        this.hasPayPwd = hasPayPwd;
    }
}
