/*
 * A mutable bean with a no-argument constructor and a getter and setter per field, so a JSON
 * parser can fill it by property name. The same class serves both the summary and each record, so
 * on any instance the fields of the other role keep their defaults (null, or 0 for createTime)
 * unless the JSON carries them.
 */
package com.example.been;

/**
 * Points summary (creditLogList reply) and, parsed from its account field, one points record.
 */
public class JiLuInfo {
    private String available; //可用积分
    private String count; //总积分
    /**
     * Kept as text rather than a list: the records exist only after a second parse of this string.
     */
    private String account; //记录, JiLuInfo 数组的 JSON
    private String changeNum; //变动数量
    private String logFrom; //1 支出, 其他为收入
    private String productAttribute; //兑换的商品
    /**
     * A primitive long, so a record with no time reads as 0, the start of the epoch.
     */
    private long createTime; //时间, 毫秒

    public JiLuInfo() {
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChangeNum() {
        return changeNum;
    }

    public void setChangeNum(String changeNum) {
        this.changeNum = changeNum;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getProductAttribute() {
        return productAttribute;
    }

    public void setProductAttribute(String productAttribute) {
        this.productAttribute = productAttribute;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
