/*
 * Persists two read-or-not flags in a private SharedPreferences file named isRead, under the keys
 * gwcReadOrNo and newUserReadOrNo. Each save method pairs with the getter that reads the same key.
 */
package com.example.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageIsRead {

    Context context;

    public MessageIsRead(Context context) {
        this.context = context;
    }

    public void saveGoWuZhiNanRead(boolean result){
        SharedPreferences sp = context.getSharedPreferences("isRead", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("gwcReadOrNo", result);
        // commit writes to disk synchronously before returning; its success result is ignored.
        editor.commit();
    }

    public boolean getGouWuCheZhiNanReadOrNo(){
        SharedPreferences sp = context.getSharedPreferences("isRead", Context.MODE_PRIVATE);
        // Returns false until a value has been saved under this key.
        boolean temp = sp.getBoolean("gwcReadOrNo", false);
        return temp;
    }

    public void saveNewUserZhuCeRead(boolean result){
        SharedPreferences sp = context.getSharedPreferences("isRead", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("newUserReadOrNo", result);
        editor.commit();
    }

    public boolean getNewUserZhuCeReadOrNo(){
        SharedPreferences sp = context.getSharedPreferences("isRead", Context.MODE_PRIVATE);
        boolean temp = sp.getBoolean("newUserReadOrNo", false);
        return temp;
    }
}
