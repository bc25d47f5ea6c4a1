package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Entity.AllFruitInfo;
import com.example.Util.SaveUserId;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 全国邮商品详情: the nationwide-mail product passed as the Serializable extra "info"
 * (AllFruitInfo). "立即购买" opens QuanGouYouQueOrderActivity with one piece, as the list's
 * buy button does, or the login screen when nobody is logged in.
 */
public class QuanGuanFruitDetailActivity extends Activity implements View.OnClickListener {

	private AllFruitInfo info;
	private SaveUserId saveUserId;
	private MineApplication application;
	private ImageView img, diyizhang, dierzhang;
	private TextView name, miaoshu, price, oldprice, guige;
	private Button pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanguofruitdetail);
		application = (MineApplication) getApplication();
		saveUserId = new SaveUserId(this);
		img = (ImageView) findViewById(R.id.img);
		diyizhang = (ImageView) findViewById(R.id.diyizhang);
		dierzhang = (ImageView) findViewById(R.id.dierzhang);
		name = (TextView) findViewById(R.id.name);
		miaoshu = (TextView) findViewById(R.id.miaoshu);
		price = (TextView) findViewById(R.id.price);
		oldprice = (TextView) findViewById(R.id.oldprice);
		guige = (TextView) findViewById(R.id.guige);
		pay = (Button) findViewById(R.id.pay);
		findViewById(R.id.back).setOnClickListener(this);
		pay.setOnClickListener(this);

		info = (AllFruitInfo) getIntent().getSerializableExtra("info");
		if (info.getProductname() != null && !info.getProductname().equals("")) {
			name.setText(info.getProductname());
		}
		if (info.getLabel() != null && !info.getLabel().equals("")) {
			miaoshu.setText(info.getLabel());
		}
		if (info.getSellprice() != null && !info.getSellprice().equals("")) {
			price.setText("￥" + info.getSellprice());
		}
		if (info.getMarketprice() != null && !info.getMarketprice().equals("")) {
			oldprice.setText("市场价：￥" + info.getMarketprice());
		}
		// Standard first, as the nationwide list shows it; otherwise the weight in grams.
		if (info.getStandard() != null && !info.getStandard().equals("")) {
			guige.setText("规格：" + info.getStandard());
		} else if (info.getWeight() != null && !info.getWeight().equals("")) {
			guige.setText("规格：约" + info.getWeight() + "g");
		}
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		if (info.getShowImg() != null && !info.getShowImg().equals("")) {
			String[] imgs = info.getShowImg().split(",");
			if (imgs.length > 0 && !imgs[0].equals("")) {
				bitmapUtils.display(img, "http://phone.fruitshop.example" + imgs[0]);
			}
			if (imgs.length > 1 && !imgs[1].equals("")) {
				bitmapUtils.display(diyizhang, "http://phone.fruitshop.example" + imgs[1]);
			}
			if (imgs.length > 2 && !imgs[2].equals("")) {
				bitmapUtils.display(dierzhang, "http://phone.fruitshop.example" + imgs[2]);
			}
		} else if (info.getTitleImg() != null && !info.getTitleImg().equals("")) {
			bitmapUtils.display(img, "http://phone.fruitshop.example" + info.getTitleImg());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				Intent intent = new Intent(this, QuanGouYouQueOrderActivity.class);
				info.setItemnum("1");
				intent.putExtra("info", info);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, Login_Activity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}
}
