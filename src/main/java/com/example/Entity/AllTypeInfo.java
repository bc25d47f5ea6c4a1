package com.example.Entity;

/**
 * A product category from gettype (findProductType); DottyActivity shows them in a grid.
 */
public class AllTypeInfo {
    private String id; //分类id
    private String typename; //分类名称
    private String imgurl; //分类图片

    public AllTypeInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
