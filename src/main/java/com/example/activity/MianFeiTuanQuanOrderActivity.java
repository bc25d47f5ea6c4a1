/*
 * Runs the checkout screen for a free group voucher whose price is fixed at 0.01. The product
 * arrives as an intent extra, and onStart asks the HttpManger for the buyer's pickup point and
 * coin balance. The HttpManger was built with this activity's handler, and the handler dispatches
 * each reply on its what code. The pay button sends an order with the chosen method. WeChat
 * parameters go to PayReq, Alipay order info goes to PayTask on a background thread, and the coin
 * method first collects an RSA-encrypted password in a dialog. The aa flag decides whether onStop
 * closes the screen.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Entity.AddressInfo;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.LocationInfo;
import com.example.Entity.MerchantInfo;
import com.example.Entity.WxInfo;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.SharedPreferencesUtils;
import com.example.Util.ToastUtil;
import com.example.been.QuanGuoInfo;
import com.example.been.XianKeBiInfo;
import com.example.songxianke.Pay_Or_Not;
import com.example.songxianke.R;
import com.example.xrecycler_view.ItemPasswordLayout;
import com.example.zhifubao.PayResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 免费券购买
 */
public class MianFeiTuanQuanOrderActivity extends Activity{
	@ViewInject(R.id.oldprice)
	TextView oldprice;		//原价
	@ViewInject(R.id.zongjia)
	TextView zongjia;		//总价
	@ViewInject(R.id.sprice)
	TextView sprice;		//优惠价格
	@ViewInject(R.id.oldprices)
	TextView oldprices;		//原价
	@ViewInject(R.id.price)
	TextView price;			//价格
	@ViewInject(R.id.m_name)
	TextView m_name;					//提货点名称
	@ViewInject(R.id.p_name)
	TextView p_name;				//商品名
	@ViewInject(R.id.pay)
	Button pays;
	@ViewInject(R.id.adress)
	TextView adress;				//提货点地址
	@ViewInject(R.id.img_weixin)
	ImageView img_weixin;			//选中微信
	@ViewInject(R.id.img_zhifubao)
	ImageView img_zhifubao;			//选中支付宝
	@ViewInject(R.id.img_xiankebi)
	ImageView img_xiankebi;			//选中鲜客币
	@ViewInject(R.id.shengyu)
	TextView shengyu;				//鲜客币剩余余额
	@ViewInject(R.id.peifei)
	TextView peifei;				//配送费
	@ViewInject(R.id.shuliang)
	TextView shuliang;
	private SaveUserId saveUserId;
	
	/**
	 * The what code payb uses to post the Alipay result; it must differ from the handler's other
	 * codes 2, 3, 4, 5, 8, 11, 18 and 20.
	 */
	private static final int SDK_PAY_FLAG = 9;
	/**
	 * After init, sum is 0.01 and youhui is marketprice minus 0.01.
	 */
	private BigDecimal sum;  //总价
	private BigDecimal youhui;  //已优惠金额
	private IWXAPI api;
	/**
	 * Filled by message 18 from the buyer address JSON; message 8 reads its userpin.
	 */
	private AddressInfo info1;				//默认地址
	/**
	 * Set by message 18; the pay button does nothing until it holds a non-empty id.
	 */
	private MerchantInfo info2;				//商户
	private XianKeBiInfo infob;				//鲜客币
	/**
	 * Coin balance as text from message 11, parsed with Double.parseDouble when the coin option is
	 * tapped.
	 */
	private String amount;					//余额
	/**
	 * Reset to null each time the dialog opens and set only when the password input reports
	 * completion.
	 */
	private String payPassword;				//用户输入的支付密码
	private WxInfo wechatPayInfo;
	private String message;
	private AllFruitInfo info;				//团卷
	/**
	 * Kept in step with payMethodCode as wx/1, zfb/2 or XKCOIN/3; both go to groups, and ptype is
	 * also passed on as payWay.
	 */
	private String ptype = "wx";		//支付的方式
	
	private int payMethodCode = 1;	//选择支付方式，1：微信，2：支付宝， 3：鲜客币支付
	
	/**
	 * Set to 1 just before a WeChat or Alipay order, so leaving for the payment app finishes this
	 * screen in onStop. It is set to 0 or 2 before opening screens the user returns from.
	 */
	public int aa = 0; //为1时在onStop中关闭页面
	
