/*
 * Saves and reloads merchant details in the same merchantInformation preferences file that
 * SaveClickMerchant uses, but under different keys, so each class reads back only what it wrote
 * itself.
 */
package com.example.Biz;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveClickMerchantId {
     public Context context;
    public SaveClickMerchantId(Context contect) {
        this.context = contect ;
    }

    /**
     * Overwrites all five keys in one synchronous commit; a later save replaces the earlier values
     * completely.
     */
    public void saveMerchantInformation(String merchantId,String shopName,String streetName,String storePhone,String type) {
        SharedPreferences sp = context.getSharedPreferences("merchantInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("merchantId",merchantId);
        editor.putString("shopName",shopName);
        editor.putString("streetName",streetName);
        editor.putString("storePhone",storePhone);
        editor.putString("type",type);
        editor.commit();
    }
    /**
     * Array order matches the parameter order of saveMerchantInformation; keys that were never
     * saved read as null.
     */
    public String[] getMerchantInformation() {
        String[] information = new String[5];
        SharedPreferences sp = context.getSharedPreferences("merchantInformation", Context.MODE_PRIVATE);
        information[0] = sp.getString("merchantId",null);
        information[1] = sp.getString("shopName",null);
        information[2] = sp.getString("streetName",null);
        information[3] = sp.getString("storePhone",null);
        information[4] = sp.getString("type",null);
        return information;
    }
}
