package com.example.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.been.FruitInfo;
import com.example.songxianke.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 秒杀商品详情: the product passed as the Serializable extra "info" (AllFruitInfo). When the
 * flash sale itself comes along ("info1", a FruitInfo, and its id under "id", from SetView) the
 * sale window is shown and, inside the window and while in stock, "立即抢购" reserves the piece
 * (HttpManger.buyok, login required) and opens XianGouQuenOrderActivity to pay for it, as the
 * flash-sale rows do. Opened without a sale (from the home feed) it only shows the product.
 */
public class MiaoShaGoodsDetailsActivity extends BaseGoodsDetailsActivity {

	private FruitInfo fruitInfo;
	private String id;
	private TextView time;
	private Button qiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miaoshagoodsdetails);
		findViews();
		time = (TextView) findViewById(R.id.time);
		qiang = (Button) findViewById(R.id.qiang);
		qiang.setOnClickListener(this);

		Intent intent = getIntent();
		fruitInfo = (FruitInfo) intent.getSerializableExtra("info1");
		id = intent.getStringExtra("id");
		showInfo("", "/份");
		boolean inStock = showStock();
		qiang.setVisibility(View.GONE);
		if (fruitInfo == null) {
			time.setVisibility(View.GONE);
		} else {
			if (id == null) {
				id = fruitInfo.getId();
			}
			long now = System.currentTimeMillis();
			String window = GetStringFromLong(fruitInfo.getStarttime()) + " - " + GetStringFromLong(fruitInfo.getEndtime());
			if (now < fruitInfo.getStarttime()) {
				time.setText("即将开始  " + window);
			} else if (now > fruitInfo.getEndtime()) {
				time.setText("已结束  " + window);
			} else {
				time.setText("抢购中  " + window);
				if (inStock) {
					qiang.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 7: the piece is reserved, go to the order.
	 */
	@Override
	protected void onReply(Message msg) {
		switch (msg.what) {
		case 7:
			Intent intent = new Intent(this, XianGouQuenOrderActivity.class);
			info.setItemnum("1");
			intent.putExtra("info", info);
			intent.putExtra("id", id);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	public static String GetStringFromLong(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(new Date(millis));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiang:
			String userId = userIdOrLogIn();
			if (userId != null) {
				manger.buyok(userId, fruitInfo.getId());
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
