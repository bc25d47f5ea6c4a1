package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.songxianke.GoodsDetailsActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 商品详情: the product passed as the Serializable extra "info" (AllFruitInfo), with "加入购物车"
 * (HttpManger.addCar, one piece, login required) and the cart button. The optional extra "page"
 * says where it was opened from: "zhuye" (a list inside the main screen or the cart) only closes
 * this screen on the cart button; otherwise the screens kept in MineApplication.activityList are
 * closed too. Either way MainActivity then shows the cart tab (GoodsDetailsActivity.clickCart).
 */
public class GoodsFruitActivity extends Activity implements View.OnClickListener {

	private AllFruitInfo info;
	private String page;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private MineApplication application;
	private ImageView img, img1, diyizhang, dierzhang;
	private TextView name, miaoshu, price, oldprice, guige, shouqing;
	private Button buy;

	/**
	 * 9: added to the cart; 8: refused, with the server's text under "msg".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9:
				ToastUtil.toast(GoodsFruitActivity.this, "加入购物车");
				Intent send = new Intent();
				send.setAction("com.shoppingcart.size");
				send.putExtra("isBigZero", true);
				sendBroadcast(send);
				break;
			case 8:
				String msgString = msg.getData().getString("msg");
				if (msgString != null && !msgString.equals("")) {
					ToastUtil.toast(GoodsFruitActivity.this, msgString);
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
		setContentView(R.layout.activity_goodsfruit);
		application = (MineApplication) getApplication();
		saveUserId = new SaveUserId(this);
		manger = new HttpManger(handler, this);
		img = (ImageView) findViewById(R.id.img);
		img1 = (ImageView) findViewById(R.id.img1);
		diyizhang = (ImageView) findViewById(R.id.diyizhang);
		dierzhang = (ImageView) findViewById(R.id.dierzhang);
		name = (TextView) findViewById(R.id.name);
		miaoshu = (TextView) findViewById(R.id.miaoshu);
		price = (TextView) findViewById(R.id.price);
		oldprice = (TextView) findViewById(R.id.oldprice);
		guige = (TextView) findViewById(R.id.guige);
		shouqing = (TextView) findViewById(R.id.shouqing);
		buy = (Button) findViewById(R.id.buy);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.fruitinfo_goutoshoppingcart).setOnClickListener(this);
		buy.setOnClickListener(this);

		Intent intent = getIntent();
		page = intent.getStringExtra("page");
		info = (AllFruitInfo) intent.getSerializableExtra("info");
		if (info.getProductname() != null && !info.getProductname().equals("")) {
			name.setText(info.getProductname());
		}
		if (info.getLabel() != null && !info.getLabel().equals("")) {
			miaoshu.setText(info.getLabel());
		}
		if (info.getSellprice() != null && !info.getSellprice().equals("")) {
			price.setText("￥" + info.getSellprice() + "/份");
		}
		if (info.getMarketprice() != null && !info.getMarketprice().equals("")) {
			oldprice.setText("市场价：￥" + info.getMarketprice() + "/份");
		}
		// Weight wins; standard is shown only without a weight.
		if (info.getWeight() != null && !info.getWeight().equals("")) {
			guige.setText("规格：" + info.getWeight());
		} else if (info.getStandard() != null && !info.getStandard().equals("")) {
			guige.setText("规格：" + info.getStandard());
		}
		showImages();
		// In stock: the add button. Sold out: the sold-out marks instead.
		if (info.getStore() > 0) {
			img1.setVisibility(View.GONE);
			shouqing.setVisibility(View.GONE);
			buy.setVisibility(View.VISIBLE);
		} else {
			img1.setVisibility(View.VISIBLE);
			shouqing.setVisibility(View.VISIBLE);
			buy.setVisibility(View.GONE);
		}
	}

	/**
	 * showImg holds comma-separated paths: the first is the big picture, the next two the detail
	 * pictures. Without showImg the title picture is shown.
	 */
	private void showImages() {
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
			if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
				Intent intent = new Intent(this, Login_Activity.class);
				startActivity(intent);
			} else {
				manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
