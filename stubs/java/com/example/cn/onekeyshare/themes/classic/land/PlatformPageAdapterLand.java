/*
 * Stand-in for PlatformPageAdapterLand of ShareSDK's OnekeyShare classic theme (the landscape grid of
 * platforms, made by PlatformPageLand). Plain; sharing cannot be had here.
 */
package com.example.cn.onekeyshare.themes.classic.land;

import com.example.cn.onekeyshare.themes.classic.PlatformPage;
import com.example.cn.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> hiddenPlatforms) {
        super(page, hiddenPlatforms);
    }
}
