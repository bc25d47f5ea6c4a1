/*
 * Shows the list of fruit items the server returns for category "4". HttpManger posts its reply to
 * this activity's handler. A MyDialog is shown while the first request runs. A reply with what 3
 * carrying a JSON array replaces the list's adapter. Pull-to-refresh repeats the same request,
 * while load-more has nothing to fetch.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.MaiYiZengYiAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TwoForOneActivity extends Activity implements XListView.IXListViewListener{
	@ViewInject(R.id.ll)
	XListView ll;
	private MyDialog dialog;
	private HttpManger manger;
	/**
	 * Every reply, whatever its code, dismisses the dialog and ends the refresh animation, so
	 * failed requests also clear the indicators.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ll.stopRefresh();
			switch (msg.what) {
			case 3:
				Bundle data=msg.getData();
				String message=data.getString("data");
				List<AllFruitInfo> fruitInfos=new ArrayList<AllFruitInfo>();
				// Null or empty data keeps whatever list is already shown. A parsed result always
				// builds a new adapter, so a refresh replaces the items rather than appending to
				// them.
				if (message!=null&&!message.equals("")) {
					fruitInfos=JSONArray.parseArray(message, AllFruitInfo.class);
					if (fruitInfos!=null) {
						ll.setAdapter(new MaiYiZengYiAdapter(TwoForOneActivity.this, fruitInfos));
					}
					
				}
				
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twoforone);
		ViewUtils.inject(this);
		manger=new HttpManger(handler, this);
		// The dialog is created before the request is issued, so the handler's isShowing check
		// never meets a null dialog.
		dialog=new MyDialog(this);
		manger.getMain("4");
		dialog.show();
		ll.setPullRefreshEnable(true);
		ll.setPullLoadEnable(true);
		ll.setXListViewListener(this);
	}
	@OnClick({R.id.back})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	public void onRefresh() {
		manger.getMain("4");
	}
	@Override
	public void onLoadMore() {
		// There is no paging, so the footer is reset straight away.
		ll.stopLoadMore();
	}
}
