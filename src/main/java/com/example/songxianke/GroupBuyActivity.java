/*
 * Shows the user's group-buy orders in a list. Two order queries, usable "1" and then usable "0",
 * are merged into listAllGroup. Each item then gets a price and image by matching its productNo to
 * a product's productID, and a phone number by matching merchantID to a shop. The list is then
 * sorted and bound to AdapterGroupBuyList. Each network call runs on its own worker thread and
 * ends by posting a message to handler, whose handleMessage starts the next step, so the steps run
 * strictly in the order 100, 0, 101, 2, 102, 1, 103, 3. Worker threads write results into fields,
 * and the main thread reads and merges them only after the matching message arrives.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.Adapter.AdapterGroupBuyList;
import com.example.Applacation.MineApplication;
import com.example.Entity.GroupBuy;
import com.example.Entity.Groups;
import com.example.Entity.Shop;
import com.example.Util.SaveUserId;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.bugtags.agent.instrumentation.okhttp2.OkHttp2Instrumentation;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的送鲜团--页面搭建
 *
 */

public class GroupBuyActivity extends Activity{

    private ListView groupBuyListView;
    private AdapterGroupBuyList mAdapter;
    /**
     * Product data from findProductList; replaced on a worker thread in step 102 and read by
     * message 1 to fill prices and images.
     */
    private List<Groups> group;
    /**
     * The first two hold each order query's parsed result until its message arrives; listAllGroup
     * accumulates both and is the list that is shown, sorted and indexed by row clicks.
     */
    private List<GroupBuy> groupBuyKaiTuanList,groupBuyCanTuanList,listAllGroup;
    /**
     * Recreated inside each order-query thread; the two threads never overlap because the second
     * starts only after the first one's message is handled.
     */
    private SaveUserId saveUserId;
    private String statecode;
    private TextView topText;
    /**
     * Merchants parsed from merchantList.do; stays the empty list from setView when the response
     * statecode is not "1".
     */
    private List<Shop> shopList;
    /**
     * Filled with the default display's metrics in setView and passed to the adapter when the list
     * is bound.
     */
    private DisplayMetrics metrics;
    private MineApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        // setView must follow setContentView because it looks up views by id and then starts the
        // loading chain.
        setView();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // application is assigned in setView, which runs from onCreate, so it is set by the time
        // onStop runs.
        application.isApplicationBroughtToBackground(this);
    }

    private void setListener() {
        Log.i("safjhsajfajkfgs", listAllGroup.size()+"");
        // Called only from message 3, after listAllGroup is sorted and handed to the adapter; the
        // row position is used directly as an index into that same list.
        groupBuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(GroupBuyActivity.this,GroupBuyInfo.class);
                // The cast selects the putExtra(String, Serializable) overload so GroupBuyInfo can
                // read the item under the key "group".
                intent.putExtra("group", (Serializable)listAllGroup.get(position));
                startActivity(intent);
            }
        });
    }

    private void setView() {
        // All lists start empty, so the later addAll calls and loops still work when a request
        // fails before assigning its own list.
        listAllGroup = new ArrayList<GroupBuy>();
        groupBuyCanTuanList = new ArrayList<GroupBuy>();
        groupBuyKaiTuanList = new ArrayList<GroupBuy>();
        application = (MineApplication) getApplication();
        group = new ArrayList<Groups>();
        shopList = new ArrayList<Shop>();
        metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        topText= (TextView) findViewById(R.id.mine_thecond_menu_top);
        topText.setText("我的送鲜团");
        groupBuyListView= (ListView) findViewById(R.id.mine_thecond_menu_listview);
        // The adapter is created here but bound to the ListView only in message 3, once all data
        // is merged.
        mAdapter = new AdapterGroupBuyList(this);

        // Starts the chain on the handler; code 100 runs getTuanGouListData.
        handler.sendEmptyMessage(100);
    }

    public void doClick(View v){
        // Closes the screen regardless of which view was clicked.
        finish();
    }


    /*获取可开团数据*/
    private void getTuanGouListData(){
        // Runs off the main thread because mCall.execute() blocks until the response arrives.
        new Thread(new Runnable() {

            @Override
            public void run() {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Gson gson = new Gson();
                Map<String ,String> maps = new HashMap<String ,String>();
                saveUserId = new SaveUserId(GroupBuyActivity.this);
                // buyerID is element 6 of the array from SaveUserId.getUserId(); this request
                // differs from canTuanListData's only in usable "1" versus "0".
                maps.put("buyerID", saveUserId.getUserId()[6]);
                maps.put("usable", "1");
                String strgson = gson.toJson(maps);
                Request.Builder builder = new Request.Builder()
                        .url("http://www.shop-host.example/group/findSuosOrder.do")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strgson));
                // builder is a non-null Request.Builder, so the instanceof test is true and the
                // request is always built through Bugtags' OkHttp2Instrumentation; the call on the
                // next lines is created the same way.
                Request request = !(builder instanceof Request.Builder) ? builder.build() : OkHttp2Instrumentation.build((Request.Builder)builder);
                try {
                    Call mCall = !(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(request) : OkHttp2Instrumentation.newCall((OkHttpClient)mOkHttpClient, request);
                    Response response = mCall.execute();
                    String info = response.body().string();
                    // The field is written on this worker thread and read by the main thread only
                    // after message 0 is posted.
                    groupBuyKaiTuanList=preaseKaiTuanDataToList(info);
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Message 0 is posted on failure too, so the chain continues with
                    // groupBuyKaiTuanList unchanged, which is the empty list from setView.
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }

            }
        }).start();
    }

    /*获取可参团数据*/
    private void canTuanListData(){
        // Second step, started by message 101; mirrors getTuanGouListData except for usable "0",
        // the parser used and the follow-up message 2.
        new Thread(new Runnable() {

            @Override
            public void run() {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Gson gson = new Gson();
                Map<String ,String> maps = new HashMap<String ,String>();
                MineApplication application = (MineApplication)getApplication();
                saveUserId = new SaveUserId(GroupBuyActivity.this);
                maps.put("buyerID", saveUserId.getUserId()[6]);
                maps.put("usable", "0");
                String strgson = gson.toJson(maps);
                Request.Builder builder = new Request.Builder()
                        .url("http://www.shop-host.example/group/findSuosOrder.do")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strgson));
                Request request = !(builder instanceof Request.Builder) ? builder.build() : OkHttp2Instrumentation.build((Request.Builder)builder);
                try {
                    Call mCall = !(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(request) : OkHttp2Instrumentation.newCall((OkHttpClient)mOkHttpClient, request);
                    Response response = mCall.execute();
                    String info = response.body().string();
                    Log.i("hjjsadhgjh", info);
                    groupBuyCanTuanList=preaseCanTuanDataToList(info);
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Failure still posts 2, so the product step runs with whatever listAllGroup
                    // already holds.
                    handler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Parses the order response into GroupBuy items built with true. A statecode of "301" yields
     * an empty list; otherwise "data" must be an array or JSONException is thrown. Missing fields
     * become empty strings. Example: {"data":[{"orderID":"9","amount":"2"}]} gives one GroupBuy
     * with orderID "9", amount "2" and every other string "".
     */
    private List<GroupBuy> preaseKaiTuanDataToList(String info) throws JSONException {
        List<GroupBuy> list = new ArrayList<GroupBuy>();
        JSONObject object = new JSONObject(info);
        // getString also returns a numeric 301 as "301"; a response without a statecode key falls
        // through to the else branch and is read as data.
        if(object.has("statecode")&&object.getString("statecode").equals("301")){//如果未获取到信息

        }else{
            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String amount = "";
                String authCode = "";
                String createDate = "";
                String merchantID = "";
                String orderID = "";
                String paymentWay = "";
                String productName = "";
                String productNo = "";
                String skuPrice = "";
                String totalPrice = "";
                if(obj.has("amount")){
                    amount=obj.getString("amount");
                }
                if(obj.has("authCode")){
                    authCode=obj.getString("authCode");
                }
                if(obj.has("createDate")){
                    createDate=obj.getString("createDate");
                }
                if(obj.has("merchantID")){
                    merchantID=obj.getString("merchantID");
                }
                if(obj.has("orderID")){
                    orderID=obj.getString("orderID");
                }
                if(obj.has("paymentWay")){
                    paymentWay=obj.getString("paymentWay");
                }
                if(obj.has("productName")){
                    productName=obj.getString("productName");
                }
                if(obj.has("productNo")){
                    productNo=obj.getString("productNo");
                }
                if(obj.has("skuPrice")){
                    skuPrice=obj.getString("skuPrice");
                }
                if(obj.has("totalPrice")){
                    totalPrice=obj.getString("totalPrice");
                }
                // The leading boolean is the only difference from preaseCanTuanDataToList, which
                // passes false; the last three string arguments start empty.
                GroupBuy groupbuystatus = new GroupBuy(true,amount,authCode,createDate,merchantID,orderID,paymentWay,productName,productNo,skuPrice,totalPrice,"","","");
                list.add(groupbuystatus);
            }

        }
        return list;
    }

    /**
     * Same parsing rules as preaseKaiTuanDataToList, but every item is built with false.
     */
    private List<GroupBuy> preaseCanTuanDataToList(String info) throws JSONException {
        List<GroupBuy> list = new ArrayList<GroupBuy>();
        JSONObject object = new JSONObject(info);
        if(object.has("statecode")&&object.getString("statecode").equals("301")){//如果未获取到信息

        }else{
            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String amount = "";
                String authCode = "";
                String createDate = "";
                String merchantID = "";
                String orderID = "";
                String paymentWay = "";
                String productName = "";
                String productNo = "";
                String skuPrice = "";
                String totalPrice = "";
                if(obj.has("amount")){
                    amount=obj.getString("amount");
                }
                if(obj.has("authCode")){
                    authCode=obj.getString("authCode");
                }
                if(obj.has("createDate")){
                    createDate=obj.getString("createDate");
                }
                if(obj.has("merchantID")){
                    merchantID=obj.getString("merchantID");
                }
                if(obj.has("orderID")){
                    orderID=obj.getString("orderID");
                }
                if(obj.has("paymentWay")){
                    paymentWay=obj.getString("paymentWay");
                }
                if(obj.has("productName")){
                    productName=obj.getString("productName");
                }
                if(obj.has("productNo")){
                    productNo=obj.getString("productNo");
                }
                if(obj.has("skuPrice")){
                    skuPrice=obj.getString("skuPrice");
                }
                if(obj.has("totalPrice")){
                    totalPrice=obj.getString("totalPrice");
                }
                GroupBuy groupbuystatus = new GroupBuy(false,amount,authCode,createDate,merchantID,orderID,paymentWay,productName,productNo,skuPrice,totalPrice,"","","");
                list.add(groupbuystatus);
            }

        }
        return list;
    }
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and the shared lists. Codes 100, 101, 102 and 103 start the four network
     * steps; 0, 2, 1 and 3 merge their results, and each of these posts the next start code.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 is tested in its own if, apart from the else-if chain below; since what has
            // one value, at most one branch runs.
            if(msg.what==0){
                // Appends rather than replaces, so items from both queries end up in one list.
                listAllGroup.addAll(groupBuyKaiTuanList);
                handler.sendEmptyMessage(101);
            }
            if(msg.what==1){
                // Copies price and image from every product whose productID equals an item's
                // productNo; if several products match, the last one wins. Example: a product with
                // productID "P1" and price 9.9 sets cellPrice "9.9" on each item whose productNo
                // is "P1".
                for (int i = 0; i < group.size(); i++) {
                    for (int j = 0; j < listAllGroup.size(); j++) {
                        if(group.get(i).getProductID().equals(listAllGroup.get(j).getProductNo())){
                            listAllGroup.get(j).setCellPrice(group.get(i).getPrice().toString());
                            listAllGroup.get(j).setImgUrl(group.get(i).getImgUrl());
                        }
                    }
                }
                // Posted even when group is empty, so the shop step always follows.
                handler.sendEmptyMessage(103);
            }else if(msg.what==2){
                listAllGroup.addAll(groupBuyCanTuanList);
                handler.sendEmptyMessage(102);
            }else if(msg.what==3){
                // Same matching by merchantID, copying the store contact number; items with no
                // matching shop keep their existing phone value.
                for (int i = 0; i < shopList.size(); i++) {
                    for (int j = 0; j < listAllGroup.size(); j++) {
                        if(shopList.get(i).getMerchantID().equals(listAllGroup.get(j).getMerchantID())){
                            listAllGroup.get(j).setShopPhoneNum(shopList.get(i).getStoreContactNumber());
                        }
                    }
                }
                Log.i("asfjsdklgjrjlk", listAllGroup.size()+"");
                // Sorts by GroupBuy's natural ordering, mixing items from the two queries; this
                // must happen before the adapter and the click listener use positions.
                Collections.sort(listAllGroup);
                mAdapter.setDataForAdapter(groupBuyListView,listAllGroup,metrics);
                groupBuyListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                setListener();
            }else if(msg.what==100){
                getTuanGouListData();
            }else if(msg.what==101){
                canTuanListData();
            }else if(msg.what==102){
                getDataFromInternet();
            }else if(msg.what==103){
                getAllShopDataFromInternet();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        System.gc();
        // Drops every message and callback still queued, so no queued step starts after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取团购页面数据
     */
    private void getDataFromInternet(){
        // Third step, started by message 102: fetches products with the body {"groups":1} and
        // stores them in group.
        new Thread(new Runnable() {

            @Override
            public void run() {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Gson gson = new Gson();
                Map<String ,Integer> maps = new HashMap<String ,Integer>();
                maps.put("groups", 1);
                String strgson = gson.toJson(maps);
                Request.Builder builder = new Request.Builder()
                        .url("http://phone.shop-host.example/phone/product/findProductList?")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strgson));
                Request request = !(builder instanceof Request.Builder) ? builder.build() : OkHttp2Instrumentation.build((Request.Builder)builder);
                try {
                    Call mCall = !(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(request) : OkHttp2Instrumentation.newCall((OkHttpClient)mOkHttpClient, request);
                    Response response = mCall.execute();
                    String info = response.body().string();
                    Log.i("dsjfhsdjkf", info);
                    group = getGroupData(info);
                    // Both branches post 1, so an empty product list still continues to the shop
                    // step.
                    if(group.size()!=0){
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                } catch (IOException e) {
                    // On IOException or JSONException no message is posted, so the shop step does
                    // not start and the list is not bound to the ListView.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取所有门店信息
     */
    private void getAllShopDataFromInternet(){
        // Final fetch, started by message 103: loads the merchants used for the phone lookup in
        // message 3.
        new Thread(new Runnable() {

            @Override
            public void run() {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                Gson gson = new Gson();
                Map<String ,String> maps = new HashMap<String ,String>();
                maps.put("a", "b");
                String strgson = gson.toJson(maps);
                Request.Builder builder = new Request.Builder()
                        .url("http://www.shop-host.example/merchant/merchantList.do")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strgson));
                Request request = !(builder instanceof Request.Builder) ? builder.build() : OkHttp2Instrumentation.build((Request.Builder)builder);
                try {
                    Call mCall = !(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(request) : OkHttp2Instrumentation.newCall((OkHttpClient)mOkHttpClient, request);
                    Response response = mCall.execute();
                    String info = response.body().string();
                    Log.i("LOGHFGH", info);
                    JSONObject objects = new JSONObject(info);
                    // getString throws JSONException when statecode is missing, which ends the
                    // chain without posting 3.
                    String code = objects.getString("statecode");
                    Log.i("LOGHUHU", code);
                    // Any statecode other than "1" still posts 3, leaving shopList as it was, so
                    // the list is still shown but no phone numbers are copied from shops.
                    if(code.equals("1")){
                        shopList = getShopList(info);
                        handler.sendEmptyMessage(3);
                    }else{
                        handler.sendEmptyMessage(3);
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
     * Builds Shop objects from the "data" array, passing 0 as the first argument; text fields
     * default to empty strings and coordinates to "0".
     */
    private List<Shop> getShopList(String string) throws JSONException {
        List<Shop> list= new ArrayList<Shop>();
        String address,storeName,latitude="0",longitude="0",opentime,open,MerchantID,StoreContactNumber;
        JSONObject object = new JSONObject(string);
        JSONArray array = object.getJSONArray("data");
        for(int i=0;i<array.length();i++){
            // Every variable is reset for each element, so a missing key never inherits the
            // previous shop's value.
            address="";storeName="";latitude="0";longitude="0";opentime="";open="";MerchantID="";StoreContactNumber="";
            JSONObject obj = array.getJSONObject(i);
            if(obj.has("address")){
                address=obj.getString("address");
            }
            if(obj.has("merchantName")){
                storeName=obj.getString("merchantName");
            }
            if(obj.has("latitude")){
                latitude=obj.getString("latitude");
            }
            if(obj.has("longitude")){
                longitude=obj.getString("longitude");
            }
            if(obj.has("isOpen")){
                open=obj.getString("isOpen");
            }
            if(obj.has("openingTime")){
                opentime=obj.getString("openingTime");
            }
            if(obj.has("merchantID")){
                MerchantID=obj.getString("merchantID");
            }
            if(obj.has("contactNumber")){
                StoreContactNumber=obj.getString("contactNumber");
            }
            float lati,loni;
            boolean b;
            // An empty coordinate becomes 0; a non-numeric one throws NumberFormatException, which
            // zeroes both coordinates even if the other was valid. Example: latitude "31.2" with
            // longitude "n/a" gives 0 and 0.
            try{
            if(latitude.equals("")){lati=0;}else{lati=Float.parseFloat(latitude);}
            if(longitude.equals("")){loni=0;}else{loni=Float.parseFloat(longitude);}
            }catch(NumberFormatException e){lati=0;loni=0;}
            // Only the exact string "1" marks the shop open; a missing key, "0" or "true" all give
            // false.
            if(open.equals("1")){b=true;}else{b=false;}
            Shop shop = new Shop(0,storeName,address,lati,loni,b,opentime,MerchantID,StoreContactNumber);
            list.add(shop);
        }
        return list;
    }

    /**
     * Maps each product in "data" to a Groups object, reading sellPrice as the price; absent keys
     * leave empty strings and groupNum 0.
     */
    private List<Groups> getGroupData(String infor) throws JSONException {
        List<Groups> list = new ArrayList<Groups>();
        String imgUrl,productName,price,marketPrice,producingArea,productID,productTypeID,description,merchantName,merchantID,standard,weight;
        int groupNum;
        JSONObject object = new JSONObject(infor);
        JSONArray array = object.getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            // Reset for each element, for the same reason as in getShopList.
            imgUrl="";productName="";price="";marketPrice="";groupNum=0;producingArea="";productID="";productTypeID="";weight="";
            merchantID="";merchantName="";description="";standard="";
            JSONObject obj = array.getJSONObject(i);
            if(obj.has("imgUrl")){
                imgUrl=obj.getString("imgUrl");
            }if(obj.has("productName")){
                productName=obj.getString("productName");
            }if(obj.has("sellPrice")){
                price=obj.getString("sellPrice");
            }if(obj.has("marketPrice")){
                marketPrice=obj.getString("marketPrice");
            }if(obj.has("groupNumber")){
                // Integer.parseInt throws NumberFormatException for text such as "" or "2.5"; it
                // is neither an IOException nor a JSONException, so the catches in
                // getDataFromInternet do not handle it.
                groupNum=Integer.parseInt(obj.getString("groupNumber"));
            }if(obj.has("producingArea")){
                producingArea=obj.getString("producingArea");
            }if(obj.has("productID")){
                productID=obj.getString("productID");
            }if(obj.has("productTypeID")){
                productTypeID=obj.getString("productTypeID");
            }if(obj.has("weight")){
                weight=obj.getString("weight");
            }if(obj.has("merchantID")){
                merchantID=obj.getString("merchantID");
            }if(obj.has("merchantName")){
                merchantName=obj.getString("merchantName");
            }if(obj.has("description")){
                description=obj.getString("description");
            }if(obj.has("standard")){
                standard=obj.getString("standard");
            }
            Groups groups = new Groups(0, standard, description, merchantID, merchantName
                    , imgUrl, productName, price, marketPrice, groupNum, producingArea, productID, productTypeID, weight);
            list.add(groups);
            Log.i("sajkfkjfjk", imgUrl+"--"+productName+"--"+price+"--"+marketPrice+"--"+"???-"+groupNum+"-???????--"+producingArea+"--"+productID+"--"+productTypeID);
        }
        return list;
    }
}
