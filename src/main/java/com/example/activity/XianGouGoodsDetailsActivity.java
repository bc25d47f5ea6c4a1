package com.example.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.songxianke.R;

/**
 * 限购商品详情: the limited-purchase product passed as the Serializable extra "info"
 * (AllFruitInfo). "立即抢购" puts one piece in the cart (HttpManger.addCar, login required), as
 * the limited-purchase rows do; the server refuses once the limit is reached (what 8 shows its
 * text). Rights "0" means this user may buy no more: "已购" is shown instead of the button.
 */
public class XianGouGoodsDetailsActivity extends BaseGoodsDetailsActivity {

	private TextView yiqianggou;
	private Button buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangougoodsdetails);
		findViews();
		yiqianggou = (TextView) findViewById(R.id.yiqianggou);
		buy = (Button) findViewById(R.id.buy);
		buy.setOnClickListener(this);

		showInfo("/份", "/份");
		if (showStock()) {
			if ("0".equals(info.getRights())) {
				yiqianggou.setVisibility(View.VISIBLE);
				buy.setVisibility(View.GONE);
			} else {
				yiqianggou.setVisibility(View.GONE);
				buy.setVisibility(View.VISIBLE);
			}
		} else {
			yiqianggou.setVisibility(View.GONE);
			buy.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			addToCart();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
