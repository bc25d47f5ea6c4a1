/*
 * Portrait variant of the classic platform page. onCreate asks for portrait orientation before
 * running the base page's own creation. Whenever the base class needs an adapter for the hidden
 * platforms list, this class supplies the portrait adapter.
 */
package com.example.cn.onekeyshare.themes.classic.port;

import com.example.cn.onekeyshare.OnekeyShareThemeImpl;
import com.example.cn.onekeyshare.themes.classic.PlatformPage;
import com.example.cn.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort
		extends PlatformPage
{
	public PlatformPagePort(OnekeyShareThemeImpl theme)
	{
		super(theme);
	}

	public void onCreate()
	{
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> hiddenPlatforms)
	{
		return new PlatformPageAdapterPort(this, hiddenPlatforms);
	}
}
