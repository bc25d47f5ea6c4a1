/*
 * Stand-in for PlatformPageAdapter of ShareSDK's OnekeyShare classic theme (the grid of platforms on
 * a PlatformPage). Plain: it keeps its page and the hidden platforms. Sharing cannot be had here.
 */
package com.example.cn.onekeyshare.themes.classic;

import java.util.ArrayList;

public abstract class PlatformPageAdapter {

    protected final PlatformPage page;

    protected final ArrayList<Object> hiddenPlatforms;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> hiddenPlatforms) {
        this.page = page;
        this.hiddenPlatforms = hiddenPlatforms;
    }
}
