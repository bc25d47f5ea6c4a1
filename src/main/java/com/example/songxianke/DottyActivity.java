/*
 * Shows product categories in a grid and opens the category screen for the tapped item. onCreate
 * gives an HttpManger the handler, sizes the grid from the screen, asks for the types and then
 * attaches the click listener. The handler takes message 4, whose "data" string is a JSON array.
 * It parses this into AllTypeInfo objects and binds them through gvadapter. Back and doClick both
 * return to MainActivity with a slide animation.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.gvadapter;
import com.example.Applacation.MineApplication;
import com.example.Entity.AllTypeInfo;
import com.example.Util.HttpManger;
import com.example.activity.FeiLeiActivity;

import java.util.ArrayList;
import java.util.List;

public class DottyActivity extends Activity {

	/**
	 * Filled only by message 4; item clicks index into it, and the adapter is built from this same
	 * list.
	 */
	private List<AllTypeInfo> list;
	private gvadapter adapter;
	private DisplayMetrics metrics;
	private GridView Goods_Category_GV;
	private HttpManger manger;
	
	MineApplication application;

	public Handler h = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 4:

				String data = msg.getData().getString("data");
				// The new ArrayList is replaced at once by the list that parseArray returns.
				list = new ArrayList<AllTypeInfo>();
				list = JSONArray.parseArray(data, AllTypeInfo.class);
				adapter = new gvadapter(Goods_Category_GV, DottyActivity.this, list,
						metrics, DottyActivity.this);
				Goods_Category_GV.setAdapter(adapter);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dotty);
		// The handler is handed over before gettype() so the reply can reach h.
		manger=new HttpManger(h, this);
		// Must run before gettype() and setGridviewListener(), because it looks up the grid both
		// of them use.
		setviews();
		manger.gettype();
		setGridviewListener();
	}

	/**
	 * 给gridview添加监听
	 */
	private void setGridviewListener() {
		Goods_Category_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent goodCategoryIntent = new Intent(DottyActivity.this, FeiLeiActivity.class);
				// position is valid for list because the adapter was built from the same list.
				goodCategoryIntent.putExtra("productId", list.get(position).getId());
				goodCategoryIntent.putExtra("productName", list.get(position).getTypename());
				startActivity(goodCategoryIntent);
				
			}
		});
	}

	/**
	 * 设置布局属性
	 */
	private void setviews() {
		
		application = (MineApplication) getApplication();
		//添加到集合中以便管理
		application.activityList.add(this);
		
		LayoutInflater.from(this).inflate(
				R.layout.activity_dotty, null);
		Goods_Category_GV = (GridView) findViewById(R.id.Goods_Category_GV);
		// A ColorDrawable of 0 is fully transparent, hiding the tap highlight.
		Goods_Category_GV.setSelector(new ColorDrawable(0));
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int with = metrics.widthPixels;
		// Spacing is scaled from a 1080×1920 reference screen. At 720×1280 this gives 57*720/1080
		// = 38 px across and 66*1280/1920 = 44 px down. Multiplying before dividing keeps integer
		// precision.
		Goods_Category_GV.setHorizontalSpacing(57 * with / 1080);
		Goods_Category_GV.setVerticalSpacing(66 * height / 1920);
		Log.i("size11111", height + "and" + with);

		
		Goods_Category_GV.setSelector(new ColorDrawable(0));

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}
	
	
	
	/**
	 * 点击事件 返回主界面
	 * 
	 * @param v
	 */
	public void doClick(View v) {

		// Starts MainActivity explicitly with a left-to-right slide instead of relying on the back
		// stack.
		Intent goodCategoryIntent = new Intent(DottyActivity.this, MainActivity.class);
		startActivity(goodCategoryIntent);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		finish();

	};
	
	
	@Override
	public void onBackPressed() {
		// Back behaves the same as doClick.
		Intent goodCategoryIntent = new Intent(DottyActivity.this, MainActivity.class);
		startActivity(goodCategoryIntent);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		finish();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes queued messages so a late reply doesn't rebuild the adapter after destruction.
		h.removeCallbacksAndMessages(null);
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	 
	
}
