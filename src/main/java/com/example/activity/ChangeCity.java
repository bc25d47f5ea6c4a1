package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.ChangeCityAdapter;
import com.example.Entity.CityInfo;
import com.example.Util.HttpManger;
import com.example.songxianke.R;

import java.util.List;

/**
 * 选择城市: the hot cities from HttpManger.changecity (what 1, a CityInfo array), shown by
 * ChangeCityAdapter, which opens the store map for a city that is open (statusTag "1") and says
 * that the others are still being opened.
 */
public class ChangeCity extends Activity {

	private ListView listView;
	private HttpManger manger;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String data = msg.getData().getString("data");
				if (data != null && !data.equals("")) {
					List<CityInfo> list = JSONArray.parseArray(data, CityInfo.class);
					listView.setAdapter(new ChangeCityAdapter(ChangeCity.this, list));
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
		setContentView(R.layout.activity_changecity);
		listView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		manger = new HttpManger(handler, this);
		manger.changecity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
