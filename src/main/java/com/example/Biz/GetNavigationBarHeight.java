/*
 * Resolves the platform's "navigation_bar_height" dimen by name at run time. getIdentifier returns
 * 0 when no such resource exists, and this method then returns 0 as well.
 */
package com.example.Biz;

import android.content.Context;
import android.content.res.Resources;

/**
 * 获取虚拟导航栏（navigation bar）的高度，单位像素；系统没有该值时为0。
 */
public class GetNavigationBarHeight {

    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
