/*
 * Bean with one String property, TYPES, read and written unchanged.
 */
package com.example.been;

public class FenLeiInfos {
    private String  TYPES;

    public String getTYPES() {
        return TYPES;
    }

    public void setTYPES(String  TYPES) {
        this.TYPES = TYPES;
    }
}
