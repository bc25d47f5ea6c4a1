/*
 * A mutable points-mall item bean: six string fields, each with a getter and setter, and a
 * no-argument constructor. Being Serializable it can travel as an Intent extra, and every field
 * has to stay serializable for that to keep working.
 */
package com.example.been;

import java.io.Serializable;

/**
 * A points-mall item. Passed to MyIntegralOrderActivity as the Serializable extra "info".
 */
public class ShangInfo implements Serializable {
    private String id; //商品id
    private String name; //名称
    /**
     * A string, not a number: a caller comparing it with a points balance has to parse it first.
     */
    private String value; //所需积分
    private String description; //规格说明
    private String desimg; //图片
    private String type; //1 实物, 需填地址下单

    public ShangInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesimg() {
        return desimg;
    }

    public void setDesimg(String desimg) {
        this.desimg = desimg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
