/*
 * Shows the signed-in buyer's paid orders in a list, with each order given its shop's contact
 * number. The handler's message codes chain the work on the main thread. setView sends 2, which
 * runs getData on a worker thread. getjson parses the reply and sends 0 once per entry, and each 0
 * starts getShopFromInternet, whose thread ends by sending 1. Code 1 copies contact numbers from
 * shopList onto myorder by merchant ID, sorts myorder and binds it to a new OrderListAdapter.
 * After setView, myorder is replaced only by a runnable posted to the handler.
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

import com.example.Adapter.OrderListAdapter;
import com.example.Applacation.MineApplication;
import com.example.Entity.Mine_Order;
import com.example.Entity.Shop;
import com.example.Entity.orderList;
import com.example.Util.SaveUserId;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.bugtags.agent.instrumentation.okhttp2.OkHttp2Instrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的订单详情列表
public class MyOrderList extends Activity{

	private ListView orderListView;//订单列表
	
	private MineApplication application;
	
	/**
	 * Scratch fields that getjson overwrites for each array entry before building a Mine_Order. A
	 * missing key resets its field to "", so no value carries over from the previous entry.
	 */
	private String orderID;//订单序号
	private String authcode;//订单编号
	private String createDate;//创建时间
	private String skuPrice;//商品价格
	private String totalPrice;//订单价格
	private String merchantID;//商店id
	private String paymentWay;//付款方式
	private String productId;//商品id
	private String amount;//购物数量
	private String productName;//商品名字
	private String order_state;
	
	private TextView topText;
	
	private List<orderList> orderLists;
	
	private OrderListAdapter orderListAdapter;
	
	private DisplayMetrics metrics;
	
    private Gson gson;
	
    /**
     * Filled from each order entry's merchantName key, not from an address key.
     */
    private String address;
	
    private SaveUserId saveUserId;
    /**
     * Built on the thread that creates the activity, so messages and posted runnables run on the
     * main thread: 0 fetches shops, 1 merges and displays, 2 fetches orders, and any other code is
     * ignored.
     */
    public Handler handler = new Handler(){

		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(msg.what == 0)
			{
				getShopFromInternet();
			}else if(msg.what == 1){
				// Every shop is compared with every order. An order whose merchantID equals a
				// shop's, for example both "12", gets that shop's StoreContactNumber, and if two
				// shops share an ID the later one in shopList wins.
				for(int i=0;i<shopList.size();i++)
			    {
			    	for(int j=0;j<myorder.size();j++)
			    	{
			    		if(shopList.get(i).getMerchantID().equals(myorder.get(j).getMerchantID()))
						{
							myorder.get(j).setShopPhoneNum(shopList.get(i).getStoreContactNumber());
						}
			    	}
			    }
				
			    // Sorting happens before the adapter is built, so the adapter gets myorder in the
			    // same order the click listener indexes it by.
			    Collections.sort(myorder);
				orderListAdapter = new OrderListAdapter
						(myorder, MyOrderList.this,metrics);
				orderListView.setAdapter(orderListAdapter);
			}else if(msg.what == 2)
			{
				getData();
			}
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_list_adapter);
		
		setView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(MyOrderList.this);
	}
	
	/**
	 * Runs on a new thread because Android forbids network calls on the main thread. The JSON body
	 * carries orderType "0", the buyer ID and isPaiy "1".
	 */
	private void getData(){
		
		//开启网络请求
		new Thread(new Runnable(){

			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
				gson = new Gson();
				Map<String,String> map = new HashMap<String,String>();
				
				// The buyer ID is element 6 of the array SaveUserId returns.
				String buyerid = saveUserId.getUserId()[6];
				
				map.put("orderType", "0");
				map.put("buyerID",buyerid);
				map.put("isPaiy", "1");
				
				String str = gson.toJson(map);
				Request.Builder builder = new Request.Builder().url("http://www.shop.example/order/orderList.do");
				Request request = OkHttp2Instrumentation.build(builder
						.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str)));
				try 
				{
					Response response = OkHttp2Instrumentation.newCall(client, request).execute();
					// Only a 200 reply is parsed. Any other status, or an IOException, leaves
					// myorder as it was and starts no shop fetch.
					if(response.code()==200)
					{
						String data = response.body().string();
						
						Log.i("dfhgfdsgdfhdhfdhdfeg", "data111111="+data);
						final List<Mine_Order> parsed = getjson(data);
						// Assigns myorder on the main thread, where the handler and click listener
						// read it. The runnable queues behind the code-0 messages getjson already
						// sent.
						handler.post(new Runnable() {
							@Override
							public void run() {
								myorder = parsed;
							}
						});
						
						Log.i("asdf", "myorder======"+parsed);
					}
					else
					{
						response.body().close();
						Log.i("TAG22222", "info=访问失败！");
					}
				}
				catch(IOException e) 
				{
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	
	private List<Mine_Order> myorder;
	
	/**
	 * Turns each element of the reply's "data" array into a Mine_Order, mapping "alipay" and "wx"
	 * to display labels and passing other payment values through unchanged. A JSONException stops
	 * the loop but keeps the entries built before it: if element 2 is not an object, elements 0
	 * and 1 are returned. A reply with no "data" array gives an empty list.
	 */
	private List<Mine_Order> getjson(String data)
	{
		List<Mine_Order> order=new ArrayList<Mine_Order>();
		try {
			JSONObject jsonO=new JSONObject(data);
			JSONArray array=jsonO.getJSONArray("data");
			Log.i("asdf", "array====="+array.length());
			for(int i=0;i<array.length();i++)
			{
				JSONObject each=array.getJSONObject(i);
				
				if(each.has("merchantID"))
				{
					merchantID=each.getString("merchantID");
				}
				else
				{
					merchantID="";
				}
				if(each.has("authCode"))
				{
					authcode=each.getString("authCode");
				}
				else
				{
					authcode="";
				}
				if(each.has("createDate"))
				{
					createDate=each.getString("createDate");
				}
				else
				{
					createDate="";
				}
				if(each.has("skuPrice"))
				{
					skuPrice=each.getString("skuPrice");
				}
				else
				{
					skuPrice="";
				}
				
				Log.i("dfgiohfiodshfiousdfo", skuPrice+"");
				if(each.has("merchantName"))
				{
					address=each.getString("merchantName");
				}
				else
				{
					address="";
				}
				
				if(each.has("paymentWay"))
				{
					paymentWay=each.getString("paymentWay");
					
					if(paymentWay.equals("alipay"))
					{
						paymentWay="支付宝支付";
					}
					else if(paymentWay.equals("wx"))
					{
						paymentWay="微信支付";
					}
				}
				else
				{
					paymentWay="";
				}
				if(each.has("totalPrice"))
				{
					totalPrice=each.getString("totalPrice");
				}
				else
				{
					totalPrice="";
				}
				if(each.has("productNo"))
				{
					productId=each.getString("productNo");
				}
				else
				{
					productId="";
				}
				if(each.has("amount"))
				{
					amount=each.getString("amount");
				}
				else
				{
					amount="";
				}
				if(each.has("productName"))
				{
					productName=each.getString("productName");
				}
				else
				{
					productName="";
				}
				if(each.has("state"))
				{
					order_state=each.getString("state");
				}
				else
				{
					order_state="";
				}
				if(each.has("orderID"))
				{
					orderID=each.getString("orderID");
				}
				else
				{
					orderID="";
				}
				
				order.add(new Mine_Order(orderID,merchantID,"",authcode,createDate,skuPrice,totalPrice,address,paymentWay,productId,amount,productName,order_state));
				// Sent once per entry, so N orders start N merchant-list requests and N
				// merge-and-display passes. An empty array starts none, and no adapter is ever
				// set.
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return order;
	}
	
	
	/*
	 * get shopList from internet
	 */
	private List<Shop> shopList;
	/**
	 * Sends the JSON body {"a":"b"} and replaces shopList only when statecode is "1". The finally
	 * block sends code 1 even after an I/O or JSON error, so the merge then runs with the old
	 * shopList, which is the empty list from setView at first.
	 */
	private void getShopFromInternet()
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				OkHttpClient mOkHttpClient = new OkHttpClient();
				gson = new Gson();
				Map<String,String> mapParams = new HashMap<String,String>();
				mapParams.put("a", "b");
				String strgson = gson.toJson(mapParams);
				Request.Builder builder = new Request.Builder()
				.url("http://www.shop.example/merchant/merchantList.do")
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),strgson));
				Request request = OkHttp2Instrumentation.build(builder);
				try 
				{
					Response response = OkHttp2Instrumentation.newCall(mOkHttpClient, request).execute();
					String info = response.body().string();
					Log.i("LOGHFGH", info);
					JSONObject jsonObject = new JSONObject(info);
					if(jsonObject.getString("statecode").equals("1"))
					{
						shopList = getShopList(info);
					}
				} catch (IOException e) 
				{
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					handler.sendEmptyMessage(1);
				}
			
			}
		}).start();
	}
	
	//parse shop list from the response
	private List<Shop> getShopList(String string)throws JSONException
	{
		// Missing latitude and longitude default to "0", and every other missing key to "". A
		// JSONException reaches getShopFromInternet, whose catch leaves shopList unchanged.
		List<Shop> shopList = new ArrayList<Shop>();
		JSONObject jsonObject = new JSONObject(string);
		JSONArray jsonArray = jsonObject.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) 
		{
			JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			String address,merchantName,latitude,longitude,isOpen,openingTime,MerchantID,StoreContactNumber;
			if(jsonObject2.has("address"))
			{
				address = jsonObject2.getString("address");
			}
			else
			{
				address = "";
			}
			if(jsonObject2.has("merchantName"))
			{
				merchantName = jsonObject2.getString("merchantName");
			}
			else
			{
				merchantName = "";
			}
			if(jsonObject2.has("latitude"))
			{
				latitude = jsonObject2.getString("latitude");
			}
			else
			{
				latitude = "0";
			}
			if(jsonObject2.has("longitude"))
			{
				longitude = jsonObject2.getString("longitude");
			}
			else
			{
				longitude = "0";
			}
			if(jsonObject2.has("isOpen"))
			{
				isOpen = jsonObject2.getString("isOpen");
			}
			else
			{
				isOpen = "";
			}
			if(jsonObject2.has("openingTime"))
			{
				openingTime = jsonObject2.getString("openingTime");
			}
			else
			{
				openingTime = "";
			}
			if(jsonObject2.has("merchantID"))
			{
				MerchantID = jsonObject2.getString("merchantID");
			}
			else
			{
				MerchantID = "";
			}
			if(jsonObject2.has("contactNumber"))
			{
				StoreContactNumber = jsonObject2.getString("contactNumber");
			}
			else
			{
				StoreContactNumber = "";
			}
			float lati,loni;
			// An empty coordinate string becomes 0 instead of going to Float.parseFloat: "" gives
			// 0.0 and "31.2" gives 31.2f.
			if(latitude.equals(""))
			{
				lati = 0;
			}
			else
			{
				lati = Float.parseFloat(latitude);
			}
			if(longitude.equals(""))
			{
				loni = 0;
			}
			else
			{
				loni = Float.parseFloat(longitude);
			}
			boolean flag;
			// Only the exact string "1" means open; "0", "true" and "" all give false.
			if(isOpen.equals("1"))
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
			shopList.add(new Shop(0, merchantName, address, lati, loni, flag, openingTime, MerchantID, StoreContactNumber));
		}
		return shopList;
	}
	
	
	/**
	 * Must follow setContentView because it looks up views in that layout. It prepares saveUserId
	 * for getData and starts both lists empty, so the click listener and the code-1 merge never
	 * see null. Sending code 2 defers the order request until after onCreate returns.
	 */
	private void setView(){
		
		application = (MineApplication)getApplication();
		saveUserId = new SaveUserId(this);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		topText = (TextView)findViewById(R.id.mine_thecond_menu_top);
		topText.setText("我的订单");
		
		orderListView = (ListView)findViewById(R.id.mine_thecond_menu_listview);
		myorder=new ArrayList<Mine_Order>();
		shopList = new ArrayList<Shop>();
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				Intent intent = new Intent(MyOrderList.this,MyOrder.class);
				// Uses the row position directly as the index into myorder.
				Mine_Order myo = myorder.get(position);
				intent.putExtra("order", myo);
				startActivity(intent);
			}
			
		});
		handler.sendEmptyMessage(2);
		
	}
	
	public void doClick(View view){
		MyOrderList.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the messages and runnables queued at this moment, including a pending myorder
		// assignment.
		handler.removeCallbacksAndMessages(null);
		System.gc();
	}
}
