/*
 * Saves and reloads one set of merchant details in the private SharedPreferences file
 * merchantInformation, so only the most recent save is kept.
 */
package com.example.Biz;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveClickMerchant {
    private Context context;
    public  SaveClickMerchant(Context context) {
        this.context = context;
    }

    /**
     * commit writes synchronously on the calling thread; passing null for a value removes that
     * key, which then reads back as null.
     */
    public void saveMerchantInformation(String merchantId,String shopName,String streetName,String storePhone,String type) {
        SharedPreferences sp = context.getSharedPreferences("merchantInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Id",merchantId);
        editor.putString("Name",shopName);
        editor.putString("adress",streetName);
        editor.putString("Phone",storePhone);
        editor.putString("types",type);
        editor.commit();
    }


    /**
     * Returns the five values in the same order as the parameters of saveMerchantInformation; any
     * key never saved comes back null.
     */
    public String[] getMerchantInformation() {
        String[] information = new String[5];
        SharedPreferences sp = context.getSharedPreferences("merchantInformation", Context.MODE_PRIVATE);
        information[0] = sp.getString("Id",null);
        information[1] = sp.getString("Name",null);
        information[2] = sp.getString("adress",null);
         information[3] = sp.getString("Phone",null);
         information[4] = sp.getString("types",null);
        return information;
    }
}
