/*
 * Checks out one limited-purchase product: it shows the sale price, the discount against the
 * market price and the delivery fee, loads the buyer's pickup point and coin balance, and submits
 * the order with the chosen payment method. HttpManger is given the shared handler, and the
 * handler's message codes drive the flow. Code 18 fills in the address and asks for merchant data,
 * 8 recomputes totals with the delivery fee, 11 stores the coin balance, 2 and 3 start WeChat Pay
 * or Alipay, and SDK_PAY_FLAG forwards the Alipay outcome to Pay_Or_Not. Click handlers and
 * handler cases share sum, youhui, info1, info2, infob, paytype and payMethod.
 */
package com.example.activity;

import android.annotation.SuppressLint;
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
 * 立即结算   （限购商品结算方式不使用线下支付）
 */
public class XianGouQuenOrderActivity extends Activity {
	@ViewInject(R.id.pay)
	Button pays;
	private HttpManger manger;// 联网类
	private SaveUserId saveUserId;
	private AllFruitInfo info;
	/**
	 * Used only in getdialog: the payment password is RSA-encrypted with this key and
	 * Base64-encoded before it is sent with the order.
	 */
	private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
	/**
	 * Coin balance taken from message 11; the coin option parses it with Double.parseDouble and
	 * compares it with the displayed price.
	 */
	private String amount;
	/**
	 * Set together with payMethod in onClick; this string goes to submitOrder and to Pay_Or_Not as
	 * payWay.
	 */
	private String paytype = "wx";// 支付方式
	private int payMethod = 1;// 支付方式(1微信2支付宝3鲜客币)
	@ViewInject(R.id.shuliang)
	TextView shuliang;
	@ViewInject(R.id.price)
	TextView price;
	@ViewInject(R.id.oldprice)
	TextView oldprice;
	@ViewInject(R.id.shengyu)
	TextView shengyu;
	@ViewInject(R.id.zongjia)
	TextView zongjia;
	@ViewInject(R.id.m_name)
	TextView m_name;
	@ViewInject(R.id.adress)
	TextView adress;
	@ViewInject(R.id.img_weixin)
	ImageView img_weixin;
	@ViewInject(R.id.img_zhifubao)
	ImageView img_zhifubao;
	@ViewInject(R.id.img_xiankebi)
	ImageView img_xiankebi;
	@ViewInject(R.id.p_name)
	TextView p_name;
	@ViewInject(R.id.sprice)
	TextView sprice;
	@ViewInject(R.id.oldprices)
	TextView oldprices;
	private WxInfo wechatPayInfo;
	private IWXAPI api;// 微信支付API
	private AddressInfo info1;
	@ViewInject(R.id.peifei)
	TextView peifei;
	private MerchantInfo info2;
	/**
	 * Sale price of the single item, set in init and used by case 8 to decide whether delivery is
	 * free.
	 */
	private BigDecimal sum;
	private BigDecimal youhui;
	private int leavingPage;// 为1时表示跳转到其他页面，onStop时不关闭本页
	/**
	 * Filled only when the password layout reports complete input; getdialog resets it to null so
	 * an earlier entry is never resubmitted.
	 */
	private String payPassword;
	private XianKeBiInfo infob;
	private static final int SDK_PAY_FLAG = 9;
	
