/*
 * Shows the details of one group-buy order and lets the user pay for it or call the shop. onCreate
 * fills the screen from a serialized MyOrderInfo and an int status passed in the Intent, then asks
 * HttpManger for the shop phone and the user's coin balance. HttpManger reports back through the
 * shared handler, whose message codes set telephone and amount, start WeChat or Alipay payment, or
 * close the screen. Paying follows a fixed order: setzhifu picks a method, HttpManger.onpay sends
 * it, and the handler acts on the reply; coin payment goes through getdialog, which encrypts the
 * password before sending.
 */
package com.example.songxianke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Adapter.GetView;
import com.example.Biz.DialogAll;
import com.example.Entity.AFruitOrderInfo;
import com.example.Entity.AdressInfo;
import com.example.Entity.MerchantInfo;
import com.example.Entity.MyOrderInfo;
import com.example.Entity.WxInfo;
import com.example.Listener.KeFuListener;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.ChangePaymentPassWordActivity;
import com.example.been.XianKeBiInfo;
import com.example.xrecycler_view.ItemPasswordLayout;
import com.example.xrecycler_view.ItemPasswordLayout.InputCompleteListener;
import com.example.zhifubao.PayResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 拼团详情页面（我的订单内）
 * 
 * */

public class MyGroupsDetailsActivity extends Activity {
	
	
	/**
	 * xUtils fills these fields in ViewUtils.inject in onCreate, so they are null before that
	 * call.
	 */
	@ViewInject (R.id.beijing)RelativeLayout beijing;
	@ViewInject (R.id.xiaolian)ImageView xiaolian;
	@ViewInject (R.id.title)TextView title;
	@ViewInject (R.id.ll)LinearLayout ll;
	@ViewInject (R.id.kefu)Button kefu;
	@ViewInject (R.id.zhifu)LinearLayout zhifu;
	@ViewInject (R.id.time)TextView time;
	@ViewInject (R.id.price)TextView price;
	@ViewInject (R.id.zhitype)TextView zhitype;
	@ViewInject (R.id.phone)TextView phone;
	@ViewInject (R.id.type)TextView type;
	@ViewInject (R.id.ziname)TextView ziname;
	
	@ViewInject (R.id.tihuoma)TextView tihuoma;
	@ViewInject (R.id.view_tihuoma)View view_tihuoma;
	
	
	
	
	
