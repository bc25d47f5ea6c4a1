/*
 * Serves at two levels in XiaoFeiJiLuActivity: the outer reply fills logs and xkAmount, and each
 * parsed log entry fills the record fields. All properties are plain getters and setters with no
 * conversion.
 */
package com.example.been;

public class XiaoFeiInfo {
    private long  createtime;
    private String logAmount;
    private String logValue;
    private String logfrom;
    /**
     * Text of a JSON array whose elements are parsed back into this same class.
     */
    private String logs;
    /**
     * At the outer level this holds a nested JSON object; in that parsed object it holds the
     * balance text shown on screen.
     */
    private String xkAmount;
    /**
     * A primitive int, so it reads 0 when the source has no value.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }

    public String getXkAmount() {
        return xkAmount;
    }

    public void setXkAmount(String xkAmount) {
        this.xkAmount = xkAmount;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getLogAmount() {
        return logAmount;
    }

    public void setLogAmount(String logAmount) {
        this.logAmount = logAmount;
    }

    public String getLogValue() {
        return logValue;
    }

    public void setLogValue(String logValue) {
        this.logValue = logValue;
    }

    public String getLogfrom() {
        return logfrom;
    }

    public void setLogfrom(String logfrom) {
        this.logfrom = logfrom;
    }
}
