/*
 * Landscape variant of the classic platform page. onCreate asks for landscape orientation before
 * running the base page's own creation. Whenever the base class needs an adapter for the hidden
 * platforms list, this class supplies the landscape adapter.
 */
package com.example.cn.onekeyshare.themes.classic.land;

import com.example.cn.onekeyshare.OnekeyShareThemeImpl;
import com.example.cn.onekeyshare.themes.classic.PlatformPage;
import com.example.cn.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand
		extends PlatformPage
{
	public PlatformPageLand(OnekeyShareThemeImpl theme)
	{
		super(theme);
	}

	public void onCreate()
	{
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> hiddenPlatforms)
	{
		return new PlatformPageAdapterLand(this, hiddenPlatforms);
	}
}
