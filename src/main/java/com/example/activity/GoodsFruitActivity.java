package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.songxianke.GoodsDetailsActivity;
import com.example.songxianke.R;

import java.util.List;

/**
 * 商品详情: the product passed as the Serializable extra "info" (AllFruitInfo), with "加入购物车"
 * (HttpManger.addCar, one piece, login required) and the cart button. The optional extra "page"
 * says where it was opened from: "zhuye" (a list inside the main screen or the cart) only closes
 * this screen on the cart button; otherwise the screens kept in MineApplication.activityList are
 * closed too. Either way MainActivity then shows the cart tab (GoodsDetailsActivity.clickCart).
 */
public class GoodsFruitActivity extends BaseGoodsDetailsActivity {

	private String page;
	private Button buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsfruit);
		findViews();
		buy = (Button) findViewById(R.id.buy);
		findViewById(R.id.fruitinfo_goutoshoppingcart).setOnClickListener(this);
		buy.setOnClickListener(this);

		page = getIntent().getStringExtra("page");
		showInfo("/份", "/份");
		// In stock: the add button. Sold out: the sold-out marks instead.
		if (showStock()) {
			buy.setVisibility(View.VISIBLE);
		} else {
			buy.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fruitinfo_goutoshoppingcart:
			GoodsDetailsActivity.clickCart = 1;
			if (!"zhuye".equals(page)) {
				List<Activity> activities = application.activityList;
				for (int i = 0; i < activities.size(); i++) {
					activities.get(i).finish();
				}
			}
			finish();
			break;
		case R.id.buy:
			addToCart();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
