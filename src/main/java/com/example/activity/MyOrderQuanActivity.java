/*
 * Shows one voucher order's details and lets the user pay for it by Alipay, WeChat or the
 * store-coin balance. onCreate fills the views from the MyOrderInfo passed in the Intent,
 * including its JSON address and item lists, and then asks HttpManger for the coin account.
 * HttpManger answers by posting messages to handler, which stores the balance, starts the WeChat
 * or Alipay SDK, or reacts to a coin payment result. The pay button opens setzhifu's chooser. The
 * coin option only acts once the balance reply has set infob, and then getdialog collects the
 * password, RSA-encrypts it and sends it.
 */
package com.example.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.example.Entity.MyOrderInfo;
import com.example.Entity.WxInfo;
import com.example.Listener.KeFuListener;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.been.XianKeBiInfo;
import com.example.songxianke.R;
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
 * 代金券订单详情
 * 
 * */
public class MyOrderQuanActivity extends Activity{
	/**
	 * Read from the "info" extra. Its id is the order id sent with each payment request, and its
	 * trade amount is both displayed and compared with the coin balance.
	 */
	private MyOrderInfo info;//传递过来的后台数据封装类
	
	@ViewInject(R.id.dizhi)
	TextView dizhi;
	@ViewInject(R.id.phone)
	TextView phone;
	@ViewInject(R.id.type)
	TextView type;
	@ViewInject(R.id.youhui)
	TextView youhui;
	@ViewInject(R.id.pei_fei)
	TextView pei_fei;
	@ViewInject(R.id.allprice)
	TextView allprice;
	@ViewInject(R.id.price)
	TextView price;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.ll)
	LinearLayout ll;
	@ViewInject(R.id.kefu)
	Button kefu;
	@ViewInject(R.id.bottom)
	RelativeLayout bottom;//底部菜单，传入的标志为1时展示
	@ViewInject(R.id.view_bottom)
	View view_bottom;
	@ViewInject(R.id.tephone)
	TextView tephone;//联系电话
	
	/**
	 * Taken from the int extra "aa" with default 0; only the value 1 shows the bottom bar and its
	 * divider.
	 */
	private int showBottomFlag;
	private HttpManger manger;
	private WxInfo wechatPayInfo;//微信支付的Info类
	private IWXAPI api;//微信支付需要的API
	private SaveUserId saveUserId; 
	/**
	 * Set only by handler case 11 and null until that reply arrives, so setzhifu shows an empty
	 * balance until then.
	 */
	private String amount;//鲜客币账户余额
	private XianKeBiInfo infob;//鲜客币账户信息封装类
	/**
	 * Cleared each time getdialog opens and filled when the password layout reports that input is
	 * complete; the pay icon ignores taps while it is null.
	 */
	private String password;//鲜客币支付密码
	//用户提交鲜客币支付时，鲜客币支付密码的RSA加密所需要的公钥
	private String publicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1"
			+"MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9ph"
			+"wdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderquandetails);
		ViewUtils.inject(this);
		// The app must be registered with the WeChat API before pay() can send a PayReq through
		// api.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//微信支付有用
		api.registerApp("YOUR_WECHAT_APP_ID");//微信支付
		// Replies from manger are posted to handler. That field is assigned by its initializer,
		// which runs before onCreate, so it is never null here.
		manger=new HttpManger(handler, this);
		saveUserId=new SaveUserId(this);
		Intent intent=getIntent();
		if(intent!=null){
			info=(MyOrderInfo) intent.getSerializableExtra("info");
			showBottomFlag = intent.getIntExtra("aa",0);
			if(showBottomFlag==1){
				bottom.setVisibility(View.VISIBLE);
				view_bottom.setVisibility(View.VISIBLE);
			}else{
				bottom.setVisibility(View.GONE);
				view_bottom.setVisibility(View.GONE);
			}
			// A null or empty amount leaves the layout's default text; the same check guards
			// postage and trade amount below.
			if(info.getDiscountamount()!=null&&!info.getDiscountamount().equals("")){//活动优惠
				youhui.setText("￥"+info.getDiscountamount());
			}
			if(info.getPostage()!=null&&!info.getPostage().equals("")){//运费
				pei_fei.setText("￥"+info.getPostage());
			}
			if(info.getTradeamount()!=null&&!info.getTradeamount().equals("")){//实付金额
				allprice.setText("￥"+info.getTradeamount());
				price.setText("￥"+info.getTradeamount());
			}
			// A create time of 0 is treated as unset and left unformatted.
			if(info.getCreatetime()!=0){//订单时间
				time.setText(GetStringFromLong(info.getCreatetime()));
			}
			// The extension list is a JSON array string, and only its first element is read for
			// phone, address and delivery type.
			if(!(info.getTradeextenddetailList()==null||info.getTradeextenddetailList().equals(""))){//填充地址信息(实质订单的扩展订单对象（就是地址信息）)
				List<AdressInfo> list=new ArrayList<AdressInfo>();
				list=JSONArray.parseArray(info.getTradeextenddetailList(), AdressInfo.class);
				if(list!=null&&!list.isEmpty()){//填充收货人电话
					if(!((list.get(0).getConsigneetel()==null)||list.get(0).getConsigneetel().equals(""))){
						phone.setText(list.get(0).getConsigneetel());
						tephone.setText(list.get(0).getConsigneetel());
					}
					if(!((list.get(0).getAddress()==null)||list.get(0).getAddress().equals(""))){//填充收货人地址
						// Splits on the full-width colon. For "a：b" this gives ["a","b"] and "b"
						// is shown. With no colon the length is 1 and the address text is not set.
						String[] shou=list.get(0).getAddress().split("：");
						if(shou.length>=2){
							dizhi.setText(format(shou[1]));//为了去掉里面的＠等特殊字符
						}
					}
					if(!((list.get(0).getDispatching()==null)||list.get(0).getDispatching().equals(""))){//填充配送方式
						// A value of "1" shows self-pickup, "2" shows delivery, and any other
						// non-empty value shows nationwide post.
						if(list.get(0).getDispatching().equals("1")){
							type.setText("自提");
						}else if(list.get(0).getDispatching().equals("2")){
							type.setText("配送");
						}else{
							type.setText("全国邮");
						}
					}
				}
			}
			if(!(info.getTradedetailsList()==null||info.getTradedetailsList().equals(""))){//填充订单详情（实质订单就是订单详情）
				List<AFruitOrderInfo> list=new ArrayList<AFruitOrderInfo>();
				list=JSONArray.parseArray(info.getTradedetailsList(), AFruitOrderInfo.class);
				// GetView builds one row per order item, and the rows are appended to ll in list
				// order.
				if(list!=null){
					for (int i = 0; i < list.size(); i++) {
						GetView getView=new GetView();
						View view=getView.setView(this, list.get(i));//此View只有item,须添加进容器
						ll.addView(view);
					}
				}
			}
		}
		kefu.setOnClickListener(new KeFuListener(this));
		// The reply arrives as handler case 11 and fills infob and amount.
		manger.getxiankebi(saveUserId.getUserId()[6]);//获得鲜客币账户信息
	}
	
	/**
	 * ViewUtils.inject binds the listed ids to this method.
	 */
	@OnClick({R.id.back,R.id.pay,R.id.kefu,2131427653})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay:
			setzhifu();
			break;
		case R.id.kefu:
			KeFuListener listener=new KeFuListener(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 将毫秒数格式化为日期时间字符串
	 * */
	public static String GetStringFromLong(long longString) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt=new Date(longString);
		String sDateTime=sdf.format(dt);
		return sDateTime;
	}
	
	/**
	 * Created on the main thread, so these cases may touch views. Codes: 1 is the WeChat order, 2
	 * the Alipay order string, 9 the Alipay result, 11 the coin balance, 7 and 13 the coin payment
	 * paid or refused.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle=msg.getData();
			switch (msg.what) {
			// The server's prepay data is parsed into wechatPayInfo before pay() reads it. Empty
			// data starts nothing.
			case 1://微信支付请求后的handler
				String data=bundle.getString("data");
				if(data!=null&&!data.equals("")){
					wechatPayInfo=JSONObject.parseObject(data, WxInfo.class);
					pay();
				}
				break;
			case 2://支付宝订单信息返回后的
				String datas=bundle.getString("datas");
				if(datas!=null&&!datas.equals("")){
					payb(datas);
				}
				break;
			case 9://支付宝支付请求后的handler
				// msg.obj is the map that payV2 returned on payb's worker thread, cast back here
				// on the main thread.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);                    
	            String resultInfo = payResult.getResult();
	            String resultStatus = payResult.getResultStatus();                    
	            // 判断resultStatus 为9000则代表支付成功                                  
	            if (TextUtils.equals(resultStatus, "9000")) {                         
	                Toast.makeText(MyOrderQuanActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
	                finish();
	            } else {                                                              
	                Toast.makeText(MyOrderQuanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
	            }
				break;
			case 7://鲜客币支付成功
				ToastUtil.toast(MyOrderQuanActivity.this, "订单支付成功");
				finish();
				break;
			// Reopens the password dialog for the same order so the user can try again.
			case 13://鲜客币支付未成功，重新输入密码
				getdialog(info.getId());
				break;
			case 11:
				// If data is empty or does not parse, the earlier amount is kept.
				String da=bundle.getString("data");//鲜客币账户的json，解析封装后，获得总的可用金额
				if(da!=null&&!da.equals("")){
					infob=JSONObject.parseObject(da, XianKeBiInfo.class);
					if(infob!=null){
						amount=infob.getXkAmount();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 选择支付方式的弹框
	 */
	public void setzhifu(){
		View view=LayoutInflater.from(this).inflate(R.layout.item_changpayfor, null);
		RelativeLayout zhifubao=(RelativeLayout) view.findViewById(R.id.zhifubao);//支付宝布局
		RelativeLayout weixin=(RelativeLayout) view.findViewById(R.id.weixin);//微信布局
		RelativeLayout xiankebi=(RelativeLayout) view.findViewById(R.id.xiankebi);//鲜客币布局
		ImageView quxiao=(ImageView) view.findViewById(R.id.back);
		TextView shengyu=(TextView) view.findViewById(R.id.shengyu);
		// Shows an empty figure after the currency sign until the balance reply has arrived.
		shengyu.setText("￥"+(amount==null?"":amount));
		final DialogAll dialogAll=new DialogAll(this, 0, 0, view, R.style.DialogTheme);
		dialogAll.show();
		zhifubao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Alipay and WeChat requests pass null as the last argument; only the coin
				// path sends an encrypted password.
				manger.onpay(info.getId(), "zfb", 2, null);//支付宝支付
				dialogAll.dismiss();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manger.onpay(info.getId(), "wx", 1,null);//微信支付
				dialogAll.dismiss();
			}
		});
		xiankebi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While infob is null, meaning the balance has not arrived, a tap does nothing and
				// the chooser stays open.
				if(infob!=null){
					if("Y".equals(infob.getHasPayPwd())){
						// Compares the balance and the order amount as doubles. For example, a
						// balance of "20.5" against an amount of "18" opens the password dialog. A
						// balance of "10" against "18" shows the top-up toast and keeps the
						// chooser open.
						if(Double.parseDouble(amount)>=Double.parseDouble(info.getTradeamount())){
							getdialog(info.getId());
							dialogAll.dismiss();
						}else{
							ToastUtil.toast(MyOrderQuanActivity.this, "余额不足，请进行充值或选择其它支付方式");
						}
					}else{
						ToastUtil.toast(MyOrderQuanActivity.this, "未设置支付密码");
					}
				}
			}
		});
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogAll.dismiss();
			}
		});
	}
	
	/**
	 * 微信支付请求
	 * */
	public void pay(){
		// Every field except packageValue and extData comes from the server's WxInfo. sendReq
		// hands the request to the WeChat app.
		PayReq request=new PayReq();
		request.appId = wechatPayInfo.getAppid();//appId
		request.partnerId = wechatPayInfo.getPartnerid();//商户号
		request.prepayId= wechatPayInfo.getPrepayid();//预支付码
		request.nonceStr= wechatPayInfo.getNoncestr();//随机串，防重发
		request.timeStamp= wechatPayInfo.getTimestamp();//时间戳，防重发
		request.packageValue = "Sign=WXPay";
		request.sign= wechatPayInfo.getSign();//签名
		
		request.extData= "app data";
		// 将请求发送到微信
		api.sendReq(request);
	}
	
	/**
	 * Must equal handler's Alipay result case, 9.
	 */
	private static final int SDK_PAY_FLAG = 9;
	/**
	 * 支付宝  请求后的方法。
	 * */
	public void payb(final String orderInfo){
		// payV2 blocks while the Alipay flow runs, so it is called on a new thread. Its result map
		// goes back through handler so the toasts and finish() run on the main thread.
		Runnable payRunnable=new Runnable() {
			
			@Override
			public void run() {
				PayTask payTask=new PayTask(MyOrderQuanActivity.this);
				 Map<String, String> result = payTask.payV2(orderInfo, true);
				 Message message=new Message();
				 message.what=SDK_PAY_FLAG;
				 message.obj=result;
				 handler.sendMessage(message);
			}
		};
		Thread payThread=new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 鲜客币支付密码弹框
	 * */
	public void getdialog(final String oid){
		// Clearing the password keeps an earlier entry from being sent when the dialog reopens
		// after a refused payment.
		password=null;
		View view=LayoutInflater.from(this).inflate(R.layout.item_mima, null);
		ImageView back=(ImageView) view.findViewById(R.id.back);
		ImageView payfor=(ImageView) view.findViewById(R.id.payfor);
		ImageView forgetpass=(ImageView) view.findViewById(R.id.forgetpass);
		TextView jiage=(TextView) view.findViewById(R.id.price);
		final ItemPasswordLayout pass=(ItemPasswordLayout) view.findViewById(R.id.pass);
		pass.setInputCompleteListener(new InputCompleteListener() {
			
			@Override
			public void inputComplete() {
				password=pass.getStrPassword();
			}
		});
		final Dialog dialog=new Dialog(this, R.style.DialogTheme);
		Window window=dialog.getWindow();
		WindowManager manager=window.getWindowManager();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		// Stretches the dialog to the full display width, centred horizontally.
		LayoutParams params=window.getAttributes();
		Display display=manager.getDefaultDisplay();
		params.width=display.getWidth();
		window.setAttributes(params);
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
				if(password==null){
					return;
				}
				// Uses the platform default charset before encryption.
				byte[] b=password.getBytes();
				byte[] pass=RSAUtils.encryptByPublicKey(b, publicKey);
				// If encryption or sending throws, the error is only printed, and the dialog is
				// still dismissed.
				try {
					manger.onpay(oid, "XKCOIN", 3, RSAUtils.encryptBase64(pass));//鲜客币支付
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		forgetpass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the payment-password screen and leaves this dialog open behind it.
				Intent intent=new Intent(MyOrderQuanActivity.this,ChangePaymentPassWordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 去掉地址信息中的＠等特殊字符
	 * */
	public String format(String s){
		String str="";
		// Removes ASCII and full-width punctuation, and also spaces, because the class contains a
		// space. For example, "A区-3号 @" becomes "A区3号".
		str=s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& *（）——+|{}【】‘；：”“’。，、？|-]", "");
		return str;
	}
}
