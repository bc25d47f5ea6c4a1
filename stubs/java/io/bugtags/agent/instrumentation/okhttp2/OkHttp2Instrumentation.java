/*
 * Stand-in for Bugtags' OkHttp2Instrumentation (io.bugtags.agent, a crash/network-monitoring agent not
 * served by any registry): the calls its byte-code rewriting put into the app are handed straight on
 * to OkHttp 2, without monitoring.
 */
package io.bugtags.agent.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class OkHttp2Instrumentation {

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
