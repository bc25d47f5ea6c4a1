package com.example.been;

/**
 * A home section (seckill, productRes, productDtosGroup ...): its picture and content JSON.
 */
public class ShouYeInfos {
    private String img; //栏目图片
    private String info; //栏目内容的 JSON

    public ShouYeInfos() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
