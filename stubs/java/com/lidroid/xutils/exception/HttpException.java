/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception): the error handed to
 * RequestCallBack.onFailure, wrapping the I/O failure or carrying the reason phrase of the HTTP error
 * status the server answered with.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
    }
}
