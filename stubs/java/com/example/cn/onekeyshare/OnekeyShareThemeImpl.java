/*
 * Stand-in for OnekeyShareThemeImpl of ShareSDK's OnekeyShare (the share-menu library that ShareSDK
 * ships as source; the app keeps a few of its files under com.example.cn.onekeyshare and lacks this
 * one). Only the type, which PlatformPageLand/PlatformPagePort take. Sharing cannot be had here.
 */
package com.example.cn.onekeyshare;

public abstract class OnekeyShareThemeImpl {
}
