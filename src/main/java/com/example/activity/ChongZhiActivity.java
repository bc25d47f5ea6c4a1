/*
 * Top-up screen that loads the available amounts into a grid and lets the user pick one amount and
 * either WeChat or Alipay before asking the server for a payment order. Handler message 1 fills
 * the grid. Message 2 hands a WeChat order to the WeChat SDK, and message 3 runs an Alipay order
 * on a background thread whose result comes back as SDK_PAY_FLAG. The chosen amount id lives in
 * ids, and the method lives in ptype and aa, which onClick passes to HttpManger.payfor. The Alipay
 * result opens Pay_Or_Not and closes this screen.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Adapter.MyChongzhiGridviewAdapter;
import com.example.Entity.WxInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.been.ZhiFuInfo;
import com.example.songxianke.Pay_Or_Not;
import com.example.songxianke.R;
import com.example.xrecycler_view.MyGridView;
import com.example.zhifubao.PayResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值页面
 */
		
public class ChongZhiActivity extends Activity {
	@ViewInject(R.id.grid)
	MyGridView gridView;
	/**
	 * Filled by message 1 and read by the grid click listener, which uses the clicked position as
	 * an index into it.
	 */
	private List<ZhiFuInfo> list;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private IWXAPI api;
	private WxInfo wechatPayInfo;// 微信
	@ViewInject(R.id.img_wx)
	ImageView img_wx;
	@ViewInject(R.id.img_zfb)
	ImageView img_zfb;

	/**
	 * Id of the selected amount; 0 means none is chosen yet, and the top-up button refuses to send
	 * while it is 0.
	 */
	private int ids = 0;
	/**
	 * Message what for the Alipay result, distinct from the 1, 2 and 3 handled above.
	 */
	private static final int SDK_PAY_FLAG = 9;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String data = msg.getData().getString("data");
				list = new ArrayList<>();
				if (data != null && !data.equals("")) {
					list = JSONArray.parseArray(data, ZhiFuInfo.class);
					gridView.setAdapter(new MyChongzhiGridviewAdapter(ChongZhiActivity.this, list));
				}
				break;
			case 2:
				String datas = msg.getData().getString("datas");
				if (datas != null && !datas.equals("")) {
					wechatPayInfo = JSONObject.parseObject(datas, WxInfo.class);
					pay();
				}
				break;

			case 3:
				String dataa = msg.getData().getString("data");
				if (dataa != null && !dataa.equals("")) {
					payb(dataa);
				}
				break;
			case SDK_PAY_FLAG:
				// msg.obj carries the Map returned by payV2 in payb.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(ChongZhiActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Both outcomes open Pay_Or_Not with the method in payWay and the outcome in
					// payOrNot, then close this screen; only the flag and the toast text differ.
					Intent i = new Intent(ChongZhiActivity.this, Pay_Or_Not.class);
					i.putExtra("payWay", ptype);
					i.putExtra("payOrNot", true);
					startActivity(i);
					finish();
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Intent i = new Intent(ChongZhiActivity.this, Pay_Or_Not.class);
					i.putExtra("payWay", ptype);
					i.putExtra("payOrNot", false);
					startActivity(i);
					finish();
					Toast.makeText(ChongZhiActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_chongzhi);
		ViewUtils.inject(this);
		manger = new HttpManger(handler, ChongZhiActivity.this);
		saveUserId = new SaveUserId(ChongZhiActivity.this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		manger.getpayinfo();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recolors the items on each click: the clicked one turns blue and its ZhiFuInfo
				// id goes into ids, while the rest get the text color.
				for(int i = 0;i<parent.getCount();i++){
					View item = gridView.getChildAt(i).findViewById(R.id.ll);
					if(position == i){
						ZhiFuInfo info = list.get(position);
						ids =info.getId();
						item.setBackgroundResource(R.color.blue);
						
					}else{
						item.setBackgroundResource(R.color.text);
					}
				}
			}
		});
	}

	private String ptype = "wx";// 充值类型
	/**
	 * Payment kind code sent to payfor alongside ptype: 1 when WeChat is chosen and 2 for Alipay.
	 * It starts at 1 to match the default ptype.
	 */
	private int aa = 1;

	@OnClick({ R.id.back, R.id.xuzhi, R.id.xiaofei, R.id.wx, R.id.zfb, R.id.chonghzi })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xuzhi:
			Intent intent = new Intent(ChongZhiActivity.this, MyNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.xiaofei:
			Intent intent1 = new Intent(ChongZhiActivity.this, XiaoFeiJiLuActivity.class);
			startActivity(intent1);
			break;
		case R.id.wx:
			aa = 1;
			ptype = "wx";
			img_wx.setVisibility(View.VISIBLE);
			img_zfb.setVisibility(View.GONE);
			break;
		case R.id.zfb:
			aa = 2;
			ptype = "zfb";
			img_wx.setVisibility(View.GONE);
			img_zfb.setVisibility(View.VISIBLE);
			break;
		case R.id.chonghzi:
			if(ids == 0){
				ToastUtil.toast(ChongZhiActivity.this, "请选择充值金额");
			}else{
			// For example, picking an amount with id 3 and then Alipay sends ids as "3", ptype
			// "zfb" and aa 2.
			manger.payfor(saveUserId.getUserId()[6], ids + "", ptype, aa);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 以下为微信支付
	 */
	public void pay() {
		PayReq req = new PayReq();
		req.appId = wechatPayInfo.getAppid();
		req.partnerId = wechatPayInfo.getPartnerid();
		req.prepayId = wechatPayInfo.getPrepayid();
		req.nonceStr = wechatPayInfo.getNoncestr();
		req.timeStamp = wechatPayInfo.getTimestamp();
		// Every field except packageValue and extData comes from the WxInfo parsed in message 2.
		req.packageValue = "Sign=WXPay";
		req.sign = wechatPayInfo.getSign();
		req.extData = "app data"; // optional
		// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		api.sendReq(req);
	}

	/**
	 * 以下为支付宝支付
	 */
	public void payb(final String orderInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the Alipay flow ends. Posting the result through handler
				// brings it back to the thread that created handler, where the activity's views
				// can be touched.
				PayTask alipay = new PayTask(ChongZhiActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

}
