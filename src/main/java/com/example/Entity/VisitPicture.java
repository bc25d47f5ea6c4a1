package com.example.Entity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Fetches a recommended product list over HTTP on a background thread and logs the decoded
 * entries. initData posts the JSON body {"isCommend":"1"} and stores the raw response text in
 * complete, then calls json(). json decodes complete into a LinkedList of Xiala and logs three
 * getters for each element. Both steps run on the same worker thread, so complete is written
 * before json reads it.
 */
public class VisitPicture {
     private Gson gson;
    private String complete;
    private void initData() {
            // execute() below blocks until the server replies, so the request runs on its own
            // thread rather than the caller's; Android refuses network calls made on the main
            // thread.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    String url = "http://203.0.113.7/product/productList.do";
                    gson = new Gson();

                    Map<String, String> map = new HashMap<>();
                    map.put("isCommend", "1");
                    String strgson = gson.toJson(map);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strgson)).build();

                    Log.e("result111111111111", request.toString());
                    try {

                        Response response = client.newCall(request).execute();


                        //执行请求操作，response就是服务器返回的数据
                        if (!response.isSuccessful()) {
                            // Closes the body before throwing so the connection is released; the
                            // IOException is caught below and only printed, so json() is never
                            // reached on this path.
                            response.body().close();
                            throw new IOException("Unexcepted code" + response);
                        } else {

                            // string() reads the whole body into memory and closes it, so the body
                            // can be read only once.
                            complete = response.body().string();

                            Log.e("cccccccc111111111111", "onComplete" + complete);

                            json();

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }).start();
        }

    private void json() {
        Type type = new TypeToken<LinkedList<Xiala>>() {
        }.getType();

        Gson gson = new Gson();

        // Uses the TypeToken type built above, which keeps the LinkedList element type that a
        // plain class literal would lose.
        LinkedList<Xiala> fruitlistss = gson.fromJson(complete, type);

        for (final Xiala xiala : fruitlistss) {

            Log.e("aaa", "11111111111111111=" + xiala.getName());
            Log.e("aaa", "22222222222222222=" + xiala.getJiage());
            Log.e("aaa", "33333333333333333=" + xiala.getOldjiage());

        }

    }
}
