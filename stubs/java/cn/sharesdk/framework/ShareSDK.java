/*
 * Stand-in for ShareSDK's ShareSDK entry point (cn.sharesdk.framework): init and stop do nothing;
 * getPlatform gives a Platform of that name whose shares never succeed.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