	/**
	 * Runs on the main thread and is shared by HttpManger and the Alipay thread; each payload case
	 * ignores a null or empty string.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				String data = msg.getData().getString("data");
				if (data == null || data.equals("")) {

				} else {
					// wechatPayInfo must be assigned before pay(), which reads every PayReq field
					// from it.
					wechatPayInfo = JSONObject.parseObject(data, WxInfo.class);
					pay();

				}
				break;
			case 3:
				String datas = msg.getData().getString("datas");
				if (datas == null || datas.equals("")) {

				} else {
					payb(datas);
				}
				break;
			case 4:
				finish();
				break;
			case 8:
				String data1 = msg.getData().getString("data");
				if (data1 == null || data1.equals("")) {
					
				} else {
					// Reads info1, which only case 18 assigns. Example: market 20, sale 15,
					// delivery 5. With userpin "2" and subtract amount 10, sum 15 exceeds 10, so
					// delivery is waived: discount 20-15+5=10, fee ¥0, total ¥15. With subtract
					// amount 30, the discount is 5, the fee ¥5 and the total 15+5=¥20. Any other
					// userpin shows fee ¥0 and total ¥15.
					LocationInfo info3 = JSONObject.parseObject(data1, LocationInfo.class);
					BigDecimal selivery = info3.getDeliveryAmount();
					if (info1.getUserpin().equals("2")) {
						if (sum.doubleValue() > info3.getSubtractAmount().doubleValue()) {
							// youhui grows by the waived fee, but the text shown is recomputed
							// from the prices as youhui1.
							youhui = youhui.add(selivery);
							BigDecimal youhui1 = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice())).add(selivery);
							oldprice.setText("(已优惠"+youhui1+")");
							peifei.setText("￥0");
							zongjia.setText("￥"+info.getSellprice());
							price.setText("￥"+info.getSellprice());
						} else {
							BigDecimal youhui1 = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice()));
							oldprice.setText("(已优惠"+youhui1+")");
							zongjia.setText("￥"+sum.add(selivery));
							price.setText("￥"+sum.add(selivery));
							peifei.setText("￥"+selivery);
						}
					} else {
						zongjia.setText("￥"+info.getSellprice()); 
						price.setText("￥"+info.getSellprice());
						BigDecimal youhui1 = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice()));
						oldprice.setText("(已优惠"+youhui1+")");
						peifei.setText("￥0");
					}
				}
				break;
			case SDK_PAY_FLAG: {
				// Only status "9000" counts as success; both branches open Pay_Or_Not with the pay
				// type and a success flag, then close this screen.
				PayResult payResult = new PayResult((Map) msg.obj);
				payResult.getResult();
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					Toast.makeText(XianGouQuenOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent i = new Intent(XianGouQuenOrderActivity.this, Pay_Or_Not.class);
					i.putExtra("payWay", paytype);
					i.putExtra("payOrNot", true);
					startActivity(i);
					finish();
				} else {
					Intent i = new Intent(XianGouQuenOrderActivity.this, Pay_Or_Not.class);
					i.putExtra("payWay", paytype);
					i.putExtra("payOrNot", false);
					startActivity(i);
					finish();
					Toast.makeText(XianGouQuenOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 11:
				String dat = msg.getData().getString("data");
				if (dat == null || dat.equals("")) {
					
				} else {
					
					infob = JSONObject.parseObject(dat,XianKeBiInfo.class);
					if (infob != null) {
						shengyu.setText("(剩余"+infob.getXkAmount()+")");
						// Keeping the raw string lets the coin option compare it with the price
						// later.
						amount = infob.getXkAmount();
					}
				}
				break;
			case 18:
				String dataa = msg.getData().getString("data");
				if (dataa == null || dataa.equals("")) {

				} else {
					// The buyer address arrives as a JSON string inside QuanGuoInfo and is parsed
					// a second time. For userpin "2" the address's own name and detail are shown;
					// otherwise the merchant's name and address are shown. Both paths request
					// merchant data by id, and the pay button stays inert until info2 has an id.
					QuanGuoInfo info3 = JSONObject.parseObject(dataa, QuanGuoInfo.class);
					if (info3.getBuyerAddress() != null && !info3.getBuyerAddress().equals("")) {
						info1 = JSONObject.parseObject(info3.getBuyerAddress(),AddressInfo.class);
						if (info1.getUserpin() != null && !info1.getUserpin().equals("")) {
							if (info1.getUserpin().equals("2")) {
								if (info1.getAddressname() != null && !info1.getAddressname().equals("")) {
									m_name.setText("提货点："+info1.getAddressname());
								} else {
									m_name.setText("提货点：");
								}
								if (info1.getAddressdetall() != null && !info1.getAddressdetall().equals("")) {
									adress.setText("具体地址："+info1.getAddressdetall());
								} else {
									adress.setText("具体地址：");
								}
								if (info3.getMerchant() != null && !info3.getMerchant().equals("")) {
									info2 = JSONObject.parseObject(info3.getMerchant(),MerchantInfo.class);
									if (info2.getId() != null && !info2.getId().equals("")) {
										manger.getMerchant(info2.getId());
									}
								}
							} else {
								if (info3.getMerchant() != null && !info3.getMerchant().equals("")) {
									info2 = JSONObject.parseObject(info3.getMerchant(),MerchantInfo.class);
									if (info2.getMerchantname() != null && !info2.getMerchantname().equals("")) {
										m_name.setText("提货点："+info2.getMerchantname());
									} else {
										m_name.setText("提货点：");
									}
									if (info2.getAddress() != null && !info2.getAddress().equals("")) {
										adress.setText("具体地址："+info2.getAddress());
									} else {
										adress.setText("具体地址：");
									}
									if (info2.getId() != null && !info2.getId().equals("")) {
										manger.getMerchant(info2.getId());
									}
								}
							}							
						}											
					}								
				}
				break;
			case 20:
				// Reopens the password dialog.
				getdialog();
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangouquenorder);
		ViewUtils.inject(this);
		// The app must be registered with the WeChat API before pay() can send a PayReq.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		manger = new HttpManger(handler, this);
		saveUserId = new SaveUserId(this);
		Intent intent = getIntent();
		if (intent != null) {
			// The "info" extra is required, because init dereferences info without a check.
			info = (AllFruitInfo) intent.getSerializableExtra("info");
			if (info.getProductname() != null && !info.getProductname().equals("")) {
				p_name.setText(info.getProductname());
			}			
			if (info.getSellprice() != null && !info.getSellprice().equals("")) {
				sprice.setText("￥"+info.getSellprice()+"/份");
			}
			if (info.getMarketprice() != null && !info.getMarketprice().equals("")) {
				oldprices.setText("市场价：￥"+info.getMarketprice()+"/份");
			}							
		}
		init();

	}


	/**
	 * Sets the starting totals before any delivery data arrives. Example: sale "15", market "20"
	 * gives total ¥15 and "(已优惠5)".
	 */
	public void init() {
		sum = new BigDecimal("0");
		youhui = new BigDecimal("0");
		sum = sum.add(new BigDecimal(info.getSellprice()));
		youhui = youhui.add((new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice()))));
		zongjia.setText("￥"+sum);
		price.setText("￥"+sum);
		oldprice.setText("(已优惠"+youhui+")");
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so the address and balance refresh after picking a
		// pickup point. Element 6 of getUserId is the identifier passed to each request.
		if (saveUserId.getUserId()[6]!= null && !saveUserId.getUserId()[6].equals("")) {
			manger.getAdress(saveUserId.getUserId()[6], null);
			manger.getxiankebi(saveUserId.getUserId()[6]);
		}
							
	}

	@OnClick({ R.id.back,R.id.tihuodian,R.id.weixin, R.id.zhifubao, R.id.xiankebi, R.id.pay })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tihuodian:
			// Value 1 keeps this screen alive through onStop while the pickup-point list is open.
			leavingPage =1;
			Intent intent = new Intent(this, LocationsActivity.class);
			startActivity(intent);
			break;
		
		case R.id.weixin:
			paytype = "wx";
			payMethod = 1;
			img_weixin.setVisibility(View.VISIBLE);
			img_zhifubao.setVisibility(View.GONE);
			img_xiankebi.setVisibility(View.GONE);
			break;
		case R.id.zhifubao:
			paytype = "zfb";
			payMethod = 2;
			img_weixin.setVisibility(View.GONE);
			img_zhifubao.setVisibility(View.VISIBLE);
			img_xiankebi.setVisibility(View.GONE);
			break;
		case R.id.xiankebi:
			// Coin payment is selected only if the balance is loaded, a pay password exists ("Y")
			// and the balance covers the price. Example: amount "12.5" and price "￥15" show the
			// insufficient-balance toast.
			String pp = price.getText().toString().trim();
			if (infob != null) {
				if("Y".equals(infob.getHasPayPwd())){
					if (pp != null) {
						if (Double.parseDouble(amount) >= Double.parseDouble(format(pp))) {
							paytype = "XKCOIN";
							payMethod = 3;
							img_weixin.setVisibility(View.GONE);
							img_zhifubao.setVisibility(View.GONE);
							img_xiankebi.setVisibility(View.VISIBLE);
						}else {
							ToastUtil.toast(this, "余额不足，请选择其它支付方式或进行充值");
						}
					}

				}else{
					ToastUtil.toast(this, "未设置支付密码");
				}
			}

			break;
		case R.id.pay:
			// Nothing happens until merchant data with an id has arrived via case 18.
			if (info2 != null && info2.getId() != null && !info2.getId().equals("")) {
				if (payMethod==3) {
					// Coin payment asks for the password first; the order is then submitted from
					// the dialog's confirm button.
					getdialog();
					leavingPage =2;
				} else {
					leavingPage =2;
					// Non-coin orders carry a null password. Disabling the button blocks a second
					// submission while the reply is pending.
					manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1],"6", info.getId(), info.getItemnum(), "", paytype, payMethod,null);
					pays.setClickable(false);
				}
			
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the WeChat request from server-supplied fields; only packageValue and extData are
	 * fixed here.
	 */
	public void pay() {
		PayReq req = new PayReq();
		req.appId = wechatPayInfo.getAppid();
		req.partnerId = wechatPayInfo.getPartnerid();
		req.prepayId = wechatPayInfo.getPrepayid();
		req.nonceStr = wechatPayInfo.getNoncestr();
		req.timeStamp = wechatPayInfo.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = wechatPayInfo.getSign();
		req.extData = "app data";
		api.sendReq(req);

	}
	
	public void payb(final String orderInfo) {
		// 在子线程中调起支付宝支付，结果通过handler返回
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(XianGouQuenOrderActivity.this);
				// payV2 blocks until the payment flow returns, so it must stay off the main
				// thread.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Since pay sets leavingPage to 2, switching to the payment app closes this screen; only
		// value 1 (pickup list or password change) keeps it.
		if (leavingPage != 1) {
			finish();

		}
	}

	/**
	 * Shows a full-width password dialog with the currently displayed total; confirming submits a
	 * coin order.
	 */
	public void getdialog() {
		payPassword = null;
		View view = LayoutInflater.from(this).inflate(R.layout.item_mima, null);
		ImageView back = (ImageView) view.findViewById(R.id.back);
		ImageView payfor = (ImageView) view.findViewById(R.id.payfor);
		ImageView forgetpass = (ImageView) view.findViewById(R.id.forgetpass);
		TextView jiage = (TextView) view.findViewById(R.id.price);
		final ItemPasswordLayout pass = (ItemPasswordLayout) view.findViewById(R.id.pass);
		pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
			@Override
			public void inputComplete() {
				payPassword = pass.getStrPassword();
				
			}
		});
		final Dialog dialog1 = new Dialog(this, R.style.DialogTheme);
		Window window1 = dialog1.getWindow();
		WindowManager windowManager1 = window1.getWindowManager();
		window1.setGravity(Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams attributes = window1.getAttributes();
		Display display1 = windowManager1.getDefaultDisplay();
		attributes.width = display1.getWidth();
		window1.setAttributes(attributes);
		dialog1.setContentView(view);
		dialog1.show();
		String pp = price.getText().toString().trim();
		jiage.setText(pp);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});

		payfor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirm is ignored until the password layout reports all digits entered.
				if (payPassword == null) {
					return;
				}
				byte[] daa = payPassword.getBytes();
				// Only the encrypted, Base64-encoded password is passed to submitOrder.
				byte[] dd = RSAUtils.encryptByPublicKey(daa, publicKey);
				try {
					manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", info.getId(), info.getItemnum(), "", paytype, payMethod,RSAUtils.encryptBase64(dd));
					pays.setClickable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pays.setClickable(false);
				dialog1.dismiss();
			}
		});

		forgetpass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(XianGouQuenOrderActivity.this,ChangePaymentPassWordActivity.class);
				// Keeps this screen alive while the password-change screen is shown.
				leavingPage=1;
				startActivity(intent);

			}
		});

	}
	
	/**
	 * Strips ASCII and full-width punctuation, currency signs and spaces, but not ".", so "￥15.5"
	 * becomes "15.5" for Double.parseDouble.
	 */
	public String format(String s) {
		String str = s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥¥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
		return str;
	}
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
		finish();
		// Only requests a garbage collection; the runtime decides whether one runs.
		System.gc();
	}
}
