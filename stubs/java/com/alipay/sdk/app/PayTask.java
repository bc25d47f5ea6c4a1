/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The served SDK
 * (com.alipay.sdk:alipaysdk-android 15.8.40, an AAR) has this PayTask(Activity) with
 * payV2(String, boolean), but paying goes through the Alipay app or its servers, a billing service
 * that cannot be had here. This plain stand-in answers every payment unpaid: the result map reads as
 * cancelled (resultStatus 6001), never 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as the real one blocks until the payment flow ends. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available; nothing was paid");
        result.put("result", "");
        return result;
    }
}
