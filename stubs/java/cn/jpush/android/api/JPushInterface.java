/*
 * Stand-in for the JPush (Jiguang push) Android SDK's JPushInterface (cn.jpush.android.api). The served
 * io.github.jpush:jiguang-sdk 5.1.17 is Jiguang's server-side REST client (cn.jiguang.sdk.*) and has no
 * JPushInterface, so this plain stand-in gives the members the app uses: the extras keys of a pushed
 * notification, and init and tag/alias calls that do nothing (no push service here).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    public static void cleanTags(Context context, int sequence) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
