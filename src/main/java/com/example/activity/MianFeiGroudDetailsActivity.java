/*
 * Shows the free group-buy details for one group, fetched by id when the screen opens, and lets
 * the user share it to WeChat. onCreate hands the handler to HttpManger and requests the detail.
 * Message 1 parses the JSON reply into the product, organizer, member and address views, and
 * stores the title, image path and share link that the WeChat button later reads. The same handler
 * turns the share callbacks (2, 5, 6) into toasts and drives a countdown: a Timer posts message 7
 * each second, and case 7 steps remainingMillis down and shows it as hours, minutes and seconds.
 * onDestroy cancels the timer.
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
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.MianFeiUserAdapter;
import com.example.Entity.AllFruitInfo;
import com.example.MyView.YuanImage;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.been.MianFeiInfo;
import com.example.been.UserInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MianFeiGroudDetailsActivity extends Activity implements
		PlatformActionListener {
	@ViewInject(R.id.shi)
	TextView shi;
	@ViewInject(R.id.fen)
	TextView fen;
	@ViewInject(R.id.miao)
	TextView miao;
	@ViewInject(R.id.num)  //还差几人成团
	TextView num;
	@ViewInject(R.id.num1)
	TextView num1;
	@ViewInject(R.id.img)  //商品图片
	ImageView img;
	@ViewInject(R.id.price)  //拼团价格
	TextView price;
	@ViewInject(R.id.name)   //商品名称
	TextView name;
	@ViewInject(R.id.logo) //团组织人logo
	YuanImage logo;
	@ViewInject(R.id.zhuangtai)   //拼团状态
	TextView zhuangtai;
	@ViewInject(R.id.nickname) // 团组织人昵称
	TextView nickname;
	@ViewInject(R.id.touxiang) // 我的头像
	YuanImage touxiang;
	@ViewInject(R.id.phone) // 联系方式
	TextView phone;
	@ViewInject(R.id.ll) // 团员
	LinearLayout ll;
	@ViewInject(R.id.shopping)   //收货地址
	TextView shopping;
	@ViewInject(R.id.shengyutime)   //剩余时间
	LinearLayout shengyutime;
	@ViewInject(R.id.weixin)   //微信分享
	LinearLayout weixin;
	@ViewInject(R.id.touxiang1)
	LinearLayout touxiang1;
	/**
	 * Milliseconds left in the 24-hour group window. It is -1 until message 1 sets it, and case 7
	 * only redraws the clock while it is above zero.
	 */
	private long remainingMillis = -1;
	private SaveUserId saveUserId;
	private HttpManger manger;
	/**
	 * id and sourceType come from the launch intent extras; title, imgurl and url are filled in by
	 * message 1 and read by the WeChat share click.
	 */
	private String id,sourceType,imgurl,url,title;
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Case 1 reads the "data" string from the message Bundle. Each part is applied only
			// when present and non-empty, so missing parts leave the layout's own text and images.
			case 1:
				Bundle bdl = msg.getData();
				String data = bdl.getString("data");
				if (data != null && !data.equals("")) {

					MianFeiInfo mianFeiInfo = JSONObject.parseObject(data,
							MianFeiInfo.class);
					if (mianFeiInfo.getProduct() != null
							&& !mianFeiInfo.getProduct().equals("")) {
						AllFruitInfo allFruitInfo = JSONObject.parseObject(
								mianFeiInfo.getProduct(), AllFruitInfo.class);
						if (allFruitInfo.getProductname() != null
								&& !allFruitInfo.getProductname().equals("")) {
							title = allFruitInfo.getProductname();
							name.setText("【老用户开团新用户参团】" + allFruitInfo.getProductname());
						}
						if (allFruitInfo.getSellprice() != null
								&& !allFruitInfo.getSellprice().equals("")) {
							price.setText("￥" + allFruitInfo.getSellprice());
						}
						if (allFruitInfo.getGroupnumber() != null
								&& !allFruitInfo.getGroupnumber().equals("")) {
							// Members still needed is the group size minus the joined count, both
							// parsed from strings; e.g. groupnumber "3" and completeNum "1" give
							// 2. Zero means the group is complete; otherwise the 24-hour window
							// after payTime decides between the share prompt and the failed state.
							int aa = Integer.parseInt(allFruitInfo
									.getGroupnumber())
									- Integer
											.parseInt(mianFeiInfo
													.getCompleteNum());
							if (aa == 0) {
								num.setText("拼团已完成");
							} else {
								// 24 * 60 * 60 * 1000 is 86,400,000 ms, so the group counts as
								// failed once the current time reaches payTime plus one day.
								long endtime = mianFeiInfo.getPayTime()
										+ (24 * 60 * 60 * 1000);
								long l = System.currentTimeMillis();
								if (endtime > l) {
									num.setText("还差" + aa + "人成团，快去分享吧");
								} else {
									// On failure the share button, the avatar row and the
									// countdown are hidden, and num1 is shown in their place.
									num.setText("还差" + aa + "位参团人员，拼团失败");
									zhuangtai.setText("拼团失败");
									weixin.setVisibility(View.GONE);
									touxiang1.setVisibility(View.GONE);
									num1.setVisibility(View.VISIBLE);
									shengyutime.setVisibility(View.GONE);
								}

							}
						}
						if (allFruitInfo.getImgurl() != null
								&& !allFruitInfo.getImgurl().equals("")) {
							imgurl = allFruitInfo.getImgurl();
							BitmapUtils bitmapUtils = new BitmapUtils(
									MianFeiGroudDetailsActivity.this);
							// The image path from the reply is appended to a fixed host prefix;
							// the same prefix is used for the organizer and user images below and
							// for the share image.
							bitmapUtils.display(img, "http://phone.fruitshop.example"
									+ allFruitInfo.getImgurl());

						}
					}
					if (mianFeiInfo.getShareAddress() != null && !mianFeiInfo.getShareAddress().equals("")) {
						url = mianFeiInfo.getShareAddress();
					}
					if (mianFeiInfo.getGroupResource() != null
							&& !mianFeiInfo.getGroupResource().equals("")) {
						UserInfo userInfo = JSONObject.parseObject(
								mianFeiInfo.getGroupResource(), UserInfo.class);
						if (userInfo.getNickname() != null
								&& !userInfo.getNickname().equals("")) {
							nickname.setText(userInfo.getNickname());
						}
						if (userInfo.getImgUrl() != null
								&& !userInfo.getImgUrl().equals("")) {
							BitmapUtils bitmapUtils = new BitmapUtils(
									MianFeiGroudDetailsActivity.this);
							bitmapUtils.display(logo, "http://phone.fruitshop.example"
									+ userInfo.getImgUrl());
						}
					}
					if (mianFeiInfo.getImgUrl() != null
							&& !mianFeiInfo.getImgUrl().equals("")) {
						BitmapUtils bitmapUtils = new BitmapUtils(
								MianFeiGroudDetailsActivity.this);
						bitmapUtils
								.display(touxiang, "http://phone.fruitshop.example" + mianFeiInfo.getImgUrl());
					}
					if (mianFeiInfo.getPhone() != null
							&& !mianFeiInfo.getPhone().equals("")) {
						phone.setText(mianFeiInfo.getPhone());
					}
					if (mianFeiInfo.getGroupFollow() != null
							&& !mianFeiInfo.getGroupFollow().equals("")) {
						// Each group member gets its own row view from MianFeiUserAdapter, added
						// to ll in list order.
						List<UserInfo> list = new ArrayList<UserInfo>();
						list = JSONObject.parseArray(mianFeiInfo.getGroupFollow(), UserInfo.class);
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								MianFeiUserAdapter mianFeiUserAdapter = new MianFeiUserAdapter(
										MianFeiGroudDetailsActivity.this, list.get(i));
								View view = mianFeiUserAdapter.getView();
								ll.addView(view);
							}
						}
					}
					if (mianFeiInfo.getAddress() != null
							&& !mianFeiInfo.getAddress().equals("")) {
						shopping.setText(mianFeiInfo.getAddress());
					}
					// Countdown start. It is left unset when payTime is not positive.
					if(mianFeiInfo.getPayTime() > 0){
						long endtime = mianFeiInfo.getPayTime() + (24*60*60*1000);
						long l = System.currentTimeMillis();
						// Remaining time is the end of the window minus now. If the window has
						// already passed the value is negative, which case 7 skips, so the clock
						// keeps its layout text.
						remainingMillis = endtime-l;
					}
				}
				break;
				case 2:
					Toast.makeText(getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
					break;
				case 6:
					// msg.obj holds the error message that onError put there, appended to the
					// failure toast.
					Toast.makeText(getApplicationContext(), "分享失败"+msg.obj, Toast.LENGTH_LONG).show();
					break;
				case 7:
					// Each tick subtracts 1000 ms and redraws. The split relies on getTime's " : "
					// separator, which always yields three parts. The timer is cancelled here only
					// when the value is exactly 0.
					if (remainingMillis > 0) {
					remainingMillis -= 1000;
					String s = getTime(remainingMillis);
					String[] str = s.split(" : ");
			        shi.setText(str[0]);
			        fen.setText(str[1]);
			        miao.setText(str[2]);
					}else if (remainingMillis == 0) {
						timer.cancel();
					}
					break;
			case 3:
				Bundle b = msg.getData();
				String str = b.getString("msg");
				if (str != null && !str.equals("")) {
					ToastUtil.toast(MianFeiGroudDetailsActivity.this, str);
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
		setContentView(R.layout.activity_mianfeigrouddetails);
		ViewUtils.inject(this);
		 ShareSDK.initSDK(this);
		saveUserId = new SaveUserId(MianFeiGroudDetailsActivity.this);
		manger = new HttpManger(handler, MianFeiGroudDetailsActivity.this);
		Intent intent = getIntent();
		if (intent != null) {
			// The "msg" extra is the group id; the "aa" extra is the source type that the kaituan
			// button compares with "1".
			id= intent.getStringExtra("msg");
			sourceType = intent.getStringExtra("aa");
			// Index 6 of the stored user array is sent with the id, and the reply reaches the
			// handler as message 1.
			manger.getxiangqing(saveUserId.getUserId()[6], id);
		}
		// Ticks start whether or not the reply has arrived: the first comes after one second, then
		// one every second.
		timer.schedule(task, 1000, 1000);
	}
	
	@OnClick({ R.id.back, R.id.liucheng, R.id.kaituan ,R.id.weixin })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.liucheng:
			Intent intent = new Intent(MianFeiGroudDetailsActivity.this,GroupMianFloeStepActivity.class);
			startActivity(intent);
			break;
		case R.id.kaituan:
			// Source type "1" just closes this screen; any other value opens GroupPurchaseActivity
			// first and then closes.
			if(sourceType.equals("1")){
				finish();
			}else{
			Intent intent2 = new Intent(MianFeiGroudDetailsActivity.this,GroupPurchaseActivity.class);
			startActivity(intent2);
			finish();
			}
			break;
		case R.id.weixin:
		     final Wechat.ShareParams sp = new Wechat.ShareParams();
		     // 4: 网页分享
		     sp.setShareType(4);
		     sp.setTitle("果多多送你免费吃鲜果，0元吃鲜果就是这么任性！");
		     sp.setText(title);
		     sp.setImageUrl("http://phone.fruitshop.example"+imgurl);
		     sp.setUrl(url);
		    // The share result comes back through onComplete, onError or onCancel on this
		    // activity.
		    Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		    weChat.setPlatformActionListener(this);
		    weChat.share(sp);
			break;

		default:
			break;
		}

	}


	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// Only WeChat completions produce the success toast. Posting to the handler shows the
		// toast on the thread the handler was created on, not on the SDK's callback thread.
		if (platform.getName().equals(Wechat.NAME)) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		Message msg = new Message();
		msg.what = 6;
		msg.obj = throwable.getMessage();
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		handler.sendEmptyMessage(5);
	}
	/**
	 * timer and task are instance fields, so they exist before onCreate schedules them, and case 7
	 * cancels the timer through this field.
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// run() is called on the Timer's background thread. It switches to the UI thread and
			// then sends message 7.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 7;
					handler.sendMessage(m);
				}
			});
		}
	};
    // 毫秒转为 "时 : 分 : 秒"
    public static String getTime(long mss){
        // E.g. 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, returned as "1 : 2 : 5". Values
        // are not zero-padded, and hours can go above 23.
        long hours = mss / ( 60 * 60 * 1000);
        long minutes = (mss - hours * ( 60 * 60 * 1000)) / (60 * 1000);
        long seconds = (mss - hours * ( 60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;
        return hours + " : " + minutes + " : " + seconds;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic ticks so that message 7 no longer arrives after the screen is gone.
		timer.cancel();
	}
}
