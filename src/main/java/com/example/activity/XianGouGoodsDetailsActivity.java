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
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 限购商品详情: the limited-purchase product passed as the Serializable extra "info"
 * (AllFruitInfo). "立即抢购" puts one piece in the cart (HttpManger.addCar, login required), as
 * the limited-purchase rows do; the server refuses once the limit is reached (what 8 shows its
 * text). Rights "0" means this user may buy no more: "已购" is shown instead of the button.
 */
public class XianGouGoodsDetailsActivity extends Activity implements View.OnClickListener {

	private AllFruitInfo info;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private MineApplication application;
	private ImageView img, img1, diyizhang, dierzhang;
	private TextView name, miaoshu, price, oldprice, guige, shouqing, yiqianggou;
	private Button buy;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9:
				ToastUtil.toast(XianGouGoodsDetailsActivity.this, "加入购物车");
				Intent send = new Intent();
				send.setAction("com.shoppingcart.size");
				send.putExtra("isBigZero", true);
				sendBroadcast(send);
				break;
			case 8:
				String msgString = msg.getData().getString("msg");
				if (msgString != null && !msgString.equals("")) {
					ToastUtil.toast(XianGouGoodsDetailsActivity.this, msgString);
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
		setContentView(R.layout.activity_xiangougoodsdetails);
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
		yiqianggou = (TextView) findViewById(R.id.yiqianggou);
		buy = (Button) findViewById(R.id.buy);
		findViewById(R.id.back).setOnClickListener(this);
		buy.setOnClickListener(this);

		info = (AllFruitInfo) getIntent().getSerializableExtra("info");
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
		if (info.getWeight() != null && !info.getWeight().equals("")) {
			guige.setText("规格：" + info.getWeight());
		} else if (info.getStandard() != null && !info.getStandard().equals("")) {
			guige.setText("规格：" + info.getStandard());
		}
		showImages();
		if (info.getStore() > 0) {
			img1.setVisibility(View.GONE);
			shouqing.setVisibility(View.GONE);
			if ("0".equals(info.getRights())) {
				yiqianggou.setVisibility(View.VISIBLE);
				buy.setVisibility(View.GONE);
			} else {
				yiqianggou.setVisibility(View.GONE);
				buy.setVisibility(View.VISIBLE);
			}
		} else {
			img1.setVisibility(View.VISIBLE);
			shouqing.setVisibility(View.VISIBLE);
			yiqianggou.setVisibility(View.GONE);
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
