/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments): its name, for ShareSDK.getPlatform, and its
 * ShareParams. Sharing to WeChat moments cannot be had here; see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
