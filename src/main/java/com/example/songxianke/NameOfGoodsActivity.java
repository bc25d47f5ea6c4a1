/*
 * Lists the goods categories of one shop in a grid and opens a goods screen for the tapped item.
 * onCreate reads the shop id and name from the launching intent and, when the id is non-empty,
 * asks HttpManger to fetch all categories. HttpManger is given the handler, which receives the
 * result as message 4 with a JSON array string under "data". The handler parses that string into
 * list and builds the grid adapter from it. Item clicks read the same list by position.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.Goods_NameAdapter;
import com.example.Applacation.MineApplication;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.activity.GoodsFruitActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 *  所有商品类别
 *
 */
public class NameOfGoodsActivity extends Activity {
	private MineApplication application ;
	/**
	 * Holds the parsed items, and item clicks index it by grid position.
	 */
	private List<AllFruitInfo> list;
	private GridView goods_gridview;
	private Goods_NameAdapter adapter;
	private DisplayMetrics metrics;
	private HttpManger manger;
	private TextView dottyNameText;
	private String shopName;
	private Intent intent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_of_goods);
		/**
		 * 网络请求对象
		 */
		manger = new HttpManger(handler, this);
		application = (MineApplication) getApplication();
		// Registers this activity in the application's shared activity list.
		application.activityList.add(this);
		intent = getIntent();
		if (intent != null) {
			String shopID = intent.getStringExtra("productId");
			// shopName is set before initview runs, because initview writes it into the title
			// view.
			shopName = intent.getStringExtra("productName");
			// 网络请求
			if (shopID != null && !shopID.equals("")) {
				// An id that is null or empty skips the request, leaving the grid without an
				// adapter.
				manger.getAllTypeFruit(shopID);
			}
		}
		//适配屏幕
		initview();
		//点击事件
		setListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}

	private void setListener() {
		
		goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(NameOfGoodsActivity.this,GoodsFruitActivity.class);
				// The next screen receives "page" = "zhuye" and the tapped item, which is cast to
				// Serializable for the extra.
				intent.putExtra("page", "zhuye");
				//把这个对象传递给下一个界面
				intent.putExtra("info", (Serializable)list.get(position));
				startActivity(intent);
			}
		});
	}

	private void initview() {
		dottyNameText = (TextView) findViewById(R.id.dotty_name);
		MineApplication application = (MineApplication) getApplication();
		dottyNameText.setText(shopName);
		goods_gridview = (GridView) findViewById(R.id.goods_gridview);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Spacing scales from a 1080x1920 design. For example, width 720 gives 35*720/1080 = 23 px
		// horizontally, and height 1280 gives 27*1280/1920 = 18 px vertically.
		goods_gridview.setHorizontalSpacing(35*width/1080);
		goods_gridview.setVerticalSpacing(27*height/1920);
		// A transparent selector removes the default press highlight on grid items.
		goods_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}
	
	//返回上一个界面
	public void doClick(View v){
		finish();
	}
	//多线程更新UI界面
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 4:
						// The JSON text arrives in the message bundle under "data".
						String data = msg.getData().getString("data");
						list = new ArrayList<AllFruitInfo>();
						// The adapter is rebuilt only for non-empty data; with empty data list
						// stays an empty list and the grid adapter is not replaced.
						if (data != null && !data.equals("")) {
							//在智能解析之前加判断
							list = JSONArray.parseArray(data, AllFruitInfo.class);
							adapter = new Goods_NameAdapter(goods_gridview, NameOfGoodsActivity.this,list,metrics,NameOfGoodsActivity.this);
							goods_gridview.setAdapter(adapter);
						}
						break;
				}
			}
		};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();//通知系统回收
		System.gc();
		// Drops queued handler messages so a late result does not build an adapter for a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
