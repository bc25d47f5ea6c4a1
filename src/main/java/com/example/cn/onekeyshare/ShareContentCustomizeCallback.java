/*
 * Declares one callback that receives a share platform together with the parameters to be shared
 * on it.
 */
package com.example.cn.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback
{
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
