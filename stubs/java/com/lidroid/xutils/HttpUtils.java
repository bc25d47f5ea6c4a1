/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by any registry): a small working
 * replacement with only the members the app calls. Requests are real HTTP, handed on to OkHttp 2
 * (which honours the JVM's http.proxyHost/http.proxyPort through ProxySelector.getDefault()); they run
 * on OkHttp's background threads and the callback is delivered on the main looper, as xUtils does.
 * xUtils' in-memory response cache is not kept: configCurrentHttpCacheExpiry only records the value.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    /** xUtils' default connection and socket timeout. */
    private static final int DEFAULT_CONN_TIMEOUT = 15 * 1000;

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    /** One client shares its dispatcher and connection pool with the per-instance copies. */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final OkHttpClient client;

    private long currentRequestExpiry;

    public HttpUtils() {
        this(DEFAULT_CONN_TIMEOUT);
    }

    /** As in xUtils, the timeout applies to connecting and to reading (socket timeout). */
    public HttpUtils(int connTimeout) {
        client = BASE_CLIENT.clone();
        client.setConnectTimeout(connTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(connTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(connTimeout, TimeUnit.MILLISECONDS);
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    /** Connection timeout. */
    public HttpUtils configTimeout(int timeout) {
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Socket (read) timeout. */
    public HttpUtils configSoTimeout(int timeout) {
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * POST sends the body parameters form-encoded (UTF-8); GET puts them on the URL's query string.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            String form = params != null ? params.encodeBodyParams() : "";
            Request.Builder builder = new Request.Builder();
            if (method == HttpRequest.HttpMethod.POST) {
                builder.url(url).post(RequestBody.create(FORM, form));
            } else {
                if (form.length() > 0) {
                    url = url + (url.indexOf('?') < 0 ? "?" : "&") + form;
                }
                builder.url(url).get();
            }
            request = builder.build();
        } catch (final RuntimeException e) {
            // e.g. a URL that cannot be parsed
            main.post(new Runnable() {
                @Override
                public void run() {
                    HttpException error = new HttpException(e);
                    callBack.onFailure(error, error.getMessage());
                }
            });
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(new HttpException(e));
            }

            @Override
            public void onResponse(Response response) {
                if (response.code() >= 300) {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                    fail(new HttpException(response.code(), response.message()));
                    return;
                }
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(new HttpException(e));
                    return;
                }
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>((T) body));
                    }
                });
            }

            private void fail(final HttpException error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, error.getMessage());
                    }
                });
            }
        });
    }
}
