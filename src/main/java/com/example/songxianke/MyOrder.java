package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Entity.Mine_Order;
import com.example.Listener.KeFuListener;
import com.example.Listener.ShopListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * 我的订单详情 of one order of the old order list (MyOrderList, OrderListAdapter): the order
 * comes as the Serializable extra "order" (Mine_Order). It shows the pickup code and whether it
 * was collected, the product, prices (in fen, shown in yuan as the list does), the shop, the way
 * of payment and the order time; it can call the shop and customer service.
 */
public class MyOrder extends Activity {

	private Mine_Order order;
	private MineApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		application = (MineApplication) getApplication();
		Intent intent = getIntent();
		order = (Mine_Order) intent.getSerializableExtra("order");

		TextView buyCode = (TextView) findViewById(R.id.myorderbuycode);
		TextView noTiHuo = (TextView) findViewById(R.id.myorder_no_ti_huo);
		TextView hadTiHuo = (TextView) findViewById(R.id.myorder_had_ti_huo);
		TextView name = (TextView) findViewById(R.id.name);
		TextView price = (TextView) findViewById(R.id.price);
		TextView num = (TextView) findViewById(R.id.num);
		TextView totlaMoney = (TextView) findViewById(R.id.totlaMoney);
		TextView shop = (TextView) findViewById(R.id.mname);
		TextView payWay = (TextView) findViewById(R.id.payWay);
		TextView tradeTime = (TextView) findViewById(R.id.tradeTime);
		Button callShop = (Button) findViewById(R.id.tradePhoneNum);
		Button callService = (Button) findViewById(R.id.kefu);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		buyCode.setText(order.getAuthCode());
		// State "0": the goods are not collected yet; "1": collected.
		if ("1".equals(order.getOrder_state())) {
			noTiHuo.setVisibility(View.GONE);
			hadTiHuo.setVisibility(View.VISIBLE);
		} else {
			noTiHuo.setVisibility(View.VISIBLE);
			hadTiHuo.setVisibility(View.GONE);
		}
		name.setText(order.getProductName());
		if (order.getSkuPrice() != null && !order.getSkuPrice().equals("")) {
			price.setText("¥" + new BigDecimal(order.getSkuPrice()).divide(new BigDecimal("100")));
		}
		num.setText("x" + order.getAmount());
		if (order.getTotalPrice() != null && !order.getTotalPrice().equals("")) {
			totlaMoney.setText("¥" + new BigDecimal(order.getTotalPrice()).divide(new BigDecimal("100")));
		}
		shop.setText(order.getShop());
		payWay.setText(order.getPayWay());
		if (order.getCreateDate() != null && !order.getCreateDate().equals("")) {
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			tradeTime.setText(simple.format(Long.parseLong(order.getCreateDate())));
		}
		callShop.setOnClickListener(new ShopListener(this, order.getShopPhoneNum()));
		callService.setOnClickListener(new KeFuListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}
}
