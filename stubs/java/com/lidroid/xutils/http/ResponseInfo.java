/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http): the successful reply handed to
 * RequestCallBack.onSuccess; result holds the response body as a String.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
