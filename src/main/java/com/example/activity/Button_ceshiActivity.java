/*
 * Shows products for one category in a pull-to-refresh list, with eight radio buttons split across
 * two groups to choose the category. Each button click, refresh or load-more checks one button,
 * clears the other group and asks HttpManger for that button's category. The answer arrives as a
 * message on handler, which stops both pull indicators and swaps in a new adapter. The checked
 * button is the only state kept, and onRefresh and onLoadMore read it to decide where to move
 * next.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.TwoForOneAdapter;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.been.FenLeiInfo;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class Button_ceshiActivity extends Activity implements XListView.IXListViewListener {
	@ViewInject(R.id.bt1)
	RadioButton bt1;
	@ViewInject(R.id.bt2)
	RadioButton bt2;
	@ViewInject(R.id.bt3)
	RadioButton bt3;
	@ViewInject(R.id.bt4)
	RadioButton bt4;
	@ViewInject(R.id.bt5)
	RadioButton bt5;
	@ViewInject(R.id.bt6)
	RadioButton bt6;
	@ViewInject(R.id.bt7)
	RadioButton bt7;
	@ViewInject(R.id.bt8)
	RadioButton bt8;
	@ViewInject(R.id.rg1)
	RadioGroup rg1;
	@ViewInject(R.id.rg2)
	RadioGroup rg2;
	@ViewInject(R.id.ll)
	XListView listView;
	/**
	 * Created in onCreate with the handler, so each request made through it reports back as a
	 * message on that handler.
	 */
	private HttpManger manger;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both indicators are stopped on any message, before the what check, so a pending
			// refresh or load-more ends when any reply arrives.
			listView.stopLoadMore();
			listView.stopRefresh();
			switch (msg.what) {
			case 1:
				String data = msg.getData().getString("data");
				if (data != null && !data.equals("")) {
					// The response is parsed in two steps: first the outer object, then its
					// products field, a JSON array string, into AllFruitInfo items. When data or
					// products is null or empty, the adapter is not replaced and the previous
					// category stays on screen.
					FenLeiInfo info = JSONObject.parseObject(data, FenLeiInfo.class);
					List<AllFruitInfo> list = new ArrayList<>();
					if (info.getProducts() != null && !info.getProducts().equals("")) {
						list = JSONArray.parseArray(info.getProducts(), AllFruitInfo.class);
						if (list != null) {
							listView.setAdapter(new TwoForOneAdapter(Button_ceshiActivity.this, list));
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceshi_radiobutton);
		ViewUtils.inject(this);
		manger = new HttpManger(handler, Button_ceshiActivity.this);
		// Loads the same category that bt1 requests, so the list has content before the user picks
		// anything.
		manger.getfruitCategory("礼盒");
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// Registering this activity makes pull-down call onRefresh and pull-up call onLoadMore.
		listView.setXListViewListener(this);

	}

	@OnClick({ R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6, R.id.bt6, R.id.bt7, R.id.bt8 })
	public void onClick(View v) {
		// Each case checks the clicked button and clears the other group, leaving at most one
		// checked button across rg1 and rg2, which onRefresh and onLoadMore depend on. bt1, bt4
		// and bt8 request one category, bt2, bt3, bt5 and bt7 a second, and bt6 a third.
		switch (v.getId()) {
		case R.id.bt1:
			bt1.setChecked(true);
			manger.getfruitCategory("礼盒");
			rg2.clearCheck();
			break;
		case R.id.bt2:
			manger.getfruitCategory("干果");
			rg2.clearCheck();
			bt2.setChecked(true);
			break;
		case R.id.bt3:
			manger.getfruitCategory("干果");
			rg2.clearCheck();
			bt3.setChecked(true);
			break;
		case R.id.bt4:
			manger.getfruitCategory("礼盒");
			rg2.clearCheck();
			bt4.setChecked(true);
			break;
		case R.id.bt5:
			manger.getfruitCategory("干果");
			rg1.clearCheck();
			bt5.setChecked(true);
			break;
		case R.id.bt6:
			manger.getfruitCategory("水果");
			rg1.clearCheck();
			bt6.setChecked(true);
			break;
		case R.id.bt7:
			manger.getfruitCategory("干果");
			rg1.clearCheck();
			bt7.setChecked(true);
			break;
		case R.id.bt8:
			manger.getfruitCategory("礼盒");
			rg1.clearCheck();
			bt8.setChecked(true);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh goes back to bt1 and its category from whichever other button is checked. With
		// bt1 or nothing checked it only stops the refresh indicator.
		if (bt2.isChecked()) {
			bt1.setChecked(true);
			rg2.clearCheck();
			manger.getfruitCategory("礼盒");
		} else if (bt3.isChecked()) {
			bt1.setChecked(true);
			rg2.clearCheck();
			manger.getfruitCategory("礼盒");
		} else if (bt4.isChecked()) {
			bt1.setChecked(true);
			rg2.clearCheck();
			manger.getfruitCategory("礼盒");
		} else if (bt5.isChecked()) {
			// bt5 to bt8 sit in rg2, so clearing rg2 unchecks the current one while bt1 in rg1
			// becomes checked.
			bt1.setChecked(true);
			manger.getfruitCategory("礼盒");
			rg2.clearCheck();
		} else if (bt6.isChecked()) {
			bt1.setChecked(true);
			manger.getfruitCategory("礼盒");
			rg2.clearCheck();
		} else if (bt7.isChecked()) {
			bt1.setChecked(true);
			manger.getfruitCategory("礼盒");
			rg2.clearCheck();
		} else if (bt8.isChecked()) {
			bt1.setChecked(true);
			manger.getfruitCategory("礼盒");
			rg2.clearCheck();
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// Load more moves to the next button and its category, crossing from rg1 to rg2 at bt4 to
		// bt5 and wrapping from bt8 back to bt1. With nothing checked it only stops the indicator.
		if (bt1.isChecked()) {
			// For example, with bt1 checked a pull-up checks bt2 and requests its category, and
			// the load-more indicator keeps spinning until the reply reaches handler.
			bt2.setChecked(true);
			rg2.clearCheck();
			manger.getfruitCategory("干果");
		} else if (bt2.isChecked()) {
			bt3.setChecked(true);
			rg2.clearCheck();
			manger.getfruitCategory("干果");
		} else if (bt3.isChecked()) {
			bt4.setChecked(true);
			rg2.clearCheck();
			manger.getfruitCategory("礼盒");
		} else if (bt4.isChecked()) {
			bt5.setChecked(true);
			rg1.clearCheck();
			manger.getfruitCategory("干果");
		}  else if (bt5.isChecked()) {
			bt6.setChecked(true);
			rg1.clearCheck();
			manger.getfruitCategory("水果");
		} else if (bt6.isChecked()) {
			bt7.setChecked(true);
			rg1.clearCheck();
			manger.getfruitCategory("干果");
		} else if (bt7.isChecked()) {
			bt8.setChecked(true);
			rg1.clearCheck();
			manger.getfruitCategory("礼盒");
		}else if (bt8.isChecked()) {
			bt1.setChecked(true);
			rg2.clearCheck();
			manger.getfruitCategory("礼盒");
		} else {
			listView.stopLoadMore();
		}
	}
}
