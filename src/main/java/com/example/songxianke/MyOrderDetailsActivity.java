package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.GetView;
import com.example.Applacation.MineApplication;
import com.example.Entity.AFruitOrderInfo;
import com.example.Entity.AdressInfo;
import com.example.Entity.MerchantInfo;
import com.example.Entity.MyOrderInfo;
import com.example.Listener.KeFuListener;
import com.example.Listener.ShopListener;
import com.example.Util.HttpManger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单详情 of one order of "my orders": the order comes as the Serializable extra "info"
 * (MyOrderInfo) and the list it was opened from as the int extra "aa" (1 unpaid, 2 waiting for
 * pickup, 3 done), as MyOrderListAdapter passes them. It shows the pickup code, the delivery
 * details (tradeextenddetailList), one row per item (tradedetailsList, rows built by GetView), the
 * amounts and the order time. "联系门店" calls the order's shop, whose number is asked for with
 * HttpManger.getphone; "联系客服" calls customer service.
 */
public class MyOrderDetailsActivity extends Activity {

	private MyOrderInfo info;
	private int orderState;
	private MineApplication application;
	private HttpManger manger;
	private TextView num, type, dizhi, phone, time, youhui, pei_fei, allprice;
	private LinearLayout ll;
	private Button lianxidianmian, lainxikefu;

	/**
	 * 8: the shop's details; its number becomes the one that "联系门店" calls.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				String data = msg.getData().getString("data");
				if (data != null && !data.equals("")) {
					MerchantInfo merchant = JSONObject.parseObject(data, MerchantInfo.class);
					lianxidianmian.setOnClickListener(new ShopListener(MyOrderDetailsActivity.this, merchant.getContactnumber()));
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
		setContentView(R.layout.activity_myorderdetails);
		application = (MineApplication) getApplication();
		manger = new HttpManger(handler, this);
		num = (TextView) findViewById(R.id.num);
		type = (TextView) findViewById(R.id.type);
		dizhi = (TextView) findViewById(R.id.dizhi);
		phone = (TextView) findViewById(R.id.phone);
		time = (TextView) findViewById(R.id.time);
		youhui = (TextView) findViewById(R.id.youhui);
		pei_fei = (TextView) findViewById(R.id.pei_fei);
		allprice = (TextView) findViewById(R.id.allprice);
		ll = (LinearLayout) findViewById(R.id.ll);
		lianxidianmian = (Button) findViewById(R.id.lianxidianmian);
		lainxikefu = (Button) findViewById(R.id.lainxikefu);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lainxikefu.setOnClickListener(new KeFuListener(this));

		Intent intent = getIntent();
		info = (MyOrderInfo) intent.getSerializableExtra("info");
		orderState = intent.getIntExtra("aa", 0);
		if (orderState == 1) {
			num.setText("暂未支付");
		} else if (info.getPickcode() != null && !info.getPickcode().equals("")) {
			num.setText(info.getPickcode());
		}
		// Points orders (type 12) are priced in points.
		String unit = info.getType() == 12 ? "分" : "元";
		if (info.getDiscountamount() != null && !info.getDiscountamount().equals("")) {
			youhui.setText(info.getDiscountamount() + unit);
		}
		if (info.getPostage() != null && !info.getPostage().equals("")) {
			pei_fei.setText(info.getPostage() + unit);
		}
		if (info.getTradeamount() != null && !info.getTradeamount().equals("")) {
			allprice.setText(info.getTradeamount() + unit);
		}
		if (info.getCreatetime() != 0) {
			time.setText(GetStringFromLong(info.getCreatetime()));
		}
		// Only the first element of the extension list is read, as the order list does.
		if (info.getTradeextenddetailList() != null && !info.getTradeextenddetailList().equals("")) {
			List<AdressInfo> list = JSONArray.parseArray(info.getTradeextenddetailList(), AdressInfo.class);
			if (list != null && list.size() > 0) {
				AdressInfo adress = list.get(0);
				if (adress.getDispatching() != null && !adress.getDispatching().equals("")) {
					if (adress.getDispatching().equals("1")) {
						type.setText("自提");
					} else if (adress.getDispatching().equals("2")) {
						type.setText("配送");
					} else {
						type.setText("全国邮");
					}
				}
				if (adress.getAddress() != null && !adress.getAddress().equals("")) {
					dizhi.setText(adress.getAddress());
				}
				if (adress.getConsigneetel() != null && !adress.getConsigneetel().equals("")) {
					phone.setText(adress.getConsigneetel());
				}
			}
		}
		if (info.getTradedetailsList() != null && !info.getTradedetailsList().equals("")) {
			List<AFruitOrderInfo> list = JSONArray.parseArray(info.getTradedetailsList(), AFruitOrderInfo.class);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					ll.addView(GetView.setView(this, list.get(i)));
				}
			}
		}
		if (info.getRegionid() != null && !info.getRegionid().equals("")) {
			manger.getphone(info.getRegionid());
		}
	}

	public static String GetStringFromLong(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(millis));
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
