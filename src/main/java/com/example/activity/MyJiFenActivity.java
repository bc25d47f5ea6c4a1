/*
 * Shows the user's balance, a total count and a list of log rows, all fetched once. onCreate sends
 * creditLogList with user entry 6 and the arguments "1" and 2. The what-1 reply to handler fills
 * in the two counters and appends one row view per log entry to ll.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.MyJiFenAdapter;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.been.JiLuInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 *我的页积分页
 */
public class MyJiFenActivity extends Activity {
	@ViewInject(R.id.jifen)
	TextView jifen;
	@ViewInject(R.id.zongshu)
	TextView zongshu;
	@ViewInject(R.id.ll)
	LinearLayout ll;
	private SaveUserId saveUserId;
	private HttpManger manger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen);
		ViewUtils.inject(this);
		saveUserId = new SaveUserId(this);
		manger = new HttpManger(handler,this);
		// This is the only request, so the data loads once per activity instance and is not
		// reloaded on return from the rules screen.
		manger.creditLogList(saveUserId.getUserId()[6], "1", 2);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String value = msg.getData().getString("data");
				List<JiLuInfo> list = new ArrayList<JiLuInfo>();
				if (value != null
						&& !value.equals("")) {
					// The reply object carries the totals, plus an account field holding a JSON
					// array string that is parsed again into JiLuInfo rows.
					JiLuInfo info = JSONObject.parseObject(value, JiLuInfo.class);
					if(info != null){
						if(info.getAvailable() != null
								&& !info.getAvailable().equals("")){
							jifen.setText(info.getAvailable());
						}
						if(info.getCount() != null
								&& !info.getCount().equals("")){
							zongshu.setText(info.getCount());
						}
							if (info.getAccount() != null
									&& !info.getAccount().equals("")) {
								list = JSONArray.parseArray(info.getAccount(),
										JiLuInfo.class);
								// Each row gets its own MyJiFenAdapter, and its view is appended.
								// ll is never cleared, so a second reply would add the rows again.
								for (int j = 0; j < list.size(); j++) {
									MyJiFenAdapter adapter = new MyJiFenAdapter(
											MyJiFenActivity.this,list.get(j));
									View view =adapter.getView();
									ll.addView(view);
								}
							}
						}
					
				}
				break;
			default:
				break;
			}
		}
	};

	@OnClick({ R.id.back, R.id.guize})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.guize:
			Intent intent = new Intent(this,JiFenGuiZeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
