package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * What the product-detail screens share (GoodsFruitActivity, MiaoShaGoodsDetailsActivity,
 * XianGouGoodsDetailsActivity, QuanGuanFruitDetailActivity): the product passed as the
 * Serializable extra "info" (AllFruitInfo), shown in the views every detail layout holds, the
 * sold-out marks, the login that buying needs and "加入购物车" (HttpManger.addCar, one piece) with
 * the server's answers. Each screen sets its layout, calls findViews() and showInfo(), and keeps
 * its own button, extras and replies.
 */
public abstract class BaseGoodsDetailsActivity extends Activity implements View.OnClickListener {

	protected AllFruitInfo info;
	protected HttpManger manger;
	protected MineApplication application;
	protected TextView guige;
	private SaveUserId saveUserId;
	private ImageView img, img1, diyizhang, dierzhang;
	private TextView name, miaoshu, price, oldprice, shouqing;

	/**
	 * 9: added to the cart; 8: refused, with the server's text under "msg". The other replies
	 * go to onReply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9:
				ToastUtil.toast(BaseGoodsDetailsActivity.this, "加入购物车");
				Intent send = new Intent();
				send.setAction("com.shoppingcart.size");
				send.putExtra("isBigZero", true);
				sendBroadcast(send);
				break;
			case 8:
				String msgString = msg.getData().getString("msg");
				if (msgString != null && !msgString.equals("")) {
					ToastUtil.toast(BaseGoodsDetailsActivity.this, msgString);
				}
				break;
			default:
				onReply(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MineApplication) getApplication();
		saveUserId = new SaveUserId(this);
		manger = new HttpManger(handler, this);
		info = (AllFruitInfo) getIntent().getSerializableExtra("info");
	}

	/**
	 * Looks up the views every detail layout holds (the sold-out marks img1 and shouqing where the
	 * layout has them) and takes the back button's taps. Called once the layout is set.
	 */
	protected void findViews() {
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
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * Fills name, label, prices and spec from info and shows its pictures. unit follows the sale
	 * price and marketUnit the market price, as each screen writes them ("/份" or nothing).
	 */
	protected void showInfo(String unit, String marketUnit) {
		if (info.getProductname() != null && !info.getProductname().equals("")) {
			name.setText(info.getProductname());
		}
		if (info.getLabel() != null && !info.getLabel().equals("")) {
			miaoshu.setText(info.getLabel());
		}
		if (info.getSellprice() != null && !info.getSellprice().equals("")) {
			price.setText("￥" + info.getSellprice() + unit);
		}
		if (info.getMarketprice() != null && !info.getMarketprice().equals("")) {
			oldprice.setText("市场价：￥" + info.getMarketprice() + marketUnit);
		}
		showSpec();
		showImages();
	}

	/**
	 * Weight wins; standard is shown only without a weight.
	 */
	protected void showSpec() {
		if (info.getWeight() != null && !info.getWeight().equals("")) {
			guige.setText("规格：" + info.getWeight());
		} else if (info.getStandard() != null && !info.getStandard().equals("")) {
			guige.setText("规格：" + info.getStandard());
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

	/**
	 * In stock: the sold-out marks hidden. Sold out: the marks shown. Answers whether info is in
	 * stock, for the screen's own button.
	 */
	protected boolean showStock() {
		if (info.getStore() > 0) {
			img1.setVisibility(View.GONE);
			shouqing.setVisibility(View.GONE);
			return true;
		}
		img1.setVisibility(View.VISIBLE);
		shouqing.setVisibility(View.VISIBLE);
		return false;
	}

	/**
	 * The logged-in user's id; when nobody is logged in, the login screen opens and the answer is
	 * null.
	 */
	protected String userIdOrLogIn() {
		String userId = saveUserId.getUserId()[6];
		if (userId == null || userId.equals("")) {
			Intent intent = new Intent(this, Login_Activity.class);
			startActivity(intent);
			return null;
		}
		return userId;
	}

	/**
	 * "加入购物车": one piece of info in the cart (what 9, or 8 when refused), login required.
	 */
	protected void addToCart() {
		String userId = userIdOrLogIn();
		if (userId != null) {
			manger.addCar(info.getId(), "1", userId, 1);
		}
	}

	/**
	 * A reply of the server other than 9 and 8, for the screen that asks something else.
	 */
	protected void onReply(Message msg) {
	}

	/**
	 * back closes the screen; each screen handles its own buttons and passes the others on here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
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