	//加密支付密码用的公钥
	private String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
	private HttpManger manger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mianfeituanorder);
		ViewUtils.inject(this);
		// Registering with the WeChat API here is needed before pay() can call sendReq.
		api=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The HttpManger gets this activity's handler, so replies are handled through the switch
		// below.
		manger = new HttpManger(handler, this);
		Intent intent=getIntent();
		if(intent!=null){
			// init later calls new BigDecimal on this object's market price, so the extra has to
			// carry an AllFruitInfo with a numeric marketprice.
			info=(AllFruitInfo) intent.getSerializableExtra("info");
			if (info.getProductname()!=null && !info.getProductname().equals("")) {
				p_name.setText(info.getProductname());
			}
			if (info.getSellprice() !=null && !info.getSellprice().equals("")) {
				sprice.setText("￥"+info.getSellprice()+"/份");
			}
			if (info.getMarketprice()!=null && !info.getMarketprice().equals("")) {
				oldprices.setText("市场价："+"￥"+info.getMarketprice()+"/份");
			}
		}
		init();
	}
	
	/**
	 * 初始化
	 * 商品总价：0.01
	 * 优惠价：marketprice-0.01
	 */
	public void init(){
		// Example: marketprice "12.5" gives sum 0.01 and youhui 12.49, so the labels read ￥0.01
		// and (已优惠12.49).
		sum = new BigDecimal("0");
		youhui = new BigDecimal("0");
		sum = sum.add(new BigDecimal("0.01"));
		youhui = youhui.add(new BigDecimal(info.getMarketprice()).subtract(new BigDecimal("0.01")));
		zongjia.setText("￥"+sum);
		price.setText("￥"+sum);
		oldprice.setText("(已优惠"+youhui+")");
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Element 6 of getUserId() is what every request here sends as the user; reloading on each
		// start refreshes the pickup point and balance after returning from another screen.
		saveUserId=new SaveUserId(this);
		if(saveUserId.getUserId()[6]!=null && !saveUserId.getUserId()[6].equals("")){
			manger.getAdress(saveUserId.getUserId()[6], null);
			manger.getxiankebi(saveUserId.getUserId()[6]);
		}
	}

	@OnClick({R.id.back,R.id.tihuodian,R.id.weixin,R.id.zhifubao,R.id.xiankebi,
		R.id.pay,R.id.liucheng})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.liucheng://拼团流程
			Intent intent1 = new Intent(MianFeiTuanQuanOrderActivity.this, GroupMianFloeStepActivity.class);
			// Cleared so onStop does not finish this screen while the flow screen is shown.
			aa = 0;
			startActivity(intent1);
			break;
		case R.id.weixin:
			payMethodCode = 1;
			ptype = "wx";
			img_weixin.setVisibility(View.VISIBLE);
			img_zhifubao.setVisibility(View.GONE);
			img_xiankebi.setVisibility(View.GONE);
			break;
			
		case R.id.tihuodian:		//提货点
			Intent intent=new Intent(this, LocationsActivity.class);
			aa = 0;
			startActivity(intent);
			break;
		case R.id.zhifubao:
			payMethodCode = 2;
			ptype = "zfb";
			img_weixin.setVisibility(View.GONE);
			img_zhifubao.setVisibility(View.VISIBLE);
			img_xiankebi.setVisibility(View.GONE);
			break;
		case R.id.xiankebi:
			// Choosing coins needs the balance reply, a password flag of "Y" and a balance of at
			// least the 0.01 price; if infob or amount is still null, the tap is silently ignored.
			if (infob !=null) {//判断是否已经设置支付密码
				if("Y".equals(infob.getHasPayPwd())){
					if (amount!=null) {
						if(Double.parseDouble(amount) >= 0.01){
							payMethodCode = 3;
							ptype = "XKCOIN";
							img_weixin.setVisibility(View.GONE);
							img_zhifubao.setVisibility(View.GONE);
							img_xiankebi.setVisibility(View.VISIBLE);
						}else{
							ToastUtil.toast(this, "余额不足，请选择其它支付方式或进行充值");
						}
					}
				}else{
					ToastUtil.toast(this, "未设置支付密码");
				}
			}
			break;
		case R.id.pay:
			// Without a user id or a loaded merchant the tap does nothing; with a merchant but an
			// empty id the user is asked to choose a pickup point.
			if(saveUserId.getUserId()[6]!=null && !saveUserId.getUserId()[6].equals("") && info2!=null){
				if(info2.getId()!=null && !info2.getId().equals("")){
					// The coin order is not sent here; the dialog's confirm button sends it with
					// the encrypted password.
					if (payMethodCode == 3) {//鲜客币支付
						getdialog();
					}else{
						aa = 1;
						manger.groups("2", saveUserId.getUserId()[6], info.getId(), ptype, payMethodCode, null);
						// Disabled so repeated taps cannot place duplicate orders; message 4
						// enables it again.
						pays.setClickable(false);
					}
				}else{
					ToastUtil.toast(this, "请选择提货点");
				}
			}
			break;
		
		default:
			break;
		}
	}
	
	
	/**
	 * Built as a field on the main thread, so messages from payb's worker thread are handled on
	 * the UI thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 8: {
				String data=msg.getData().getString("data");
				if(data!=null && !data.equals("")){
					LocationInfo locationInfo=JSONObject.parseObject(data, LocationInfo.class);
					BigDecimal selivery = locationInfo.getDeliveryAmount();														//配送费
					// With userpin "2", delivery is free once sum exceeds the threshold. Example:
					// market price 12.5 and fee 3 with threshold 0 show 15.49 saved and a 0.01
					// total; with threshold 20 the total is 3.01. Any other userpin shows no fee.
					if (info1.getUserpin().equals("2")) {
						if (sum.doubleValue() > locationInfo.getSubtractAmount().doubleValue()) {						//满多少免配送费
							youhui = youhui.add(selivery);
							// The label is recomputed from the market price each time, not taken
							// from the youhui field.
							BigDecimal youhui1 = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal("0.01")).add(selivery);
							oldprice.setText("(已优惠"+youhui1+")");
							peifei.setText("￥0");
							zongjia.setText("￥0.01");
							price.setText("￥0.01");
						}else{
							BigDecimal youhui1 = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal("0.01"));
							oldprice.setText("(已优惠"+youhui1+")");
							zongjia.setText("￥"+sum.add(selivery));
							price.setText("￥"+sum.add(selivery));
							peifei.setText("￥"+selivery);
						}
					}else{
						zongjia.setText("￥0.01");
						price.setText("￥0.01");
						BigDecimal youhui1 = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal("0.01"));
						oldprice.setText("(已优惠"+youhui1+")");
						peifei.setText("￥0");
					}
				}
				break;
			}
			case 4: {//判断是否可以购买
				String msgg = msg.getData().getString("msg");
				if (msgg != null && !msgg.equals("")) {
					ToastUtil.toast(MianFeiTuanQuanOrderActivity.this, msgg);
				}
				// A refused order (a wrong PIN among them) takes taps on pay again.
				pays.setClickable(true);
				break;
			}
			case 18: {			//获取提货点
				String datas=msg.getData().getString("data");
				if(datas!=null && !datas.equals("")){
					// With userpin "2", the name and address come from the buyer address;
					// otherwise they come from the merchant JSON. Either branch stores info2 and
					// requests merchant details by its id. With an empty userpin, info2 stays
					// unset and paying remains blocked.
					QuanGuoInfo info=JSONObject.parseObject(datas, QuanGuoInfo.class);
					if(info.getBuyerAddress()!=null && !info.getBuyerAddress().equals("")){
						info1=JSONObject.parseObject(info.getBuyerAddress(), AddressInfo.class);
						if(info1.getUserpin()!=null && !info1.getUserpin().equals("")){
							if (info1.getUserpin().equals("2")) {
								if(info1.getAddressname()!=null && !info1.getAddressname().equals("")){
									m_name.setText("提货点："+info1.getAddressname());
								}else{
									m_name.setText("提货点：");
								}
								if(info1.getAddressdetall()!=null && !info1.getAddressdetall().equals("")){
									adress.setText("具体地址："+info1.getAddressdetall());
								}else{
									adress.setText("具体地址：");
								}
								
								if (info.getMerchant()!=null && !info.getMerchant().equals("")){
									info2=JSONObject.parseObject(info.getMerchant(), MerchantInfo.class);
									if(info2.getId()!=null && !info2.getId().equals("")){
										manger.getMerchant(info2.getId());
									}
								}
							}else{
								if (info.getMerchant()!=null && !info.getMerchant().equals("")){
									info2=JSONObject.parseObject(info.getMerchant(), MerchantInfo.class);
									if(info2.getMerchantname()!=null && !info2.getMerchantname().equals("")){
										m_name.setText("提货点："+info2.getMerchantname());
									}else{
										m_name.setText("提货点：");
									}
									if(info2.getAddress()!=null && !info2.getAddress().equals("")){
										adress.setText("具体地址："+info2.getAddress());
									}else{
										adress.setText("具体地址：");
									}
									
									if(info2.getId()!=null && !info2.getId().equals("")){
										manger.getMerchant(info2.getId());
									}
								}
							}
						}
					}
				}
				break;
			}
			case 11: {//鲜客币
				String dat=msg.getData().getString("data");
				if(dat!=null && !dat.equals("")){
					infob=JSONObject.parseObject(dat, XianKeBiInfo.class);
					if(infob!=null){
						shengyu.setText("(剩余"+infob.getXkAmount()+")");
						// Cached as text for the coin option's balance check.
						amount = infob.getXkAmount();
					}
				}
				break;
			}
				case 5: {			//付款成功给出提示
					String datac=msg.getData().getString("msg");
					message = datac;
					// Opens the details screen with the same extras as a successful Alipay result,
					// then closes this one.
					Intent intent=new Intent(MianFeiTuanQuanOrderActivity.this, MianFeiGroudDetailsActivity.class);
					intent.putExtra("payWay", ptype);
					intent.putExtra("payOrNot", true);
					intent.putExtra("msg", message);
					intent.putExtra("aa", "1");
					startActivity(intent);
					MianFeiTuanQuanOrderActivity.this.finish();
					break;
				}
				
				//微信支付参数
				case 2: {
					String data1 = msg.getData().getString("data1");
					message = msg.getData().getString("msg");
					if (message != null && !message.equals("")) {
						// Kept under "msgg" in shared preferences, whereas the Alipay path passes
						// its message as an intent extra.
						SharedPreferencesUtils.setParam(MianFeiTuanQuanOrderActivity.this, "msgg", message);
					}
					if (data1 !=null && !data1.equals(""))  {
						wechatPayInfo = JSONObject.parseObject(data1, WxInfo.class);
						pay();
					}
					break;
				}
					
					
					//支付宝支付信息
					case 3: {
						String datas = msg.getData().getString("data");
						// Saved so the SDK_PAY_FLAG branch can pass it to whichever result screen
						// opens.
						message = msg.getData().getString("msg");
						if (datas!=null && !datas.equals("")) {
							payb(datas);
						}
						break;
					}
				    		
				    		case 20:
								// Opens the password dialog again, which clears any earlier entry.
								getdialog();
							break;
							
							case SDK_PAY_FLAG: { 
							    	// The cast matches the Map that payb posts as msg.obj.
							    	PayResult payResult = new PayResult((Map<String, String>) msg.obj);
							    	String resultInfo = payResult.getResult();// 同步返回需要验证的信息
							    	String resultStatus = payResult.getResultStatus();
							  	// 判断resultStatus 为“9000”则代表支付成功
							    	if (TextUtils.equals(resultStatus, "9000")) {
							    		Toast.makeText(MianFeiTuanQuanOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
							    		Intent intent=new Intent(MianFeiTuanQuanOrderActivity.this, MianFeiGroudDetailsActivity.class);
										intent.putExtra("payWay", ptype);
										intent.putExtra("payOrNot", true);
										intent.putExtra("msg", message);
										intent.putExtra("aa", "1");
										startActivity(intent);
										MianFeiTuanQuanOrderActivity.this.finish();
							    		} else { 
							    			Intent intent= new Intent(MianFeiTuanQuanOrderActivity.this, Pay_Or_Not.class);
								    		intent.putExtra("payWay", ptype);
								    		intent.putExtra("payOrNot", false);
								    		intent.putExtra("msg", message);
								    		intent.putExtra("aa", "1");
											startActivity(intent);
											MianFeiTuanQuanOrderActivity.this.finish();
											Toast.makeText(MianFeiTuanQuanOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
							    	} 
							    	break; 
							}
							default:
								break;
						}
					}
				};
				
				
	/**
	 * 微信支付
	 */
	public void pay() {  
		// WeChat signs the server's appid, partnerid, prepayid, noncestr, timestamp and package
		// together, so these fields and the fixed "Sign=WXPay" must match what was signed. Nothing
		// in this class receives the WeChat result.
		PayReq req = new PayReq();
		req.appId = wechatPayInfo.getAppid();
		req.partnerId =wechatPayInfo.getPartnerid();  
		req.prepayId = wechatPayInfo.getPrepayid();  
		req.nonceStr = wechatPayInfo.getNoncestr();
		req.timeStamp =wechatPayInfo.getTimestamp();  
		req.packageValue = "Sign=WXPay";
		req.sign = wechatPayInfo.getSign();  
		req.extData = "app data"; // optional  
		api.sendReq(req);
	}
	
	/**
	 * 支付宝支付 
	 * orderInfo   订单信息
	 */
	public void payb(final String orderInfo){
		// payV2 blocks while Alipay runs, so it must stay off the main thread; the result comes
		// back to the handler as SDK_PAY_FLAG. The true argument shows Alipay's loading indicator.
		Runnable payRunnable = new Runnable() { 
		    @Override 
		    public void run() {
		    	PayTask alipay = new PayTask(MianFeiTuanQuanOrderActivity.this); 
		    	Map<String,String> result = alipay.payV2(orderInfo, true);
		    	Message msg = new Message(); 
		    	msg.what = SDK_PAY_FLAG; 
		    	msg.obj = result; 
		    	handler.sendMessage(msg);
		    	} 
		    }; 
		    
		 	// 在子线程中调用 
		    Thread payThread = new Thread(payRunnable); 
		    payThread.start();
	}
	
	/**
	 * 鲜客币支付弹出框
	 */
	public void getdialog(){
		// Cleared so a password typed into an earlier dialog is never reused.
		payPassword = null;
		View view=LayoutInflater.from(this).inflate(R.layout.item_mima, null);
		ImageView back=(ImageView) view.findViewById(R.id.back);
		ImageView payfor=(ImageView) view.findViewById(R.id.payfor);
		ImageView forgetpass=(ImageView) view.findViewById(R.id.forgetpass);
		TextView jiage=(TextView) view.findViewById(R.id.price);
		final ItemPasswordLayout pass=(ItemPasswordLayout) view.findViewById(R.id.pass);
		pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {

			@Override
			public void inputComplete() {
				payPassword = pass.getStrPassword();
			}
		});
		
		final Dialog dialog=new Dialog(this, R.style.DialogTheme);
		Window window=dialog.getWindow();
		WindowManager wm=window.getWindowManager();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams params = window.getAttributes();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
		// Stretches the dialog to the full display width.
		params.width = d.getWidth();
		window.setAttributes(params);  
		dialog.setContentView(view);
		dialog.show();
		jiage.setText("￥0.01");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		payfor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps before the password input completes are ignored.
				if (payPassword == null) {
					return;
				}
				byte[] daa = payPassword.getBytes();
				// The password is RSA-encrypted with the embedded public key and Base64-encoded
				// before it goes into groups; the non-coin path sends null in that slot. getBytes
				// uses the platform default charset.
				byte[] dd = RSAUtils.encryptByPublicKey(daa,rsaPublicKey);
				try {
					manger.groups("2", saveUserId.getUserId()[6], info.getId(), ptype, payMethodCode, RSAUtils.encryptBase64(dd));
					pays.setClickable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pays.setClickable(false);
				dialog.dismiss();
			}
		});
		
		forgetpass.setOnClickListener(new View.OnClickListener() {//忘记密码
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MianFeiTuanQuanOrderActivity.this,ChangePaymentPassWordActivity.class);
				// Set to 2 so onStop keeps this screen alive while the password is changed.
				aa = 2;
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only an order placed for WeChat or Alipay sets aa to 1, so only then does stopping close
		// this screen.
		if (aa == 1) {
			finish();
		}
	}
	
	
}
