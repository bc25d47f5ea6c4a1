/*
 * Holds a login result's id and two attribute fields as a mutable bean.
 */
package com.example.Entity;

public class LoginInfo {
      private String id;
      /**
       * Despite their names these are single Strings; any splitting into entries is left to the
       * caller.
       */
      private String userattributesList;
      private String userauthsList;

    public String getUserattributesList() {
        return userattributesList;
    }

    public void setUserattributesList(String userattributesList) {
        this.userattributesList = userattributesList;
    }

    public String getUserauthsList() {
        return userauthsList;
    }

    public void setUserauthsList(String userauthsList) {
        this.userauthsList = userauthsList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



}
