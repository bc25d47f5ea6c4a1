/*
 * Stand-in for PlatformPage of ShareSDK's OnekeyShare classic theme (the page of platforms to share
 * to; the app keeps its land/port subclasses and lacks this one). Plain: onCreate makes the page's
 * adapter through newAdapter; the orientation requests do nothing. Sharing cannot be had here.
 */
package com.example.cn.onekeyshare.themes.classic;

import com.example.cn.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

public abstract class PlatformPage {

    protected final OnekeyShareThemeImpl impl;

    protected PlatformPageAdapter adapter;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void onCreate() {
        adapter = newAdapter(new ArrayList<Object>());
    }

    protected void requestLandscapeOrientation() {
    }

    protected void requestPortraitOrientation() {
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> hiddenPlatforms);
}
