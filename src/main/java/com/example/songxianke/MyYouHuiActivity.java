/*
 * Shows the user's coupon screen, choosing between an empty-state panel and a coupon panel from a
 * server reply. init sizes the views and checks connectivity. A main-thread Handler then drives
 * the steps by message code: 100 starts the request on a worker thread, and 0 reports that the
 * request has finished. When the reply's statecode is "1", the handler also sends 200 to load the
 * coupon image. The worker thread and the handler share the statecode field, and the handler reads
 * it only after the thread has written it and sent 0.
 */
package com.example.songxianke;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 我的优惠券
 *
 */
public class MyYouHuiActivity extends Activity implements View.OnClickListener{
	private MineApplication application;
	private SaveUserId saveUserId;
	private LinearLayout linear_youhuiEmpty,linear_youhuiNotEmpty;
	private ImageView img_back,img_five;
	/**
	 * Written by the request thread and read by the handler on message 0. It stays null until a
	 * reply with a "statecode" key is parsed, and a null or any value other than "1" selects the
	 * empty panel.
	 */
	private String statecode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_you_hui);
		init();
	}
	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}
	/**
	 * Views must be bound and sized before the network branch, because both outcomes of that
	 * branch switch the visibility of these panels.
	 */
	private void init() {
		application = (MineApplication) getApplication();
		saveUserId = new SaveUserId(MyYouHuiActivity.this);
		linear_youhuiEmpty = (LinearLayout) findViewById(R.id.linear_youhui_empty);
		linear_youhuiNotEmpty = (LinearLayout) findViewById(R.id.linear_youhui_notempty);
		img_five = (ImageView) findViewById(R.id.myYouHuiQue_img_five);
		img_back = (ImageView) findViewById(R.id.message_back);
		img_back.setOnClickListener(this);
		/*****适配屏幕*****/
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		/****获取虚拟按键高度****/
    	GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
    	int navigationBarHeight ;
    	/****加载屏幕适配,获取虚拟按键高度传递自己的activity****/
    	navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(this);
		// Heights scale from a 1920-pixel design against the full screen height including the
		// navigation bar. For example, 1794 + 126 = 1920 gives 417 px, and 1280 gives
		// 1280*417/1920 = 278 px.
		img_five.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 417/1920;
		linear_youhuiEmpty.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 109/1920;
		// Both panels start hidden so that neither state shows until the reply, or the lack of a
		// network, decides which one appears.
		linear_youhuiEmpty.setVisibility(View.GONE);
		linear_youhuiNotEmpty.setVisibility(View.INVISIBLE);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// With no active or available network the request is skipped entirely, and the empty panel
		// is shown at once.
		if (networkInfo != null && networkInfo.isAvailable()) {
			//有网络时获取优惠券
			handler.sendEmptyMessage(100);
		} else {
			linear_youhuiEmpty.setVisibility(View.VISIBLE);
			linear_youhuiNotEmpty.setVisibility(View.GONE);
		}
	}

	/***====================================获取网络优惠券信息====================================***/
	private void getYouhuiFromInternet(){
		// The call is synchronous (execute), so it runs on its own thread rather than the UI
		// thread. The result goes back to the UI only through handler messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {	
				Request request;
				OkHttpClient mOkHttpClient = new OkHttpClient();				
				// 创建Gson
				Gson gson = new Gson();
				Map<String, Object> map = new HashMap<String, Object>();
				// The request body is JSON of the form {"buyerID": <entry 6 of the stored user
				// array>}.
				map.put("buyerID", saveUserId.getUserId()[6]);
				// 转换数据
				String strgson = gson.toJson(map);
				Request.Builder  builder;
				builder = new Request.Builder()
						.url("http://www.freshmart.example/buyerdiscountCoupon/buyerdiscountCouponList.do").post(
								RequestBody.create(
										MediaType.parse("application/json;charset=UTF-8"),
										strgson));
				// The builder and client here are always the plain OkHttp types, so the request
				// and call are created through the instrumentation helper's build and newCall.
				if (!(builder instanceof Request.Builder)) {
					request = builder.build();
				} else {
					request = OkHttp2Instrumentation.build((Request.Builder) builder);
				}
				Call call;

				if (!(mOkHttpClient instanceof OkHttpClient)) {

					call = mOkHttpClient.newCall(request);
				} else {
					call = OkHttp2Instrumentation.newCall((OkHttpClient) mOkHttpClient, request);
				}
				try {
					Response response = call.execute();
					String responsedata = response.body().string();
					Log.i("sadfhfgjfdsdfsaefczvdf", responsedata);
					 JSONObject jsonObject = new JSONObject(responsedata);
					// getString throws JSONException when the key is absent, which lands in the
					// catch below with statecode left unchanged.
					statecode = jsonObject.getString("statecode");
					// Every path, whether success, IO failure or parse failure, sends 0, so the
					// handler always settles the panels once the thread ends.
					handler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}

			}
		}).start();
	}

	/***
	 * 加载图片到imageview
	 */
	private void preaseUrlToImage(ImageView imageview,String url_img){
		// Glide requests are started only from the main thread; a call from any other thread loads
		// nothing.
		if(Util.isOnMainThread()){
			// The image is decoded at 1014x418 and bypasses the memory cache, so each load fetches
			// from disk or the network.
			Glide.with(getApplicationContext())
					.load(url_img)
					.override(1014,418)
					.centerCrop()
					.fitCenter()
					.skipMemoryCache(true)
					.into(imageview);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.message_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Util.isOnMainThread()) {
			// Glide memory is cleared only from the main thread, matching the guard used when
			// loading.
			Glide.get(getApplicationContext()).clearMemory();
		}
		// Drops handler messages still queued at destroy time, so a pending 0, 100 or 200 does not
		// touch views of a finished activity.
		handler.removeCallbacksAndMessages(null);
		System.gc();
	}

	//多线程更新UI界面
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 means the request has ended. Message 100 starts it, and 200 loads the
			// image into the coupon panel.
			if(msg.what == 0){
				//优惠券信息
				if(statecode != null && statecode.equals("1")){
					// Queued rather than called directly, so the image load runs on a later pass
					// of the main loop, after the panels switch.
					handler.sendEmptyMessage(200);
					linear_youhuiEmpty.setVisibility(View.GONE);
					linear_youhuiNotEmpty.setVisibility(View.VISIBLE);
				}else {
					linear_youhuiEmpty.setVisibility(View.VISIBLE);
					linear_youhuiNotEmpty.setVisibility(View.GONE);
				}
			}else if(msg.what == 100){
				getYouhuiFromInternet();
			}else if(msg.what == 200){

				preaseUrlToImage(img_five,
						"http://www.freshmart.example/daijinjuan/fill_fittening.png");
			}
		}};
}
