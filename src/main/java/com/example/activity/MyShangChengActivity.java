/*
 * Shows the points-mall item list with pull-to-refresh. onCreate and onRefresh both request the
 * credit list. HttpManger answers as handler message 1 with a JSON array, which is parsed into
 * ShangInfo items and shown through a new MyShangChengAdapter. Load-more only clears the loading
 * indicator and fetches nothing.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.MyShangChengAdapter;
import com.example.Util.HttpManger;
import com.example.been.ShangInfo;
import com.example.songxianke.R;
import com.example.xrecycler_view.RefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分商城
 * */
public class MyShangChengActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener ,RefreshLayout.OnLoadListener{
	@ViewInject(R.id.gv)
	ListView listView; 
	@ViewInject(R.id.rl)
	RefreshLayout refreshLayout;
	private HttpManger manger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangcheng);
		ViewUtils.inject(this);
		// Replies are posted to handler; its field initializer has already run at this point.
		manger=new HttpManger(handler, this);
		manger.getcreditlist();
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this);
	}
	
	@OnClick({R.id.back,R.id.jilu})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.jilu://跳转到兑换记录页面
			Intent intent=new Intent(this,DuiHuanJiLActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle=msg.getData();
			switch (msg.what) {
			case 1:
				// Stops the refresh spinner first, so it also stops when the reply is empty.
				refreshLayout.setRefreshing(false);
				String data=bundle.getString("data");
				List<ShangInfo> list=new ArrayList<ShangInfo>();
				if(data!=null&&!data.equals("")){
					list=JSONArray.parseArray(data, ShangInfo.class);
					if(list!=null){
						// Each reply installs a new adapter, so a refresh replaces the whole list
						// instead of appending to it.
						listView.setAdapter(new MyShangChengAdapter(MyShangChengActivity.this, list));
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onLoad() {
		// There is no paging, so this only ends the loading state.
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		manger.getcreditlist();
	};
}
