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
import com.example.been.FruitInfo;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 秒杀商品详情: the product passed as the Serializable extra "info" (AllFruitInfo). When the
 * flash sale itself comes along ("info1", a FruitInfo, and its id under "id", from SetView) the
 * sale window is shown and, inside the window and while in stock, "立即抢购" reserves the piece
 * (HttpManger.buyok, login required) and opens XianGouQuenOrderActivity to pay for it, as the
 * flash-sale rows do. Opened without a sale (from the home feed) it only shows the product.
 */
public class MiaoShaGoodsDetailsActivity extends Activity implements View.OnClickListener {

	private AllFruitInfo info;
	private FruitInfo fruitInfo;
	private String id;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private MineApplication application;
	private ImageView img, img1, diyizhang, dierzhang;
	private TextView name, miaoshu, price, oldprice, guige, time, shouqing;
	private Button qiang;

	/**
	 * 7: the piece is reserved, go to the order; 8: refused, with the server's text under "msg".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 7:
				Intent intent = new Intent(MiaoShaGoodsDetailsActivity.this, XianGouQuenOrderActivity.class);
				info.setItemnum("1");
				intent.putExtra("info", info);
				intent.putExtra("id", id);
				startActivity(intent);
				finish();
				break;
			case 8:
				String msgString = msg.getData().getString("msg");
				if (msgString != null && !msgString.equals("")) {
					ToastUtil.toast(MiaoShaGoodsDetailsActivity.this, msgString);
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
		setContentView(R.layout.activity_miaoshagoodsdetails);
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
		time = (TextView) findViewById(R.id.time);
		shouqing = (TextView) findViewById(R.id.shouqing);
		qiang = (Button) findViewById(R.id.qiang);
		findViewById(R.id.back).setOnClickListener(this);
		qiang.setOnClickListener(this);

		Intent intent = getIntent();
		info = (AllFruitInfo) intent.getSerializableExtra("info");
		fruitInfo = (FruitInfo) intent.getSerializableExtra("info1");
		id = intent.getStringExtra("id");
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
		} else {
			img1.setVisibility(View.VISIBLE);
			shouqing.setVisibility(View.VISIBLE);
		}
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
				if (info.getStore() > 0) {
					qiang.setVisibility(View.VISIBLE);
				}
			}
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

	public static String GetStringFromLong(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(new Date(millis));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.qiang:
			if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
				Intent intent = new Intent(this, Login_Activity.class);
				startActivity(intent);
			} else {
				manger.buyok(saveUserId.getUserId()[6], fruitInfo.getId());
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
