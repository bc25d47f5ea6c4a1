/*
 * Wraps the shop's HTTP API for an Android client. Each public method first asks netWork whether a
 * network exists, then builds a GET URL or a POST form body and sends it asynchronously through
 * xUtils HttpUtils. The callback parses the JSON reply with fastjson and turns it into one Message
 * for the Handler given at construction. A code of "200" counts as success, and the "data" field
 * is usually forwarded as text under the bundle key "data"; the what value tells the receiver
 * which request, and sometimes which branch, answered. Transport failures mostly become what 100,
 * and many server rejections also toast the server's msg through alert. Methods return at once and
 * results arrive later on the handler's thread, and what codes repeat across methods, so one
 * handler should only issue calls whose codes it can tell apart.
 */
package com.example.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpManger {

    /**
     * Text that noNet shows. It is never reassigned in this class, and inside netWork a local
     * variable of the same name hides it.
     */
    private String state = "无网络连接";

    /**
     * Receiver of every result. Callbacks post to it with sendMessage, which only queues the
     * message: it is handled on the thread that owns this Handler's Looper, after the posting
     * callback has returned.
     */
    private Handler handler;

    /**
     * Used both for the ConnectivityManager lookup in netWork and for every Toast. The anonymous
     * callbacks capture this object, so the context stays referenced until each outstanding
     * request completes.
     */
    private Context context;

    /**
     * Both arguments are stored without checks. A null context fails at the first netWork call,
     * while a null handler fails only when a response arrives.
     */
    public HttpManger(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Requests the product figure list with no parameters. Code 200 posts what 2 with the data
     * text; any other code and any transport failure both post what 100.
     */
    public void getlunbo() {
        if (netWork()) {
            // The int given to HttpUtils is the connection timeout in milliseconds, here one
            // second. Methods that use the no-argument constructor keep the library's default
            // timeouts and can wait longer.
            HttpUtils utils = new HttpUtils(1000);
            // The trailing ? only adds an empty query. The String type argument makes xUtils hand
            // the body to onSuccess as text in responseInfo.result.
            utils.send(HttpRequest.HttpMethod.GET, "http://api.fruitshop.example/phone/product/figure?",
                    new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123","==+++"+responseInfo.result);
                    // A null body skips parsing entirely, so the handler receives no message for
                    // that response.
                    if (responseInfo.result != null) {
                        try {
                            // The whole body is parsed as the envelope. getString on a numeric
                            // code still gives text: a JSON number 200 becomes the string 200 and
                            // passes the comparison below.
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            // If code is absent, getString returns null and equals throws. The
                            // catch only prints the trace, so the handler gets no message for this
                            // request.
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle bundle = new Bundle();
                                // getString serialises an array or object back to JSON text, so
                                // the receiver must parse data again. For example, a list payload
                                // arrives as the string of that list.
                                bundle.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(bundle);
                                // What 2 is also the success code of getboxAndfruit and login, so
                                // a handler that issues more than one of these cannot tell the
                                // replies apart by code.
                                m.what = 2;
                                handler.sendMessage(m);
                            } else {
                                Message m = new Message();
                                m.what = 100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            // Parse errors and a missing code end here. The trace is printed and
                            // nothing is posted, which is unlike the later no-argument getshouye.
                            e.printStackTrace();
                        }
                    }
                }

                // onFailure receives the library's network errors, such as timeouts, failed
                // connections and error statuses. The exception and its text are dropped, and only
                // what 100 is posted.
                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            // Offline path: netWork has already shown its own long toast, and noNet adds a short
            // one with the state text. The handler gets nothing.
            noNet();
        }
    }



    //主界面商品请求
    public void getMain(String groups) {
        // Loads the product list for groups. Success posts what 3, a non-200 code posts 11, and a
        // transport failure posts 110 rather than the 100 most methods use. groups is concatenated
        // as given, so it must already be URL-safe.
        if (netWork()) {
            HttpUtils utils = new HttpUtils(1000);
            // Cached GET replies expire after 1000 ms, so repeating the same URL within a second
            // may be answered from the library cache instead of the server.
            utils.configCurrentHttpCacheExpiry(1000);
            String url = "http://api.fruitshop.example/phone/product/findProductList?groups=" + groups;
            // send returns immediately and the reply comes later through the callback, so getMain
            // itself hands the caller nothing.
            utils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // This callback has no null check on the body. fastjson returns null
                            // for null text, the next getString throws, and the catch absorbs it
                            // without posting.
                            Log.i("123","===--++"+responseInfo.result);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                if (jsonObject.getString("code").equals("200")) {
                                    Bundle b = new Bundle();
                                    b.putString("data",
                                            jsonObject.getString("data"));
                                    Message m = new Message();
                                    m.setData(b);
                                    // What 3 reports a product list; getMain1 and the paged
                                    // getshouye use the same 3, 11 and 110 codes, so one handler
                                    // can serve all three.
                                    m.what = 3;
                                    handler.sendMessage(m);
                                } else {
                                    Message m=new Message();
                                    // What 11 means the server answered with a code other than
                                    // 200. The body is not forwarded, so the server's msg does not
                                    // reach the handler.
                                    m.what=11;
                                    handler.sendMessage(m);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            // What 110 separates a transport failure from the server rejection 11
                            // above, so the receiver can react to each differently.
                            m.what=110;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }


    /**
     * Same request shape and codes as getMain, with userid added to the query. Both values are
     * inserted as given and must already be URL-safe.
     */
    public void getMain1(String groups, String userid) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils(1000);
            utils.configCurrentHttpCacheExpiry(1000);
            // Example: groups 2 and userid 15 make the query findProductList?groups=2&userid=15.
            String url = "http://api.fruitshop.example/phone/product/findProductList?groups=" + groups + "&userid=" + userid;
            utils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Like getMain, this callback relies on the try block for a null body.
                            // The null parse result makes the next call throw, and nothing is
                            // posted.
                            Log.i("123", "===--++" + responseInfo.result);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                if (jsonObject.getString("code").equals("200")) {
                                    Bundle b = new Bundle();
                                    b.putString("data",
                                            jsonObject.getString("data"));
                                    Message m = new Message();
                                    m.setData(b);
                                    m.what = 3;
                                    handler.sendMessage(m);
                                } else {
                                    Message m = new Message();
                                    m.what = 11;
                                    handler.sendMessage(m);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m = new Message();
                            m.what = 110;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }


    //首页商品分页请求
    public void getshouye(String groups, final String pageSize, final String pageLimit) {
        // Pages through the group's product list. pageSize and pageLimit are sent exactly as
        // given. The codes match getMain (3, 11 and 110), so the first load and later pages can
        // share one handler.
        if (netWork()) {
            HttpUtils utils = new HttpUtils(1000);
            // Example: groups 1, pageSize 2 and pageLimit 10 give
            // findProductList?groups=1&pageSize=2&pageLimit=10.
            String url = "http://api.fruitshop.example/phone/product/findProductList?" + "groups=" + groups + "&pageSize=" + pageSize + "&pageLimit=" + pageLimit;
            // No cache expiry is set here, so the library's default GET cache setting applies,
            // unlike getMain and getMain1.
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1===--++" + responseInfo.result);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                        if (jsonObject.getString("code").equals("200")) {
                            Bundle b = new Bundle();
                            b.putString("data", jsonObject.getString("data"));
                            Message m = new Message();
                            m.setData(b);
                            m.what = 3;
                            handler.sendMessage(m);
                        }else{
                            Message m=new Message();
                            // A non-200 reply posts the bare what 11 with no bundle. A page
                            // request therefore cannot tell the receiver why it failed.
                            m.what=11;
                            handler.sendMessage(m);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=110;
                    handler.sendMessage(m);
                }
            });

        }else{
            noNet();
        }
    }


    //按类型获取商品列表
    public void getboxAndfruit(String types) {
        // Filters the product list by types. Success posts what 2 with the list text, and every
        // failure posts 100. types is inserted into the query as given.
        if (netWork()) {
            // The no-argument constructor keeps the library's default timeouts, so this request
            // can wait longer than the one-second ones above.
            HttpUtils utils = new HttpUtils();
            // The query starts with ?& before types. For types 3 the URL ends
            // findProductList?&types=3.
            String url = "http://api.fruitshop.example/phone/product/findProductList?&types=" + types;
            utils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("123", "+----" + responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals(
                                            "200")) {
                                        Bundle b = new Bundle();
                                        b.putString("data",
                                                jsonObject.getString("data"));
                                        Message m = new Message();
                                        m.setData(b);
                                        // What 2 is shared with getlunbo and login. Keep this call
                                        // off handlers that also wait for those.
                                        m.what = 2;
                                        handler.sendMessage(m);
                                    }else{
                                        Message m=new Message();
                                        m.what=100;
                                        handler.sendMessage(m);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }



    /**
     * Requests the group-order figure for product id. It uses a one-second connection timeout and
     * one-second cache expiry, and success posts what 10 with the figure as decimal text.
     */
    public void findTuanshuliang(String id) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils(1000);
            utils.configCurrentHttpCacheExpiry(1000);
            // id is the last path segment: for id 42 the path ends groupProductOrder/42.
            String url = "http://api.fruitshop.example/phone/order/groupProductOrder/" + id;
            utils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("123", "1-1--" + responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals(
                                            "200")) {
                                        Bundle b = new Bundle();
                                        // getIntValue returns 0 when data is missing or null, so
                                        // the receiver sees 0 rather than an error. A data of 7
                                        // becomes the string 7, which fits the string key other
                                        // methods use. A non-numeric data throws, and the catch
                                        // absorbs it.
                                        b.putString("data",jsonObject.getIntValue("data")+"");
                                        Message m = new Message();
                                        m.setData(b);
                                        // What 10 is also gettypeList's success code.
                                        m.what = 10;
                                        handler.sendMessage(m);
                                    }else{
                                        Message m=new Message();
                                        m.what=100;
                                        handler.sendMessage(m);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }


    //判断用户进入是否有订单的接口
    public void finduserintoTim(String userid, String meritemids, String tradestatus) {
        // Asks for an order count for userid, meritemids and tradestatus. Besides the
        // constructor's one-second connection timeout it sets one-second socket and connection
        // timeouts, so a slow server quickly becomes what 100.
        if (netWork()) {
            HttpUtils utils = new HttpUtils(1000);
            utils.configCurrentHttpCacheExpiry(1000);
            // configSoTimeout bounds the wait for data once connected. Together with the
            // connection limit, a reply slower than about a second goes to onFailure.
            utils.configSoTimeout(1000);
            utils.configTimeout(1000);
            // Example: userid 5, meritemids 9 and tradestatus 1 give
            // findorderCount?userid=5&meritemids=9&tradestatus=1. Each value is inserted
            // unencoded.
            String url = "http://api.fruitshop.example/phone/order/findorderCount?userid=" + userid + "&meritemids=" + meritemids + "&tradestatus=" + tradestatus;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "2---" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                // data is compared as text: 0 gives what 12, and any other value,
                                // such as 1 or 5, gives 11. A missing data field makes equals
                                // throw, so nothing is posted even though the bundle was built.
                                if (jsonObject.getString("data").equals("0")) {
                                    m.what = 12;
                                } else {
                                    m.what = 11;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m = new Message();
                                m.what = 100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }else{
            noNet();
        }
    }


    //点击分类接口
    public void getAllTypeFruit(String producttypeid) {
        // Filters products by producttypeid and posts what 4 on success. gettype also uses 4, so a
        // handler that issues both cannot separate the replies by code.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // Example: producttypeid 6 gives findProductList?&producttypeid=6. The value is not
            // encoded.
            String url = "http://api.fruitshop.example/phone/product/findProductList?&producttypeid=" + producttypeid;
            utils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("123", "1----" + responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals(
                                            "200")) {
                                        Bundle b = new Bundle();
                                        b.putString("data",
                                                jsonObject.getString("data"));
                                        Message m = new Message();
                                        m.setData(b);
                                        m.what = 4;
                                        handler.sendMessage(m);
                                    }else{
                                        Message m=new Message();
                                        m.what=100;
                                        handler.sendMessage(m);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }


    /**
     * Fetches the product type list with no parameters. Success posts what 4 with the list as JSON
     * text, the same code getAllTypeFruit uses.
     */
    public void gettype() {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            String url = "http://api.fruitshop.example/phone/product/findProductType?";
            utils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("123", responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals(
                                            "200")) {
                                        Bundle b = new Bundle();
                                        b.putString("data",
                                                jsonObject.getString("data"));
                                        Message m = new Message();
                                        m.setData(b);
                                        m.what = 4;
                                        handler.sendMessage(m);
                                    }else{
                                        Message m=new Message();
                                        m.what=100;
                                        handler.sendMessage(m);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }


    /**
     * Sends the client's version string in the path. Success posts what 6 with a boolean under
     * data, a non-200 code posts 8, and only a transport failure posts 100.
     */
    public void getVersionurl(String versionsNum) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // versionsNum becomes the last path segment: a version 1.2 gives a path ending a/1.2.
            String url = "http://api.fruitshop.example/phone/versions/a/" + versionsNum;
            utils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("123", "====++" + responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals(
                                            "200")) {
                                        Bundle b = new Bundle();
                                        // putBoolean needs a primitive, so getBoolean's Boolean is
                                        // unboxed. A missing or null data throws into the catch
                                        // and nothing is posted. A JSON true and the text true
                                        // both give true.
                                        b.putBoolean("data",
                                                jsonObject.getBoolean("data"));
                                        Message m = new Message();
                                        m.setData(b);
                                        m.what = 6;
                                        handler.sendMessage(m);
                                    }else{
                                        Message m=new Message();
                                        // What 8 keeps a server rejection apart from the transport
                                        // failure 100 for this request.
                                        m.what=8;
                                        handler.sendMessage(m);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }

    /**
     * Posts name and pwd as form fields. Code 200 posts what 2 with the user data text. Any other
     * code posts 100 and also toasts the server's msg.
     */
    public void login(final String name, final String pwd) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            // addBodyParameter turns the request into a form body, so these values travel in the
            // POST body rather than in the URL.
            params.addBodyParameter("name", name);
            params.addBodyParameter("pwd", pwd);

            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/login", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("123", "==----" + responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals(
                                            "200")) {
                                        Bundle b = new Bundle();
                                        b.putString("data",
                                                jsonObject.getString("data"));
                                        Message m = new Message();
                                        m.setData(b);
                                        m.what = 2;
                                        handler.sendMessage(m);
                                    } else {
                                        Message m=new Message();
                                        m.what=100;
                                        handler.sendMessage(m);
                                        // sendMessage only queues the message, so this toast is
                                        // created before the handler processes what 100. Both run
                                        // on the callback's thread.
                                        alert(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }

    /**
     * Posts the four registration fields. A 200 reply is split by the state flag: true posts what
     * 1 and false posts 9. Both carry the server's msg under msg.
     */
    public void register(String loginName, String phone, String password, String registerCode) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("loginName", loginName);
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("password", password);
            params.addBodyParameter("registerCode", registerCode);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/registerBuyer", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The body is logged before the null check below.
                            Log.i("123", responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals("200")) {
                                        Bundle b = new Bundle();
                                        b.putString("msg",jsonObject.getString("msg"));
                                        Message m = new Message();
                                        m.setData(b);
                                        // The if unboxes getBoolean's Boolean. A missing state
                                        // throws, the catch prints it, and the message built above
                                        // is never sent.
                                        if (jsonObject.getBoolean("state")) {
                                            m.what = 1;
                                        } else {
                                            m.what=9;
                                        }
                                        handler.sendMessage(m);
                                    } else {
                                        Message m=new Message();
                                        m.what=100;
                                        handler.sendMessage(m);
                                        // A non-200 code gets both what 100 and a toast of msg. A
                                        // transport failure gets only what 100.
                                        alert(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }


    //注册时候获取验证码
    public void getRegisterCode(String phone) {
        // Asks the server to send a registration code. phone is placed in the path of a POST.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // Example: phone 13800000000 makes the last path segment that same digit string,
            // inserted unencoded.
            String url = "http://api.fruitshop.example/phone/buyer/register/sendRegisterCodeBtn/" + phone;
            RequestParams params = new RequestParams();
            params.addBodyParameter("phone", phone);

            utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "----====" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                // What 3 carries no bundle: the screen learns only that the
                                // request was accepted. getChangepassCode uses the same code.
                                m.what = 3;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }
    }


    //个人中心修改资料
    public void ChangeUserInfo(String nickname, String birthdate, String gender, String profession, String name, String pwd, final String aa) {
        // Posts the profile fields plus name and pwd. aa only chooses the reply code: 1 to 4 map
        // to what 5 to 8, so the caller picks the code it will receive.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("nickname", nickname);
            params.addBodyParameter("birthdate", birthdate);
            params.addBodyParameter("gender", gender);
            params.addBodyParameter("profession", profession);
            params.addBodyParameter("name", name);
            params.addBodyParameter("pwd", pwd);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/updateBuyer", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "++====--" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                // Example: aa 3 selects what 7. aa 5 matches no branch, so what
                                // stays at Message's default 0. A null aa throws inside the try,
                                // and nothing is posted.
                                if (aa.equals("1")) {
                                    m.what = 5;
                                } else if (aa.equals("2")) {
                                    m.what = 6;
                                } else if (aa.equals("3")) {
                                    m.what = 7;
                                } else if (aa.equals("4")) {
                                    m.what = 8;
                                }
                                // Every matched and unmatched aa reaches this send, so an
                                // unexpected aa still produces a message, with what 0.
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    //个人中心按状态获取优惠券
    public void getCoupons(String userid, String couponstatus, final int aa) {
        // Loads coupons for userid filtered by couponstatus. aa 1, 2 or 3 comes back as what 1, 2
        // or 3, so one handler can route replies from calls with different statuses. Other aa
        // values give what 0.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // Example: userid 7 and couponstatus 0 give findcoupons/7?couponstatus=0. userid is a
            // path segment and couponstatus a query value.
            String url = "http://api.fruitshop.example/phone/coupon/findcoupons/" + userid + "?couponstatus=" + couponstatus;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "====--" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                if (aa == 1) {
                                    m.what = 1;
                                } else if (aa == 2) {
                                    m.what = 2;
                                } else if (aa == 3) {
                                    m.what = 3;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                // A rejection posts 100, so it never collides with the 1 to 3
                                // success codes chosen by aa.
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //修改密码
    public void changepass(String phone, String newPaw, String code) {
        // Sends phone, the new password and the code as path segments of a GET. Success posts the
        // empty what 5. Rejections and failures both post 100, with no toast.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // Only newPaw goes through Uri.encode, so a space or / in it is percent-escaped and
            // cannot split the path: a b/c becomes a%20b%2Fc. phone and code are inserted as
            // given.
            String url = "http://api.fruitshop.example/phone/buyer/updatePassword/" + phone + "/" + Uri.encode(newPaw) + "/" + code;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 5;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //获取修改密码验证码
    public void getChangepassCode(String phone) {
        // Requests a password-change code for phone, which goes in the path. Success posts the
        // empty what 3, the same code getRegisterCode uses. Rejections post 100 without a toast.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            String url = "http://api.fruitshop.example/phone/buyer/update/sendCodeBtn/" + phone;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 3;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //添加商品到购物车
    public void addCar(String itemid, String itemnum, String userid, final int aa) {
        // Adds itemnum of itemid to userid's cart through GET path segments.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // With a one-second cache expiry, repeating the identical add URL within a second may
            // be answered from cache instead of reaching the server.
            utils.configCurrentHttpCacheExpiry(1000);
            // Example: itemid 12, itemnum 2 and userid 7 give addCart/12/2/7.
            String url = "http://api.fruitshop.example/phone/cart/addCart/" + itemid + "/" + itemnum + "/" + userid;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "00====--++" + responseInfo.result);
                    Log.i("123", "1==========");
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b1 = new Bundle();
                                b1.putString("data", jsonObject.getString("data"));
                                b1.putString("msg", jsonObject.getString("msg"));
                                Message m = new Message();
                                m.setData(b1);

                                // With state true, aa 1 gives what 9 and any other aa gives 10;
                                // state false gives 8. Every case carries data and msg, so the
                                // receiver can show msg for the false case. A missing state throws
                                // and nothing is posted.
                                if (jsonObject.getBoolean("state")) {
                                    if (aa == 1) {
                                        m.what = 9;
                                    } else {
                                        m.what = 10;
                                    }
                                } else {
                                    m.what = 8;

                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //查找购物车
    public void findCar(String userid) {
        // Lists userid's cart with a one-second connection timeout and cache expiry. Success posts
        // what 5 with the cart text; a rejection posts 100 and toasts msg.
        if (netWork()) {
            HttpUtils utils = new HttpUtils(1000);
            utils.configCurrentHttpCacheExpiry(1000);
            // userid is the final path segment: for 7 the path ends findCartList/7.
            String url = "http://api.fruitshop.example/phone/cart/findCartList/" + userid;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "5---" + responseInfo.result);
                    Log.i("123", "12----------");
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 5;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }
    }


    //商品详情
    public void getproductDetail(String id, String userid) {
        // Fetches product id's details, with userid in the query. All timeouts are one second and
        // cached replies expire after one second. Success posts what 7, and anything else posts
        // 100.
        if (netWork()) {
            HttpUtils utils = new HttpUtils(1000);
            utils.configCurrentHttpCacheExpiry(1000);
            utils.configSoTimeout(1000);
            utils.configTimeout(1000);
            // Example: id 12 and userid 7 give productDetails/12?userid=7.
            String url = "http://api.fruitshop.example/phone/product/productDetails/" + id + "?userid=" + userid;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1---" + responseInfo.result);
                    if (responseInfo.result != null) {
                        // No try block surrounds this parse, so a malformed body or a missing code
                        // field throws out of onSuccess rather than being printed.
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                        if (jsonObject.getString("code").equals("200")) {
                            Bundle b = new Bundle();
                            b.putString("data", jsonObject.getString("data"));
                            Message m = new Message();
                            m.setData(b);
                            m.what = 7;
                            handler.sendMessage(m);
                        } else {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Removes cart entry id for userid through GET path segments, with one-second timeouts and
     * cache expiry. Success posts what 5 with no bundle, which is the same code findCar posts with
     * its list.
     */
    public void deteleCarFriut(String id, String userid) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            utils.configCurrentHttpCacheExpiry(1000);
            utils.configSoTimeout(1000);
            utils.configTimeout(1000);
            String url = "http://api.fruitshop.example/phone/cart/delCart/" + id + "/" + userid;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 5;
                                // A handler that runs both findCar and this delete can tell them
                                // apart only because this message's data bundle is empty.
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //提交订单
    public void submitOrder(String userid, String username, String regionid, final String meritemids, String itemnums, String couponid, String payment, final int aa,
                            String payPwd) {
        // Posts an order built from user, item ids, item counts, coupon, payment method and
        // payment password. On a 200 reply, aa chooses the code: 1 gives what 2, 2 gives 3, and 3
        // gives 4 or 20 depending on state. Other aa values give 0.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("username", username);
            params.addBodyParameter("meritemids", meritemids);
            params.addBodyParameter("itemnums", itemnums);
            params.addBodyParameter("couponid", couponid);
            params.addBodyParameter("payment", payment);
            params.addBodyParameter("payPwd", payPwd);
            // Each field is a form value, so commas or other separators inside meritemids and
            // itemnums reach the server unchanged.
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/order/submitOrder?", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("123", "1====" + responseInfo.result);
                            if (responseInfo.result != null) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                                    if (jsonObject.getString("code").equals("200")) {
                                        Bundle b = new Bundle();
                                        // Here data holds the whole raw body and datas holds only
                                        // the data field. payfor uses the reverse keys.
                                        b.putString("data", responseInfo.result);
                                        b.putString("datas", jsonObject.getString("data"));
                                        Message m = new Message();
                                        m.setData(b);
                                        if (aa == 1) {
                                            m.what = 2;
                                        } else if (aa == 2) {
                                            m.what = 3;
                                        } else if (aa == 3) {
                                            // Only the aa 3 branch reads state, so for aa 1 and 2
                                            // a missing state field causes no error.
                                            if (jsonObject.getBoolean("state")) {
                                                m.what = 4;
                                            } else {
                                                m.what = 20;
                                            }
                                        }
                                        handler.sendMessage(m);
                                    } else {
                                        Message m=new Message();
                                        m.what=100;
                                        handler.sendMessage(m);
                                        // A rejection posts 100 and then toasts the server's msg.
                                        // A transport failure gives only 100.
                                        alert(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    });
        } else {
            noNet();
        }
    }


    //获取店铺
    public void getMerchat() {
        // Fetches shops with a POST that has no body. Success posts what 3 with the shop list
        // text; other codes and failures post 100 with no toast.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/merchant/findMerchant?",
                    new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "2----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 3;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //保存用户所选店铺地址
    public void saveAdress(String userid, String merchantid) {
        // Sends userid and merchantid as query values of a GET. Success posts the empty what 4,
        // and a rejection also toasts msg.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // Example: userid 7 and merchantid 3 give saveAddress?&userid=7&merchantid=3.
            String url = "http://api.fruitshop.example/phone/buyer/saveAddress?&userid=" + userid + "&merchantid=" + merchantid;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {

                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 4;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //个人中心界面请求订单中需要传入三个参数
    public void findOrderList(String userid, String tradestatus, String type) {
        // Posts userid, tradestatus and type as form fields. Success posts what 5 with the order
        // list text; a rejection posts 100 and toasts msg.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("tradestatus", tradestatus);
            params.addBodyParameter("type", type);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/order/findorderList?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "4-----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 5;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //获取门店详情
    public void getphone(String id) {
        // Posts a shop id to the merchant detail endpoint. Success posts what 8 with the detail
        // text. getMerchant sends the same request and posts the same codes.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", id);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/merchant/findMerchantDetil?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 8;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //未支付订单的支付的接口
    public void onpay(String id, String payment, int aa, String payPwd) {
        // Pays existing order id with payment and payPwd. aa works as in submitOrder but with
        // different codes: 1 gives what 1, 2 gives 2, and 3 gives 7 or 13 depending on state.
        // Other values give 0.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", id);
            params.addBodyParameter("payment", payment);
            params.addBodyParameter("payPwd", payPwd);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/order/submitOrders?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "2----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                // Keys follow submitOrder: data is the raw body and datas is the
                                // data field.
                                b.putString("data", responseInfo.result);
                                b.putString("datas", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                // Example: aa 3 with state false posts 13. aa 1 never reads state,
                                // so a reply without it still posts 1.
                                if (aa == 1) {
                                    m.what = 1;
                                } else if (aa == 2) {
                                    m.what = 2;
                                } else if (aa == 3) {
                                    if (jsonObject.getBoolean("state")) {
                                        m.what = 7;
                                    } else {
                                        m.what = 13;
                                    }
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //待支付界面进行删除订单的接口
    public void deleteOrder(String id, String userid) {
        // Deletes order id for userid through GET path segments. Success posts the empty what 3;
        // anything else posts 100 with no toast.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            utils.configCurrentHttpCacheExpiry(1000);
            // Example: id 20 and userid 7 give del/20/7.
            String url = "http://api.fruitshop.example/phone/order/del/" + id + "/" + userid;
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 3;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    //保存增加地址
    public void AddPostAddress(String id, String userid, String merchantid, String addressdetall, String name, String phone, String userpin, String addressname) {
        // Posts an address record that includes id and merchantid. Success posts the empty what 1,
        // and a rejection posts 100 without a toast. addquanguoadress posts to the same endpoint
        // without merchantid.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", id);
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("merchantid", merchantid);
            params.addBodyParameter("addressdetall", addressdetall);
            params.addBodyParameter("name", name);
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("userpin", userpin);
            params.addBodyParameter("addressname", addressname);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/addPostAddress?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    //查找地址列表
    public void findAddress(final String userid, String userpin) {
        // Lists userid's addresses and posts what 1 with the list text. There is no offline
        // branch, so when netWork returns false only its own toast appears and noNet is not
        // called.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("userpin", userpin);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/findAddressList?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "8===" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                // What 1 is also the success code of deleteAdress, AddPostAddress
                                // and addquanguoadress. Only this one carries a list under data.
                                m.what = 1;
                                handler.sendMessage(m);

                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }
    }


    //获取门店详情
    public void getMerchant(String id) {
        // Same request and codes as getphone: id is posted to the merchant detail endpoint, and
        // success posts what 8 with data.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", id);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/merchant/findMerchantDetil?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data",
                                        jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 8;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    /**
     * Posts the address id for deletion. Success posts what 1 with whatever data the server
     * returns, the same code findAddress uses for its list.
     */
    public void deleteAdress(String id) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", id);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/delPostAddress?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Posts userid and an address id. Success posts the empty what 4. defaulAdress1 sends the same
     * request with userpin added and posts the same codes.
     */
    public void defaulAdress(String userid, String id) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("id", id);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/defaultAddress?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 4;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //获取热门城市信息
    public void changecity() {
        // Fetches hot addresses by GET with no parameters. Success posts what 1 with the list
        // text.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            utils.send(HttpRequest.HttpMethod.GET, "http://api.fruitshop.example/phone/address/hotAddress", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1====" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Loads home page data. Unlike the other methods in this class, a parse exception also posts
     * what 100 and being offline posts what 20 instead of calling noNet. Only a null body leaves
     * the handler without a message.
     */
    public void getshouye() {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET, "http://api.fruitshop.example/phone/product/homePageInfo", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                // A rejection toasts msg after posting 100.
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Posting 100 from the catch means a malformed body or a missing code
                            // still reaches the handler as a failure.
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }else{
            // What 20 is the offline signal for this request. netWork has already shown its toast,
            // and the handler decides what else to do.
            Message m=new Message();
            m.what=20;
            handler.sendMessage(m);
        }
    }


    /**
     * Fetches promotion data with a POST that has no body. Success posts what 1 with the text. The
     * callback has no try block, so a parse error or a missing code throws out of onSuccess.
     */
    public void getmiaosha() {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/promotion/skillPro?", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                        if (jsonObject.getString("code").equals("200")) {
                            Bundle b = new Bundle();
                            b.putString("data", jsonObject.getString("data"));
                            Message m = new Message();
                            m.setData(b);
                            m.what = 1;
                            handler.sendMessage(m);
                        } else {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    //秒杀查看是否抢购
    public void getmiaosha1(String userid) {
        // Same endpoint and codes as getmiaosha, with userid sent as a form field. This callback
        // also has no try block around the parse.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/promotion/skillPro?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                        if (jsonObject.getString("code").equals("200")) {
                            Bundle b = new Bundle();
                            b.putString("data", jsonObject.getString("data"));
                            Message m = new Message();
                            m.setData(b);
                            m.what = 1;
                            handler.sendMessage(m);
                        } else {
                            Message m=new Message();
                            m.what=100;
                            handler.sendMessage(m);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }



    /**
     * Posts to the coupon grab endpoint with userId in the path and no body. A 200 reply is split
     * by state into what 1 for true or 2 for false, both carrying data. A rejection posts 100 and
     * toasts msg.
     */
    public void getyouhuiquan(String userId) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            String url = "http://api.fruitshop.example/phone/promotion/promotionCouponRob/" + userId;
            utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                // A missing state makes the unboxing throw. The catch prints it,
                                // and nothing is posted.
                                if (jsonObject.getBoolean("state")) {
                                    m.what = 1;
                                } else {
                                    m.what = 2;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }

    }


    //促销抢购下单
    public void qianggou(String userId, String promotionId, String payment) {
        // Places a promotion order, with userId, promotionId and payment as path segments of a
        // POST. As in getyouhuiquan, state true posts what 1 and false posts 2.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Example: userId 8, promotionId 3 and payment 1 end the path in payorder/8/3/1.
            String url = "http://api.fruitshop.example/phone/promotion/payorder/" + userId + "/" + promotionId + "/" + payment;
            utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1---" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                if (jsonObject.getBoolean("state")) {
                                    m.what = 1;
                                } else {
                                    m.what = 2;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }
    }

    //促销下单
    public void buyok(String userId, String promotionId) {
        // Orders promotionId for userId through path segments. state true posts what 7 and false
        // posts 8. Both carry data and msg, so the false case can show msg.
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            // Example: userId 8 and promotionId 3 give order/8/3.
            String url = "http://api.fruitshop.example/phone/promotion/order/" + userId + "/" + promotionId;
            utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObect = JSONObject.parseObject(responseInfo.result);
                            if (jsonObect.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObect.getString("data"));
                                b.putString("msg", jsonObect.getString("msg"));
                                Message m = new Message();
                                m.setData(b);
                                if (jsonObect.getBoolean("state")) {
                                    m.what = 7;
                                } else {
                                    m.what = 8;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObect.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Posts types as a form field. Success posts what 1 with the category text; a rejection posts
     * 100 and toasts msg.
     */
    public void getfruitCategory(String types) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("types", types);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/product/fruitCategory?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1-----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    /**
     * Fetches the type list with a POST that has no body. Success posts what 10. There is no
     * offline branch, so only netWork's own toast appears.
     */
    public void gettypeList() {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/product/typeListS", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 10;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }
    }


    /**
     * Posts a group order (type, userid, item ids, payment, payPwd). state false always posts what
     * 4. With state true, cc 1 gives 2, cc 2 gives 3, and any other cc gives 5.
     */
    public void groups(String type, String userid, String meritemids, String payment, final int cc, String payPwd) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("meritemids", meritemids);
            params.addBodyParameter("payment", payment);
            params.addBodyParameter("type", type);
            params.addBodyParameter("payPwd", payPwd);
            Log.i("123", "http://api.fruitshop.example/phone/order/groups");
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/order/groups", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "12======" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                // The bundle carries the data field under data, the raw body under
                                // data1, and msg, so the receiver can reparse the full reply.
                                b.putString("data1", responseInfo.result);
                                b.putString("msg", jsonObject.getString("msg"));
                                Message m = new Message();
                                m.setData(b);
                                // Example: state true with cc 7 posts 5. A missing state throws
                                // before any code is chosen, and nothing is posted.
                                if (jsonObject.getBoolean("state")) {
                                    if (cc == 1) {
                                        m.what = 2;
                                    } else if (cc == 2) {
                                        m.what = 3;
                                    } else {
                                        if (jsonObject.getBoolean("state")) {
                                            m.what = 5;
                                        } else {
                                            m.what = 20;
                                        }
                                    }
                                } else {
                                    m.what = 4;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    /**
     * Posts to the same address endpoint as AddPostAddress, without merchantid. Success posts the
     * empty what 1, and a rejection posts 100 without a toast.
     */
    public void addquanguoadress(String id, String userid, String addressdetall, String name, String phone, String userpin, String addressname) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", id);
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("addressdetall", addressdetall);
            params.addBodyParameter("name", name);
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("userpin", userpin);
            params.addBodyParameter("addressname", addressname);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/addPostAddress?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }
    }


    /**
     * Same default-address request as defaulAdress with userpin added. Success posts the empty
     * what 4.
     */
    public void defaulAdress1(String userid, String id, String userpin) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("id", id);
            params.addBodyParameter("userpin", userpin);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/defaultAddress?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m = new Message();
                                m.what = 4;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Posts userid and userpin to fetch the default address. Success posts what 18 with the
     * address text, a code no other method in this class uses.
     */
    public void getAdress(String userid, String userpin) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("userpin", userpin);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/buyer/defaultAddressInfo?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "10---" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 18;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * GETs group order info, with userid and id in the query and a one-second cache expiry. state
     * true posts what 1 and false posts 3, both with data and msg. A rejection posts 100 and
     * toasts msg.
     */
    public void getxiangqing(String userid,String id){
        if(netWork()){
            HttpUtils utils=new HttpUtils();
            utils.configCurrentHttpCacheExpiry(1000);
            RequestParams params=new RequestParams();
            // Example: userid 7 and id 20 give priGroupInfo?userid=7&id=20. The RequestParams
            // passed to send holds no fields, so the query carries everything.
            String url="http://api.fruitshop.example/phone/order/priGroupInfo?userid="+userid+"&id="+id;
            utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123",responseInfo.result);
                    if(responseInfo.result!=null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                b.putString("msg",jsonObject.getString("msg"));
                                Message m = new Message();
                                m.setData(b);
                                if (jsonObject.getBoolean("state")) {
                                    m.what = 1;
                                } else {
                                    m.what = 3;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m = new Message();
                                m.what = 100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m = new Message();
                    m.what = 100;
                    handler.sendMessage(m);
                }
            });
        }else{
            noNet();
        }
    }


    /**
     * Posts to the buyer centre endpoint with userid in the path and no body. Success posts what 1
     * with the returned data text.
     */
    public void getjifenandquan(String userid) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            String url = "http://api.fruitshop.example/phone/buyer/center/" + userid;
            utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * GETs the credit list from an endpoint outside the phone path. Success posts what 1; a
     * rejection posts 100 and toasts msg.
     */
    public void getcreditlist() {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET, "http://api.fruitshop.example/credit/list", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1---==" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);

                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    /**
     * Posts userid and id to the credit exchange endpoint. The server's msg is toasted both on
     * success (what 1) and on rejection (what 100).
     */
    public void exchange(String userid, String id) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("id", id);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/credit/exchange?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "2---" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                                // This toast follows the success message in the same callback, so
                                // the handler processes what 1 after it is shown.
                                alert(jsonObject.getString("msg"));
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Lists credit log entries for userid. Success posts what 1 with the list text; a rejection
     * posts 100 and toasts msg.
     */
    public void creditLogList(String userid, String logFrom, int aa) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            // logFrom is added only when aa is 1. With any other aa the filter is left out, and
            // the body carries userid alone.
            if (aa == 1) {
                params.addBodyParameter("logFrom", logFrom);
            }
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/creditLog/list?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "=====" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }
    }


    /**
     * GETs card data with no parameters. Success posts what 1 with the data text, and a rejection
     * posts 100 without a toast.
     */
    public void getpayinfo() {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            utils.send(HttpRequest.HttpMethod.GET, "http://api.fruitshop.example/phone/shop/getCard", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "!-------" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);

                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Posts userid, id and payMent, the field name with a capital M. Success posts what 2 when aa
     * is 1 and 3 for any other aa.
     */
    public void payfor(String userid, String id, String payMent, int aa) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("id", id);
            params.addBodyParameter("payMent", payMent);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.fruitshop.example/phone/shop/card?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                // Here datas is the raw body and data is the data field, the
                                // reverse of submitOrder and onpay.
                                b.putString("datas", responseInfo.result);
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                if (aa == 1) {
                                    m.what = 2;
                                } else {
                                    m.what = 3;
                                }
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }


    /**
     * Sets a payment password, with userid in the path and payPwd in the form body. Success posts
     * what 1 with data, and a rejection posts 100 without a toast.
     */
    public void setpasswoder(String userid, String payPwd) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("payPwd", payPwd);
            // The trailing ? leaves the query empty, so payPwd appears only in the body. For
            // userid 7 the path ends setpwd/7?.
            String url = "http://api.fruitshop.example/phone/buyer/setpwd/" + userid + "?";
            utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1===" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            // JSONObject extends JSON, so this is the same static parse the other
                            // methods reach through JSONObject.
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }
    }


    /**
     * Posts to the xkValues endpoint with userid in the path and no body. Success posts what 11
     * with data.
     */
    public void getxiankebi(String userid) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            String url = "http://api.fruitshop.example/phone/buyer/xkValues/" + userid;
            utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "100----" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 11;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        } else {
            noNet();
        }
    }

    /**
     * Posts to the shop logs endpoint for userid, given in the path. Success posts what 1 with the
     * log text.
     */
    public void xiaofei(String userid) {
        if (netWork()) {
            HttpUtils utils = new HttpUtils();
            String url = "http://api.fruitshop.example/phone/shop/logs/" + userid;
            utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1---" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject =JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Bundle b = new Bundle();
                                b.putString("data", jsonObject.getString("data"));
                                Message m = new Message();
                                m.setData(b);
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });

        } else {
            noNet();
        }
    }

    /**
     * Requests a payment-password reset code, with phone in the path of a POST that has no body.
     * Success posts what 1 with data.
     */
    public void getpassyanword(String phone) {
        if (netWork()) {
            HttpUtils utils=new HttpUtils();
            String url="http://api.fruitshop.example/phone/buyer/resetPayPwdCode/"+phone;
            utils.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123","1---"+responseInfo.result);
                    if(responseInfo.result!=null){
                        try{
                            JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
                            if(jsonObject.getString("code").equals("200")){
                                Bundle b=new Bundle();
                                b.putString("data",jsonObject.getString("data"));
                                Message m=new Message();
                                m.setData(b);
                                m.what=1;
                                handler.sendMessage(m);
                            }else{
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }else{
            noNet();
        }
    }

    /**
     * Posts to the same setpwd endpoint as setpasswoder, adding phoneNum and authCode to payPwd.
     * Success posts the empty what 2, and a rejection posts 100 and toasts msg.
     */
    public void changepassword(String userid, String payPwd, String phoneNum, String authCode) {
        if(netWork()){
            HttpUtils utils=new HttpUtils();
            String url="http://api.fruitshop.example/phone/buyer/setpwd/"+userid+"?";
            RequestParams params=new RequestParams();
            params.addBodyParameter("payPwd",payPwd);
            params.addBodyParameter("phoneNum",phoneNum);
            params.addBodyParameter("authCode",authCode);
            utils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123", "1---" + responseInfo.result);
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                Message m=new Message();
                                m.what=2;
                                handler.sendMessage(m);
                            } else {
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                                alert(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }else{
            noNet();
        }

    }


    /**
     * Fetches userid's messages by posting userid as a form field, with a one-second cache expiry.
     * Success posts what 1 with the list text.
     */
    public void getmessage(String userid) {
        if(netWork()){
            HttpUtils utils=new HttpUtils();
            utils.configCurrentHttpCacheExpiry(1000);
            String s1="http://api.fruitshop.example/message/findMessage?userid="+userid;
            RequestParams params=new RequestParams();
            params.addBodyParameter("userid",userid);
            utils.send(HttpRequest.HttpMethod.POST,"http://api.fruitshop.example/message/findMessage?",params,new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123","99-----"+responseInfo.result);
                    if(responseInfo.result!=null){
                        try{
                            JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
                            if(jsonObject.getString("code").equals("200")){
                                Bundle b=new Bundle();
                                b.putString("data",jsonObject.getString("data"));
                                Message m=new Message();
                                m.setData(b);
                                m.what=1;
                                handler.sendMessage(m);
                            }else{
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }else{
            noNet();
        }
    }

    /**
     * Posts to getMessage with the message id in the path and no body. Success posts the empty
     * what 1, so the caller learns only that the call was accepted.
     */
    public void setread(String id) {
        if(netWork()){
            HttpUtils utils=new HttpUtils();
            utils.configCurrentHttpCacheExpiry(1000);
            // Example: id 30 gives getMessage/30, inserted unencoded.
            String url="http://api.fruitshop.example/message/getMessage/"+id;
            utils.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123","88--"+responseInfo.result);
                    if(responseInfo.result!=null){
                        try{
                            JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
                            if(jsonObject.getString("code").equals("200")){
                                Message m=new Message();
                                m.what=1;
                                handler.sendMessage(m);
                            }else{
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }else{
            noNet();
        }
    }

    /**
     * Posts userid to the message count endpoint. Success posts what 11 with the count as text,
     * the same code getxiankebi uses.
     */
    public void getmessagecont(String userid) {
        if(netWork()){
            HttpUtils utils=new HttpUtils();
            RequestParams params=new RequestParams();
            params.addBodyParameter("userid",userid);
            utils.send(HttpRequest.HttpMethod.POST,"http://api.fruitshop.example/message/countMessage?",params,new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("123","77----"+responseInfo.result);
                    if(responseInfo.result!=null){
                        try{
                            JSONObject  jsonObject=JSONObject.parseObject(responseInfo.result);
                            if(jsonObject.getString("code").equals("200")){
                                Bundle b=new Bundle();
                                b.putString("data",jsonObject.getString("data"));
                                Message m=new Message();
                                m.setData(b);
                                m.what=11;
                                handler.sendMessage(m);
                            }else{
                                Message m=new Message();
                                m.what=100;
                                handler.sendMessage(m);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Message m=new Message();
                    m.what=100;
                    handler.sendMessage(m);
                }
            });
        }else{
            noNet();
        }
    }



    /**
     * Shows the state text as a short toast. It never touches the handler, so a screen waiting for
     * a message gets none when this runs.
     */
    public void noNet() {
        Toast.makeText(context, state, Toast.LENGTH_SHORT).show();
    }

    //判断当前是否有网络
    private boolean netWork() {
        // Returns false only when getActiveNetworkInfo returns null. A non-null info counts as
        // online without checking whether it is connected.
        boolean state = true;
        // The suppression covers reading the static CONNECTIVITY_SERVICE through the context
        // instance rather than through Context.
        @SuppressWarnings("static-access")
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conMan.getActiveNetworkInfo();
        if (net == null) {
            // This long toast appears on every offline check, before the caller's own offline
            // branch runs.
            Toast.makeText(context, "无网络连接！", Toast.LENGTH_LONG).show();
            state = false;
        }
        return state;
    }

    /**
     * Shows a server-supplied msg as a short toast. It is called from callbacks, which xUtils runs
     * on the main thread, so the Toast can be created there.
     */
    public void alert(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }


}
