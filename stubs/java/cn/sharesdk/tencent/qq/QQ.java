/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): its name, for ShareSDK.getPlatform, and its
 * ShareParams. Sharing to QQ cannot be had here; see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
