package com.example.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.songxianke.R;

/**
 * 全国邮商品详情: the nationwide-mail product passed as the Serializable extra "info"
 * (AllFruitInfo). "立即购买" opens QuanGouYouQueOrderActivity with one piece, as the list's
 * buy button does, or the login screen when nobody is logged in.
 */
public class QuanGuanFruitDetailActivity extends BaseGoodsDetailsActivity {

	private Button pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanguofruitdetail);
		findViews();
		pay = (Button) findViewById(R.id.pay);
		pay.setOnClickListener(this);

		showInfo("", "");
	}

	/**
	 * Standard first, as the nationwide list shows it; otherwise the weight in grams.
	 */
	@Override
	protected void showSpec() {
		if (info.getStandard() != null && !info.getStandard().equals("")) {
			guige.setText("规格：" + info.getStandard());
		} else if (info.getWeight() != null && !info.getWeight().equals("")) {
			guige.setText("规格：约" + info.getWeight() + "g");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			if (userIdOrLogIn() != null) {
				Intent intent = new Intent(this, QuanGouYouQueOrderActivity.class);
				info.setItemnum("1");
				intent.putExtra("info", info);
				startActivity(intent);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
