package com.example.been;

import java.io.Serializable;

/**
 * A flash-sale entry (getmiaosha info0/info1, home seckill info): its window and product JSON.
 * Passed to MiaoShaGoodsDetailsActivity as the Serializable extra "info1".
 */
public class FruitInfo implements Serializable {
    private String id; //秒杀活动id
    private long starttime; //开始时间, 毫秒
    private long endtime; //结束时间, 毫秒
    private String productInfo; //商品, AllFruitInfo 的 JSON

    public FruitInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }
}
