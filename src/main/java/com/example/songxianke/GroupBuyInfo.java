/*
 * Shows the details of one group-buy order, which arrives in the launching Intent under the key
 * "group". onCreate calls setView first; it wraps the order into orderGroup, creates the lists and
 * fills the fields known at once (trade time, phone, pickup way, payment way). Two worker threads
 * then POST JSON, parse the reply's "data" array into product or shop lists, replace the matching
 * field and post message 1 or 2. On the main thread, the handler matches those lists against the
 * order to fill the product labels, choose the join or open panel, and set the shop name.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.Fruit;
import com.example.Entity.GroupBuy;
import com.example.Entity.Groups;
import com.example.Entity.Shop;
import com.example.Listener.KeFuListener;
import com.example.Listener.ShopListener;
import com.example.Util.SaveUserId;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyInfo extends Activity {

    private Button btn_callShop, btn_callService;
    /**
     * Order taken from the Intent extra; null when the extra is missing, and then every
     * order-based step is skipped.
     */
    private GroupBuy group;
    private Intent intent;
    /**
     * Products from the first request; the worker thread replaces this list before it posts
     * message 1.
     */
    private List<Groups> allgroup;
    private MineApplication application;
    /**
     * Holds the order from the Intent, or nothing, so the handler's loops see zero or one entry.
     */
    private List<GroupBuy> orderGroup;
    private ListView groupListview;
    private List<Fruit> list_fruit;
    private LinearLayout cantuan_linear, kaituan_linear;
    private TextView tv_canTuan, tv_kaiTuan, tv_tiHuoNum;
    private ImageView completeImg;
    private LinearLayout completeLayout, completeText, groupbuy_completeornot_cantuan;
    private List<Shop> shopList;
    private TextView tv_shop, tv_tradeTime, tv_payPhoneNum, tv_tiHuoWay, tv_paymentWay;
    private SaveUserId saveUserId;
    // what == 1: product list loaded, what == 2: shop list loaded
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each product's ID is compared with each order's product number. On a match,
            // getIsKaiTuan chooses the panel: true shows the opened-group panel and the pickup
            // code from getAuthCode, false shows the join panel and clears the code. Because every
            // match overwrites the same labels, the last matching product decides what is shown.
            if (msg.what == 1) {

                cantuan_linear = (LinearLayout) findViewById(R.id.groupbuy_completeornot_cantuan);
                kaituan_linear = (LinearLayout) findViewById(R.id.groupbuy_completeornot);
                tv_canTuan = (TextView) findViewById(R.id.orderinfotip_cantuan);
                tv_kaiTuan = (TextView) findViewById(R.id.orderinfotip);
                tv_tiHuoNum = (TextView) findViewById(R.id.myorderpaycode);

                Log.i("jsfhsdjkfhsdjkfhjksd", allgroup.size() + "-----------" + orderGroup.size());
                for (int i = 0; i < allgroup.size(); i++) {
                    for (int j = 0; j < orderGroup.size(); j++) {
                        if (allgroup.get(i).getProductID().equals(orderGroup.get(j).getProductNo())) {
                            if (orderGroup.get(j).getIsKaiTuan()) {
                                tv_tiHuoNum.setText(orderGroup.get(j).getAuthCode());
                                cantuan_linear.setVisibility(View.GONE);
                                kaituan_linear.setVisibility(View.VISIBLE);
                                tv_canTuan.setVisibility(View.GONE);
                                tv_kaiTuan.setVisibility(View.VISIBLE);

                            } else {
                                cantuan_linear.setVisibility(View.VISIBLE);
                                kaituan_linear.setVisibility(View.GONE);
                                tv_canTuan.setVisibility(View.VISIBLE);
                                tv_kaiTuan.setVisibility(View.GONE);
                                tv_tiHuoNum.setText("");
                            }

                            group_buy_fruit_name.setText(allgroup.get(i).getProductName());
                            // Price labels take the product's price strings as they are, between
                            // fixed prefix and suffix text; the quantity is always shown as "x1".
                            group_buy_fruit_sell.setText("\u00a5" + allgroup.get(i).getPrice() + "/\u4efd");
                            group_buy_fruit_selloff.setText("\u5e02\u573a\u4ef7\uff1a\u00a5" + allgroup.get(i).getMarketPrice() + "/\u4efd");
                            group_buy_fruit_number.setText("x1");
                        }
                    }
                }
                Log.i("osjgiohsdiog", list_fruit.size() + "");
            } else if (msg.what == 2) {
                // Sets the shop label to the name of the shop whose merchant ID equals the
                // order's. If several shops match, the last one wins; if none match, the label
                // keeps its layout text.
                for (int i = 0; i < shopList.size(); i++) {
                    for (int j = 0; j < orderGroup.size(); j++) {
                        if (shopList.get(i).getMerchantID().equals(orderGroup.get(j).getMerchantID())) {
                            tv_shop.setText(shopList.get(i).getName());
                        }
                    }
                }
            }
        }
    };
    /**
     * Product labels are looked up in setView. The handler writes to them, so they must exist
     * before any message arrives, which the call order in onCreate ensures.
     */
    private TextView group_buy_fruit_name, group_buy_fruit_sell, group_buy_fruit_number, group_buy_fruit_selloff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_info);
        intent = this.getIntent();
        group = (GroupBuy) intent.getSerializableExtra("group");
        setView();
        // Both requests start after setView has made the lists that their replies fill.
        getDataFromInternet();
        getAllShop();
    }

    @Override
    protected void onStop() {
        // On every stop, this activity is passed to the application object.
        super.onStop();
        application.isApplicationBroughtToBackground(this);
    }

    /**
     * Runs once from onCreate, before either request starts. It binds views, builds the empty
     * lists, fills the order fields and scales several views to the screen height.
     */
    private void setView() {
        group_buy_fruit_name = (TextView) findViewById(R.id.group_buy_fruit_name);
        group_buy_fruit_sell = (TextView) findViewById(R.id.group_buy_fruit_sell);
        group_buy_fruit_selloff = (TextView) findViewById(R.id.group_buy_fruit_selloff);
        group_buy_fruit_number = (TextView) findViewById(R.id.group_buy_fruit_number);

        application = (MineApplication) getApplication();

        orderGroup = new ArrayList<GroupBuy>();
        // With no order, orderGroup stays empty, so neither handler branch finds a match.
        if (group != null) orderGroup.add(group);

        list_fruit = new ArrayList<Fruit>();
        allgroup = new ArrayList<Groups>();
        shopList = new ArrayList<Shop>();

        tv_shop = (TextView) findViewById(R.id.ordershopname);
        tv_tradeTime = (TextView) findViewById(R.id.group_tihuoTime);
        tv_payPhoneNum = (TextView) findViewById(R.id.group_phoneNum);
        tv_tiHuoWay = (TextView) findViewById(R.id.group_tihuoWay);
        tv_paymentWay = (TextView) findViewById(R.id.group_payWay);
        btn_callShop = (Button) findViewById(R.id.myorderfootcallshop);
        btn_callService = (Button) findViewById(R.id.myorderfootcallserver);

        if (group != null) {
            // The creation date is a string of epoch milliseconds, parsed to a long and formatted
            // in the device's default time zone; text that is not a number makes parseLong throw.
            long time = Long.parseLong(group.getCreateDate());
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sd.format(time);
            tv_tradeTime.setText(date);

            saveUserId = new SaveUserId(GroupBuyInfo.this);
            // The phone label shows element 2 of the array returned by SaveUserId.getUserId.
            tv_payPhoneNum.setText(saveUserId.getUserId()[2]);
            tv_tiHuoWay.setText("\u81ea\u63d0");
            // Only the codes "wx" and "alipay" set one of the two fixed labels; any other code
            // leaves the label as laid out.
            if (group.getPaymentWay().equals("wx")) {
                tv_paymentWay.setText("\u5fae\u4fe1\u652f\u4ed8");
            } else if (group.getPaymentWay().equals("alipay")) {
                tv_paymentWay.setText("\u652f\u4ed8\u5b9d\u652f\u4ed8");
            }
        }

        // Screen metrics and the navigation bar height feed the size calculations below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        GetNavigationBarHeight bar = new GetNavigationBarHeight();
        int barHeight = bar.getNavigationBarHeight(this);

        if (group != null) {
            // The call-shop button is wired only when an order exists, because it needs the
            // order's shop phone number; the service button is wired in every case.
            btn_callShop.setOnClickListener(new ShopListener(GroupBuyInfo.this, group.getShopPhoneNum()));
        }
        btn_callService.setOnClickListener(new KeFuListener(GroupBuyInfo.this));

        completeImg = (ImageView) findViewById(R.id.groupbuy_completeornotimg);
        completeLayout = (LinearLayout) findViewById(R.id.groupbuy_completeornot);
        completeText = (LinearLayout) findViewById(R.id.groupbuy_infolayout);
        groupbuy_completeornot_cantuan = (LinearLayout) findViewById(R.id.groupbuy_completeornot_cantuan);

        // sizes scaled from a 1080x1920 design
        completeImg.getLayoutParams().height = (dm.heightPixels + barHeight) * 75 / 1920;
        // The width adds the bar height to the screen width before scaling by 288/1080. For
        // example, a width of 1080 with a bar of 0 gives 288.
        completeImg.getLayoutParams().width = (dm.widthPixels + barHeight) * 288 / 1080;

        // Integer arithmetic truncates. With 1776 pixels plus a 144 bar (1920 in all), these
        // heights are exactly 200 and 1633. With 960 in all, they are 100 and 816, since
        // 1633*960/1920 = 816.5 is cut to 816.
        completeLayout.getLayoutParams().height = (dm.heightPixels + barHeight) * 200 / 1920;
        completeText.getLayoutParams().height = (dm.heightPixels + barHeight) * 1633 / 1920;
        groupbuy_completeornot_cantuan.getLayoutParams().height = (dm.heightPixels + barHeight) * 200 / 1920;
    }

    /**
     * execute() blocks, so the request runs on its own thread and sends the JSON body
     * {"groups":1}. Message 1 goes out only when the parsed list is non-empty. An IOException or a
     * JSONException is printed, and no message is sent, so the product labels stay as laid out.
     */
    private void getDataFromInternet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("groups", 1);
                String strgson = gson.toJson(map);
                Request request = new Request.Builder()
                        .url("http://phone.shop.example/phone/product/findProductList?")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strgson))
                        .build();
                com.squareup.okhttp.Call call = mOkHttpClient.newCall(request);
                Response response;
                try {
                    response = call.execute();
                    String info = response.body().string();
                    Log.i("dsjfhsdjkf", allgroup.size() + "");
                    // Replacing the field here, before sendEmptyMessage, means the handler reads
                    // the fresh list.
                    allgroup = getGroupData(info);
                    if (allgroup.size() != 0) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Follows the same pattern as getDataFromInternet, with the body {"a":"b"}. Message 2 is sent
     * even when the list is empty; the handler's loop then simply does nothing.
     */
    private void getAllShop() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("a", "b");
                String strgson = gson.toJson(map);
                Request request = new Request.Builder()
                        .url("http://www.shop.example/merchant/merchantList.do")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strgson))
                        .build();
                com.squareup.okhttp.Call call = mOkHttpClient.newCall(request);
                Response response;
                try {
                    response = call.execute();
                    String info = response.body().string();

                    shopList = getShopList(info);
                    Log.i("dsfsdgdfhdfhfd", info);
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Reads the top-level "data" array; if it is missing, getJSONArray throws a JSONException,
     * which ends the worker without a message. Every absent key becomes an empty string.
     */
    private List<Shop> getShopList(String string) throws JSONException {
        List<Shop> shopList = new ArrayList<Shop>();

        JSONObject object = new JSONObject(string);

        JSONArray array = object.getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String address, merchantName, latitude, longitude, isOpen, openingTime, MerchantID, StoreContactNumber;
            if (obj.has("address")) {
                address = obj.getString("address");
            } else {
                address = "";
            }
            if (obj.has("merchantName")) {
                merchantName = obj.getString("merchantName");
            } else {
                merchantName = "";
            }
            if (obj.has("latitude")) {
                latitude = obj.getString("latitude");
            } else {
                latitude = "";
            }
            if (obj.has("longitude")) {
                longitude = obj.getString("longitude");
            } else {
                longitude = "";
            }
            if (obj.has("isOpen")) {
                isOpen = obj.getString("isOpen");
            } else {
                isOpen = "";
            }
            if (obj.has("openingTime")) {
                openingTime = obj.getString("openingTime");
            } else {
                openingTime = "";
            }
            if (obj.has("merchantID")) {
                MerchantID = obj.getString("merchantID");
            } else {
                MerchantID = "";
            }
            if (obj.has("contactNumber")) {
                StoreContactNumber = obj.getString("contactNumber");
            } else {
                StoreContactNumber = "";
            }
            float lati, loni;
            // An empty coordinate becomes 0.0; otherwise the text is parsed, e.g. "30.5" gives
            // 30.5f.
            if (latitude.equals("")) {
                lati = (float) 0.0;
            } else {
                lati = Float.parseFloat(latitude);
            }
            if (longitude.equals("")) {
                loni = (float) 0.0;
            } else {
                loni = Float.parseFloat(longitude);
            }
            boolean flag;
            // Only the exact string "1" marks a shop as open; "", "0" or "true" all give false.
            if (isOpen.equals("1")) {
                flag = true;
            } else {
                flag = false;
            }
            // The first constructor argument is always 0.0f; the other eight come from the parsed
            // fields.
            Shop shop = new Shop(0.0f, merchantName, address, lati, loni, flag, openingTime, MerchantID, StoreContactNumber);
            shopList.add(shop);
        }
        return shopList;
    }

    /**
     * Parses the "data" array into Groups the same way, defaulting every absent string field to
     * "".
     */
    private List<Groups> getGroupData(String infor) throws JSONException {
        JSONObject jsonObject;
        JSONArray jsonArray;
        List<Groups> list = new ArrayList<Groups>();


        jsonObject = new JSONObject(infor);
        jsonArray = jsonObject.getJSONArray("data");

        for (int i = 0; i < jsonArray.length(); i++) {
            String imgUrl, productName, price, marketPrice, producingArea, productID, productTypeID, weight;
            String merchantID, merchantName, description, standard;
            int groupNum = 0;

            JSONObject obj = jsonArray.getJSONObject(i);
            if (obj.has("imgUrl")) {
                imgUrl = obj.getString("imgUrl");
            } else {
                imgUrl = "";
            }
            if (obj.has("productName")) {
                productName = obj.getString("productName");
            } else {
                productName = "";
            }
            if (obj.has("sellPrice")) {
                price = obj.getString("sellPrice");
            } else {
                price = "";
            }
            if (obj.has("marketPrice")) {
                marketPrice = obj.getString("marketPrice");
            } else {
                marketPrice = "";
            }
            // groupNum stays 0 when the key is absent; otherwise the text is parsed, e.g. "5"
            // gives 5.
            if (obj.has("groupNumber")) {
                String groupNumS = obj.getString("groupNumber");
                groupNum = Integer.parseInt(groupNumS);
            }
            if (obj.has("producingArea")) {
                producingArea = obj.getString("producingArea");
            } else {
                producingArea = "";
            }
            if (obj.has("productID")) {
                productID = obj.getString("productID");
            } else {
                productID = "";
            }
            if (obj.has("productTypeID")) {
                productTypeID = obj.getString("productTypeID");
            } else {
                productTypeID = "";
            }
            if (obj.has("weight")) {
                weight = obj.getString("weight");
            } else {
                weight = "";
            }
            if (obj.has("merchantID")) {
                merchantID = obj.getString("merchantID");
            } else {
                merchantID = "";
            }
            if (obj.has("merchantName")) {
                merchantName = obj.getString("merchantName");
            } else {
                merchantName = "";
            }
            if (obj.has("description")) {
                description = obj.getString("description");
            } else {
                description = "";
            }
            if (obj.has("standard")) {
                standard = obj.getString("standard");
            } else {
                standard = "";
            }
            // The first constructor argument is always 0.
            Groups group = new Groups(0, standard, description, merchantID, merchantName, imgUrl, productName, price, marketPrice, groupNum, producingArea, productID, productTypeID, weight);
            list.add(group);
            Log.i("sajkfkjfjk", imgUrl + "--" + productName + "--" + price + "--" + marketPrice + "--???-" + groupNum + "-???????--" + producingArea + "--" + productID + "--" + productTypeID);
        }
        return list;
    }

    /**
     * Dispatches on the clicked view's id: the back view finishes the activity, and the share view
     * only shows a short Toast. Any other id is ignored.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.groupbuy_back:
                this.finish();
                break;
            case R.id.share:
                Toast.makeText(GroupBuyInfo.this, "\u5206\u4eab\u597d\u53cb", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued message, so a pending message 1 or 2 does not update
        // the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        System.gc();
    }

}
