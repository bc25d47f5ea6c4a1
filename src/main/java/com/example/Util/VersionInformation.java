/*
 * Keeps the Context it is given. On each getVersionName call it asks the PackageManager for this
 * app's own package info and returns its versionName.
 */
package com.example.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取当前应用的版本信息。
 */
public class VersionInformation {
    private Context context;

    public VersionInformation(Context context) {
        this.context = context;
    }

    /**
     * 版本名，如 "1.0"；读不到时为空串。
     */
    public String getVersionName() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionName can be null if the manifest sets none. Only a failed lookup gives the
            // empty string.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
