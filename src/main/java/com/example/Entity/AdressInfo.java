package com.example.Entity;

/**
 * One element of an order's tradeextenddetailList (the order's delivery extension): address, phone,
 * dispatching mode and the pay, create and deliver times that the order lists show.
 */
public class AdressInfo {
    private String address; //收货地址
    private String consigneetel; //收货人电话
    private String dispatching; //1 自提, 2 配送, 3 全国邮
    private String tradestatus; //交易状态
    private long paytime; //支付时间, 毫秒
    private long createtime; //创建时间, 毫秒
    private long delivertime; //发货时间, 毫秒
    private String imgurl; //商品图片
    private String meritemname; //商品名称

    public AdressInfo() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    public void setConsigneetel(String consigneetel) {
        this.consigneetel = consigneetel;
    }

    public String getDispatching() {
        return dispatching;
    }

    public void setDispatching(String dispatching) {
        this.dispatching = dispatching;
    }

    public String getTradestatus() {
        return tradestatus;
    }

    public void setTradestatus(String tradestatus) {
        this.tradestatus = tradestatus;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getDelivertime() {
        return delivertime;
    }

    public void setDelivertime(long delivertime) {
        this.delivertime = delivertime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMeritemname() {
        return meritemname;
    }

    public void setMeritemname(String meritemname) {
        this.meritemname = meritemname;
    }
}
