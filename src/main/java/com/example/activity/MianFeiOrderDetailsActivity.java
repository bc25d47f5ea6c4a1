/*
 * Shows the details of one free group-buy order, requested by the "id" extra when the screen
 * opens. onCreate gives the handler to HttpManger and asks for the detail. Message 1 parses the
 * JSON reply into the product, organizer, member, address and phone views, applying each part only
 * when it is present and non-empty. The success or failure status is set only after the 24-hour
 * window from payTime has passed; before then the layout's own status stays. Unlike the group
 * details screen, this one has no countdown and no sharing.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.MianFeiUserAdapter;
import com.example.Entity.AllFruitInfo;
import com.example.MyView.YuanImage;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.been.MianFeiInfo;
import com.example.been.UserInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MianFeiOrderDetailsActivity extends Activity {
	@ViewInject(R.id.img)//商品图片
	ImageView img;
	@ViewInject(R.id.price)  //拼团价格
	TextView price;
	@ViewInject(R.id.name)   //商品名称
	TextView name;
	@ViewInject(R.id.logo)
	YuanImage logo;
	@ViewInject(R.id.zhuangtai)   //拼团状态
	TextView zhuangtai;
	@ViewInject(R.id.nickname) // 团组织人昵称
	TextView nickname;
	@ViewInject(R.id.touxiang)
	YuanImage touxiang;
	@ViewInject(R.id.phone) // 联系方式
	TextView phone;
	@ViewInject(R.id.ll) // 团员
	LinearLayout ll;
	@ViewInject(R.id.adress) //收货地址
	TextView adress;
	@ViewInject(R.id.shibai)  //拼团失败
	LinearLayout shibai;
	@ViewInject(R.id.touxiang1) //拼团成功
	LinearLayout touxiang1;
	@ViewInject(R.id.renshu)  //拼团失败，没满成团人数
	TextView renshu;
	private  HttpManger manger ;
	private SaveUserId saveUserId;
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bundle bdl = msg.getData();
				String data = bdl.getString("data");
				// An empty or missing "data" string leaves every view as the layout defines it.
				if (data != null && !data.equals("")) {
					MianFeiInfo mianFeiInfo  =  JSONObject.parseObject(data, MianFeiInfo.class);
					if (mianFeiInfo .getProduct() != null && !mianFeiInfo .getProduct().equals("")) {
						AllFruitInfo allFruitInfo = JSONObject.parseObject(mianFeiInfo .getProduct(),AllFruitInfo.class);
						if (allFruitInfo != null) {
						   if (allFruitInfo .getProductname()!=null && !allFruitInfo .getProductname().equals("")) {
							   name.setText("【老用户开团新用户参团】" + allFruitInfo.getProductname());
						   }
						   if (allFruitInfo.getSellprice() != null && !allFruitInfo.getSellprice().equals("")) {
							   price.setText("￥" + allFruitInfo.getSellprice());
						   }
						   if (allFruitInfo.getImgurl()!=null && !allFruitInfo .getImgurl().equals("")) {
							BitmapUtils bitmapUtils = new BitmapUtils(MianFeiOrderDetailsActivity.this);
							bitmapUtils.display(img,
									"http://phone.fruitshop.example" + allFruitInfo.getImgurl());
						   }
						   // The status is decided only when payTime is positive and the current
						   // time is at or past payTime plus 86,400,000 ms (one day).
						   if(mianFeiInfo.getPayTime() > 0){
								long endtime = mianFeiInfo.getPayTime() + (24*60*60*1000);
								long l = System.currentTimeMillis();
								if (l >= endtime) {
									// Success compares the two counts as strings, so "3" matches
									// "3". Otherwise the shortfall is worked out numerically; e.g.
									// a group size of "3" with "2" joined shows "还差1位参团人员".
									if (mianFeiInfo.getCompleteNum().equals(allFruitInfo.getGroupnumber())) {
										zhuangtai.setText("拼团成功");
										touxiang1.setVisibility(View.VISIBLE);
										shibai.setVisibility(View.GONE);
									}else{
										int aa = Integer.parseInt(allFruitInfo
												.getGroupnumber()) - Integer.parseInt(mianFeiInfo.getCompleteNum());
										zhuangtai.setText("拼团失败");
										touxiang1.setVisibility(View.GONE);
										shibai.setVisibility(View.VISIBLE);
										renshu.setText("还差" + aa + "位参团人员");
										
									}
								}
							}
						}
					}
					// Here the organizer's image goes to touxiang, while the order's own imgUrl
					// goes to logo further down.
					if (mianFeiInfo.getGroupResource() != null && !mianFeiInfo.getGroupResource().equals("")) {
						UserInfo userInfo = JSONObject.parseObject(mianFeiInfo.getGroupResource(), UserInfo.class);
						if (userInfo.getNickname() != null && !userInfo.getNickname().equals("")) {
							nickname.setText(userInfo.getNickname());
						}
						if (userInfo.getImgUrl() != null && !userInfo.getImgUrl().equals("")) {
							BitmapUtils bitmapUtils = new BitmapUtils(MianFeiOrderDetailsActivity.this);
							bitmapUtils.display( touxiang, "http://phone.fruitshop.example" + userInfo.getImgUrl());
						}
					}
					// Each member gets a row built by MianFeiUserAdapter, appended to ll in list
					// order.
					if (mianFeiInfo.getGroupFollow() != null && !mianFeiInfo.getGroupFollow().equals("")) {
						List<UserInfo> list = new ArrayList<UserInfo>();
						list = JSONObject.parseArray(mianFeiInfo.getGroupFollow(), UserInfo.class);
						 if (list != null) {
							 for (int i = 0; i < list.size(); i++) {
								 MianFeiUserAdapter mianFeiUserAdapter = new MianFeiUserAdapter(MianFeiOrderDetailsActivity.this, list.get(i));
								View view = mianFeiUserAdapter.getView();
								ll.addView(view);
							}
						   }
					}
					if (mianFeiInfo.getAddress() != null	&& !mianFeiInfo.getAddress().equals("")) {
						adress.setText(mianFeiInfo.getAddress());
					}
				    if (mianFeiInfo.getImgUrl() != null	&& !mianFeiInfo.getImgUrl().equals("")) {
				    	BitmapUtils bitmapUtils = new BitmapUtils(MianFeiOrderDetailsActivity.this);
						bitmapUtils.display(logo, "http://phone.fruitshop.example" + mianFeiInfo.getImgUrl());
				    }
				    if (mianFeiInfo.getPhone() != null && !mianFeiInfo.getPhone().equals("")) {
						phone.setText(mianFeiInfo.getPhone());
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mianfeiorderdetails);
		ViewUtils.inject(this);
		manger = new HttpManger(handler, MianFeiOrderDetailsActivity.this);
		saveUserId = new SaveUserId(MianFeiOrderDetailsActivity.this);
		Intent intent = getIntent();
		if (intent != null) {
			// The "id" extra names the group. Index 6 of the stored user array is sent with it,
			// and the reply comes back to the handler as message 1.
			String id = intent.getStringExtra("id");
			manger.getxiangqing(saveUserId.getUserId()[6], id);
		}
	}

	@OnClick({ R.id.back, R.id.liucheng, R.id.kaituan })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.liucheng:
			Intent intent = new Intent(MianFeiOrderDetailsActivity.this,GroupMianFloeStepActivity.class);
			startActivity(intent);
			break;
		// Always opens GroupPurchaseActivity and closes this screen, so going back from there
		// skips this screen.
		case R.id.kaituan:
			Intent intent2 = new Intent(MianFeiOrderDetailsActivity.this,GroupPurchaseActivity.class);
			startActivity(intent2);
			finish();
			break;

		default:
			break;
		}

	}
}
