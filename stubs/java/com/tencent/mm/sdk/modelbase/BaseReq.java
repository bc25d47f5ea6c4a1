/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): the base of requests sent
 * through IWXAPI.sendReq. WeChat is a billing service that cannot be had here; see WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
