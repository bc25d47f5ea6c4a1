package com.example.Entity;

/**
 * Mutable bean for one coupon held by a user, filled through setters after the implicit
 * no-argument constructor. Every field is a String, including the amounts and the start and end
 * times, so callers must parse values before comparing or computing with them.
 */
public class YouHuiInfo {
    private String couponId; //优惠券id
    private String couponfrom; //优惠券来源
    private String couponstatus; //优惠券状态
    /**
     * No format is enforced for endtime or starttime; each holds whatever string was set.
     */
    private String endtime;
    private String starttime;
    /**
     * Stored as text like couponamount, so checking whether a purchase reaches this threshold
     * means parsing both to numbers first.
     */
    private String limitamount; //使用条件-消费金额
    private String couponamount; //优惠券额度
    private String coupondesc; //优惠券描述
    private String couponname; //所属标题
    /**
     * Separate from couponId; the two are set independently and nothing in this class keeps them
     * consistent.
     */
    private String id; //优惠券用户对应关系ID

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponfrom() {
        return couponfrom;
    }

    public void setCouponfrom(String couponfrom) {
        this.couponfrom = couponfrom;
    }

    public String getCouponstatus() {
        return couponstatus;
    }

    public void setCouponstatus(String couponstatus) {
        this.couponstatus = couponstatus;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLimitamount() {
        return limitamount;
    }

    public void setLimitamount(String limitamount) {
        this.limitamount = limitamount;
    }

    public String getCouponamount() {
        return couponamount;
    }

    public void setCouponamount(String couponamount) {
        this.couponamount = couponamount;
    }

    public String getCoupondesc() {
        return coupondesc;
    }

    public void setCoupondesc(String coupondesc) {
        this.coupondesc = coupondesc;
    }

    public String getCouponname() {
        return couponname;
    }

    public void setCouponname(String couponname) {
        this.couponname = couponname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
