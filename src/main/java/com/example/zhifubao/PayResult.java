/*
 * Reads a payment result map, keeping only the "resultStatus" and "result" entries as strings.
 */
package com.example.zhifubao;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 Map 里的 resultStatus（如 "9000" 表示成功）和 result。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map, or one lacking either key, leaves that field null; any other keys are
        // ignored.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
