/*
 * Holds the image links and text for one carousel entry, as a bean built with three values and
 * filled in further by setters.
 */
package com.example.Entity;

public class LunBoDataInformation {
     private  String linkurl;
     private String title;
     private String dbName;
     private  String imgdetailsulr;
     private String imgurl;
     private  String shouYeLunBoImg;
     private String  mainInforImg;
    /**
     * str_yesOrNo is free text; nothing here restricts its values.
     */
    private String str_yesOrNo;



    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getImgdetailsulr() {
        return imgdetailsulr;
    }

    public void setImgdetailsulr(String imgdetailsulr) {
        this.imgdetailsulr = imgdetailsulr;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
    public void setShouYeLunBoImg(String shouYeLunBoImg) {
        this.shouYeLunBoImg = shouYeLunBoImg;
    }

    public void setMainInforImg(String mainInforImg) {
        this.mainInforImg = mainInforImg;
    }

    public void setStr_yesOrNo(String str_yesOrNo) {
        this.str_yesOrNo = str_yesOrNo;
    }

    /**
     * Sets only shouYeLunBoImg, mainInforImg and str_yesOrNo; linkurl, title, dbName,
     * imgdetailsulr and imgurl stay null until their setters run. There is no no-argument
     * constructor.
     */
    public LunBoDataInformation(String shouYeLunBoImg, String mainInforImg,String str_yesOrNo) {
        this.shouYeLunBoImg = shouYeLunBoImg;

        this.mainInforImg = mainInforImg;
        this.str_yesOrNo = str_yesOrNo;
    }

    public String getShouYeLunBoImg() {
        return shouYeLunBoImg;
    }

    public String getMainInforImg() {
        return mainInforImg;
    }

    public String getStr_yesOrNo() {
        return str_yesOrNo;
    }
}
