package com.example.Entity;

/**
 * One element of the array that VisitPicture reads with Gson.
 */
public class Xiala {
    private String name;
    private String jiage; //价格
    private String oldjiage; //原价

    public Xiala() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getOldjiage() {
        return oldjiage;
    }

    public void setOldjiage(String oldjiage) {
        this.oldjiage = oldjiage;
    }
}