	/**
	 * Set by handler message 1 and read by pay(), which needs it to be set first.
	 */
	private WxInfo wechatPayInfo;
	/**
	 * Balance record from handler message 11; while it is null, the coin option in setzhifu does
	 * nothing.
	 */
	private XianKeBiInfo infob;
	private MyOrderInfo info;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private IWXAPI api;
	/**
	 * pa holds the password typed in the current getdialog, reset to null each time that dialog
	 * opens; ma is the public key string that RSAUtils encrypts pa with before it is sent.
	 */
	private String pa,ma="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
	/**
	 * Message code for the Alipay result posted from the payment thread; it differs from the codes
	 * 1, 2, 7, 8, 11 and 13 that the handler also uses.
	 */
	private static final int SDK_PAY_FLAG = 9;
	/**
	 * telephone is set only by handler message 8 and amount only by message 11, so both stay null
	 * until those replies arrive.
	 */
	private String telephone,amount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygroupdetails);
		ViewUtils.inject(this);
		// The handler is a field initializer, so it already exists here; every reply from
		// HttpManger is delivered to it.
		manger=new HttpManger(handler, this);
		
		api = WXAPIFactory.createWXAPI(MyGroupsDetailsActivity.this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		saveUserId=new SaveUserId(this);
		Intent intent=getIntent();
		if(intent!=null){
			info=(MyOrderInfo)intent.getSerializableExtra("info");
			int aa=intent.getIntExtra("aa", 0);
			// Any non-empty code other than "wx" or "XKCOIN" is shown as Alipay; an empty or null
			// code leaves the label at its layout default.
			if(info.getPayment()!=null&&!info.getPayment().equals("")){
				if(info.getPayment().equals("wx")){
					zhitype.setText("微信支付");
				}else if(info.getPayment().equals("XKCOIN")){
					zhitype.setText("鲜客币支付");
				}else{
					zhitype.setText("支付宝支付");
				}
			}
			if(info.getRegionid()!=null&&!info.getRegionid().equals("")){
				manger.getphone(info.getRegionid());
			}
			// createtime is taken as epoch milliseconds and formatted in the device time zone.
			time.setText(GetStringFromLong(info.getCreatetime()));
			if(info.getTradeamount()!=null&&!info.getTradeamount().equals("")){
				price.setText("￥"+info.getTradeamount());
			}
			// tradedetailsList is a JSON array string; each parsed AFruitOrderInfo becomes one row
			// built by GetView and appended to ll in array order.
			if(info.getTradedetailsList()!=null&&!info.getTradedetailsList().equals("")){
				List<AFruitOrderInfo> list=new ArrayList<AFruitOrderInfo>();
				list=JSONArray.parseArray(info.getTradedetailsList(), AFruitOrderInfo.class);
				if(list!=null){
					for (int i = 0; i < list.size(); i++) {
						GetView getView=new GetView();
						View view=getView.setView(this, list.get(i));
						ll.addView(view);
					}
				}
			}
			// Only the first address record is shown; dispatching "1", "2" and "3" map to pickup,
			// delivery and nationwide post, and any other value leaves the type label unchanged.
			if(info.getTradeextenddetailList()!=null&&!info.getTradeextenddetailList().equals("")){
				List<AdressInfo> list=new ArrayList<AdressInfo>();
				list=JSONArray.parseArray(info.getTradeextenddetailList(), AdressInfo.class);
				if(list!=null&&!list.isEmpty()){
					if(list.get(0).getConsigneetel()!=null&&!list.get(0).getConsigneetel().equals("")){
						phone.setText(list.get(0).getConsigneetel());
					}
					if(list.get(0).getAddress()!=null&&!list.get(0).getAddress().equals("")){
						ziname.setText(list.get(0).getAddress());
					}
					if(list.get(0).getDispatching()!=null&&!list.get(0).getDispatching().equals("")){
						if(list.get(0).getDispatching().equals("1")){
							type.setText("自提");
						}else if(list.get(0).getDispatching().equals("2")){
							type.setText("配送");
						}else if(list.get(0).getDispatching().equals("3")){
							type.setText("全国邮");
						}
					}
				}
			}
			
			
			// The caller's status code picks the header; for example aa=3 shows the pickup code
			// but hides view_tihuoma, while aa=4 shows both. Any value outside 1 to 5, including
			// the default 0, keeps the layout as inflated.
			switch (aa) {
			case 1:
				xiaolian.setImageResource(R.drawable.daizhifu);
				title.setText("支付了才能享受美味的鲜果！");
				beijing.setBackgroundResource(R.color.text);
				tihuoma.setVisibility(View.GONE);
				view_tihuoma.setVisibility(View.GONE);
				zhifu.setVisibility(View.VISIBLE);
				break;
			case 2:
				xiaolian.setImageResource(R.drawable.yicantuan);
				title.setText("拉上小伙伴参加团购吧！");
				beijing.setBackgroundResource(R.color.text);
				tihuoma.setVisibility(View.GONE);
				view_tihuoma.setVisibility(View.GONE);
				zhifu.setVisibility(View.GONE);
				break;
			case 3:
				xiaolian.setImageResource(R.drawable.daifahuo);
				title.setText("团购成功，发货之后记得去取货呦！");
				beijing.setBackgroundResource(R.color.blue);
				tihuoma.setVisibility(View.VISIBLE);
				view_tihuoma.setVisibility(View.GONE);
				zhifu.setVisibility(View.GONE);
				if(info.getPickcode()!=null&&!info.getPickcode().equals("")){
					tihuoma.setText(info.getPickcode());
				}
				break;
			case 4:
				xiaolian.setImageResource(R.drawable.yiquhuo);
				title.setText("您的水果已取货，如果有问题请联系客服！");
				beijing.setBackgroundResource(R.color.hongse);
				tihuoma.setVisibility(View.VISIBLE);
				view_tihuoma.setVisibility(View.VISIBLE);
				zhifu.setVisibility(View.GONE);
				if(info.getPickcode()!=null&&!info.getPickcode().equals("")){
					tihuoma.setText(info.getPickcode());
				}
				break;
			case 5:
				xiaolian.setImageResource(R.drawable.pintuanshibai);
				title.setText("拼团失败，退款已从支付渠道退回");
				beijing.setBackgroundResource(R.color.text);
				break;

			default:
				break;
			}
		}
		kefu.setOnClickListener(new KeFuListener(this));
		// Element 6 of the SaveUserId array is passed to the balance request; its reply is handler
		// message 11.
		manger.getxiankebi(saveUserId.getUserId()[6]);
	}

	
	


	/**
	 * xUtils routes clicks on these three ids here through the ViewUtils.inject call in onCreate.
	 */
	@OnClick({R.id.back,R.id.pay,R.id.dianmian})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay:
			setzhifu();
			break;
		case R.id.dianmian:
			setphone();
			break;
		default:
			break;
		}
	}
	
	
	
	
	@SuppressLint("SimpleDateFormat")
	public static String GetStringFromLong(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 这里是自己定义的格式
		Date dt = new Date(time);
		String sDateTime = sdf.format(dt);
		return sDateTime;
	}

	
	/**
	 * Created on the main thread, so both HttpManger replies and the message from the Alipay
	 * thread are handled on the UI thread, where views and toasts may be touched.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 13:
				// Reopens the password dialog for the same order, starting again with an empty pa.
				getdialog(info.getId());
				break;
			case 11:
				String da=msg.getData().getString("data");
				if(da!=null&&!da.equals("")){
					infob=JSONObject.parseObject(da, XianKeBiInfo.class);
					if(infob!=null){
						amount=infob.getXkAmount();
						
					}
					
				}
				break;
			case 2:
				// The payload is the Alipay order string, passed unchanged to payb.
				String datas = msg.getData().getString("datas");
				if (datas != null && !datas.equals("")) {
					payb(datas);
				}
				break;
			case 1:
				String data = msg.getData().getString("data");
				if (data != null && !data.equals("")) {
					wechatPayInfo = JSONObject.parseObject(data,
							WxInfo.class);
					pay();
				}
				break;
			case 7:
				finish();
				break;
			case 8:
				String data3 = msg.getData().getString("data");
				if (data3 != null && !data3.equals("")) {
					MerchantInfo info = JSONObject.parseObject(data3,
							MerchantInfo.class);
					telephone=info.getContactnumber();
				}
				break;
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				// Only "9000" counts as success and closes the screen; every other status,
				// including cancel, shows the failure toast and keeps the page open.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					
					Toast.makeText(MyGroupsDetailsActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyGroupsDetailsActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}

		};

	};
	
	
	/**
	 * Builds the WeChat pay request from the server's prepay data; packageValue is the fixed
	 * "Sign=WXPay", and sendReq only hands it to WeChat, so no result is handled in this method.
	 */
	public void pay() {// 微信支付
		PayReq req = new PayReq();
		req.appId = wechatPayInfo.getAppid();
		req.partnerId = wechatPayInfo.getPartnerid();
		req.prepayId = wechatPayInfo.getPrepayid();
		req.nonceStr = wechatPayInfo.getNoncestr();
		req.timeStamp = wechatPayInfo.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = wechatPayInfo.getSign();
		req.extData = "app data"; // optional
		api.sendReq(req);
	}

	/**
	 * PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread
	 * and its result map goes back to the handler as SDK_PAY_FLAG.
	 */
	public void payb(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(MyGroupsDetailsActivity.this);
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

	
	
	
	
	
	
	
	
	

	@SuppressWarnings("deprecation")
	public void setphone() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_information_sex, null);
		TextView title = (TextView) view.findViewById(R.id.gender_title);
		title.setText(telephone);
		TextView text_ok = (TextView) view.findViewById(R.id.gender_gril);
		text_ok.setText("确定");
		TextView text_casel = (TextView) view.findViewById(R.id.gender_boy);
		text_casel.setText("取消");
		final DialogAll dialog = new DialogAll(this, 0, 0, view,
				R.style.DialogTheme);
		dialog.show();
		// 确定
		text_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Call_intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + telephone));
				startActivity(Call_intent);
				dialog.dismiss();
			}
		});
		// 取消
		text_casel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Payment chooser; the Alipay and WeChat rows send codes 2 and 1 with no password, and the
	 * replies come back as handler messages 2 and 1.
	 */
	public void setzhifu(){
		View view=LayoutInflater.from(this).inflate(R.layout.item_changpayfor, null);
		RelativeLayout zhifubao=(RelativeLayout)view.findViewById(R.id.zhifubao);
		RelativeLayout weixin=(RelativeLayout)view.findViewById(R.id.weixin);
		RelativeLayout xiankebi=(RelativeLayout)view.findViewById(R.id.xiankebi);
		ImageView quxiao=(ImageView)view.findViewById(R.id.back);
		TextView shengyu=(TextView)view.findViewById(R.id.shengyu);
		// Until message 11 has set amount, this reads "￥" alone.
		shengyu.setText("￥"+(amount==null?"":amount));
		final DialogAll dialog=new DialogAll(this, 0, 0, view, R.style.DialogTheme);
		dialog.show();
		
		zhifubao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manger.onpay(info.getId(), "zfb", 2,null);
				dialog.dismiss();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manger.onpay(info.getId(), "wx", 1,null);
				dialog.dismiss();
			}
		});
		xiankebi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Coin payment needs a loaded balance, a payment password ("Y"), and a balance at
				// least equal to the order total compared as doubles; for example "50.00" against
				// "39.9" passes and opens the password dialog.
				if(infob!=null){
					if("Y".equals(infob.getHasPayPwd())){
						 if(Double.parseDouble(amount)>=Double.parseDouble(info.getTradeamount())){
							 getdialog(info.getId());
							 dialog.dismiss();
						 }else{
							 ToastUtil.toast(MyGroupsDetailsActivity.this,"余额不足，请进行充值或选择其它支付方式");
						 } 
						}else{
							 ToastUtil.toast(MyGroupsDetailsActivity.this,"未设置支付密码");
						} 
					}
					
			}
		});
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	
	
	
	
	/**
	 * Password entry for coin payment; the dialog is stretched to the full display width and
	 * centred horizontally.
	 */
	public void getdialog(final String id){
		 
		 // Cleared so a password from an earlier dialog cannot be sent with this one.
		 pa = null;
		 View view=LayoutInflater.from(this).inflate(R.layout.item_mima, null);
		 ImageView back=(ImageView)view.findViewById(R.id.back);
		 ImageView payfor=(ImageView)view.findViewById(R.id.payfor);
		 ImageView forgetpass=(ImageView) view.findViewById(R.id.forgetpass);
		 TextView jiage=(TextView)view.findViewById(R.id.price);
		 final ItemPasswordLayout pass=(ItemPasswordLayout)view.findViewById(R.id.pass);
		 pass.setInputCompleteListener(new InputCompleteListener() {
				
				@Override
				public void inputComplete() {
					// Stores the password only once the input widget reports it complete; before
					// that, pa stays null.
					pa=pass.getStrPassword();
				}
			});
		 final Dialog dialog=new Dialog(this,R.style.DialogTheme);
		 Window dialogWindow=dialog.getWindow();
		 WindowManager m=dialogWindow.getWindowManager();
		 dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		 LayoutParams p=dialogWindow.getAttributes();
		 Display d=m.getDefaultDisplay();
		 p.width=d.getWidth();
		 dialogWindow.setAttributes(p);
		 dialog.setContentView(view);
		 dialog.show();
		 jiage.setText("￥"+info.getTradeamount());
		 back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 payfor.setOnClickListener(new OnClickListener() {
			 
				@Override
				public void onClick(View v) {
					 // Taps before the password is complete are ignored and the dialog stays open.
					 if (pa == null) {
						 return;
					 }
					 byte[] daa= pa.getBytes();
					 // The password bytes are encrypted with the public key ma and then
					 // Base64-encoded, so the request carries that encoded text rather than the
					 // password itself.
					 byte[] dd = RSAUtils.encryptByPublicKey(daa, ma);
 					try {
						manger.onpay(id, "XKCOIN", 3,RSAUtils.encryptBase64(dd));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even if encoding or sending throws, so the dialog always closes after a
					// tap that gets past the null check.
					dialog.dismiss();
				}
			});
		 forgetpass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the password-change screen and leaves this dialog open behind it.
				Intent intent=new Intent(MyGroupsDetailsActivity.this,ChangePaymentPassWordActivity.class);
				startActivity(intent);
			}
		});
	 }
}
