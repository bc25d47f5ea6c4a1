/*
 * Lists limited-purchase fruit items for category "5", reloading each time the activity becomes
 * visible. If element 6 of the stored user data is non-empty, the request goes through getMain1
 * with that value. Otherwise getMain is used. HttpManger replies to the handler, which clears the
 * loading dialog and refresh state. On what 3 it parses the JSON array into a new XianGouAdapter.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.XianGouAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class XianGouActivity extends Activity implements XListView.IXListViewListener{
	@ViewInject(R.id.ll)
	XListView ll;
	private HttpManger manger;
	private MyDialog dialog;
	/**
	 * This is only assigned in onStart, so onRefresh depends on onStart having run first.
	 */
	private SaveUserId saveUserId;
	private XianGouAdapter adapter;
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every reply code, so the refresh header and dialog are cleared even when no
			// data arrives.
			ll.stopRefresh();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 3:
				Bundle data=msg.getData();
				String message=data.getString("data");
				List<AllFruitInfo> fruitInfos=new ArrayList<AllFruitInfo>();
				// Null or empty data leaves the current list unchanged. Otherwise the adapter is
				// rebuilt from scratch.
				if (message!=null&&!message.equals("")) {
					fruitInfos=JSONArray.parseArray(message, AllFruitInfo.class);
					if (fruitInfos!=null) {
						adapter=new XianGouAdapter(XianGouActivity.this, fruitInfos);
						ll.setAdapter(adapter);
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
		setContentView(R.layout.activity_xiangou);
		ViewUtils.inject(this);
		manger=new HttpManger(handler, this);
		dialog=new MyDialog(this);
		ll.setXListViewListener(this);
		ll.setPullRefreshEnable(true);
		ll.setPullLoadEnable(true);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The user data is reread on every start, so a change made on another screen takes effect
		// when returning here.
		saveUserId=new SaveUserId(XianGouActivity.this);
		// For example, if element 6 is "abc", this calls getMain1("5", "abc"). If it is null or
		// "", it falls back to getMain("5").
		if (saveUserId.getUserId()[6]!=null&&!saveUserId.getUserId()[6].equals("")) {
			manger.getMain1("5", saveUserId.getUserId()[6]);
			dialog.show();
		}else {
			manger.getMain("5");
			dialog.show();
		}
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
		// Uses the same choice as onStart, using the user data read at the last start.
		if (saveUserId.getUserId()[6]!=null&&!saveUserId.getUserId()[6].equals("")) {
			manger.getMain1("5", saveUserId.getUserId()[6]);
		}else {
			manger.getMain("5");
		}
	}
	@Override
	public void onLoadMore() {
		// There are no further pages, so load-more ends at once.
		ll.stopLoadMore();
	}
}
