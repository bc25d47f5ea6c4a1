/*
 * Stand-in for PlatformPageAdapterPort of ShareSDK's OnekeyShare classic theme (the portrait grid of
 * platforms, made by PlatformPagePort). Plain; sharing cannot be had here.
 */
package com.example.cn.onekeyshare.themes.classic.port;

import com.example.cn.onekeyshare.themes.classic.PlatformPage;
import com.example.cn.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> hiddenPlatforms) {
        super(page, hiddenPlatforms);
    }
}
