/*
 * Runs the checkout screen for the shopping cart. It keeps the in-stock, visible cart items from
 * the application and totals them with BigDecimal. The user can pick a coupon and one of three
 * payment routes, and the order goes out through HttpManger. Messages to the shared handler are
 * sorted by what code and drive the address and delivery-fee display, the coupon count, the coin
 * balance, and the start of WeChat or Alipay payment. The static pay_code picks the route; sum and
 * lastTotalMoney carry the payable amount between onActivityResult, the handler and setorder; and
 * orderMode decides whether onStop closes the screen.
 */
package com.example.songxianke;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Adapter.payFruitAdapter;
import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.AddressInfo;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.Fruit;
import com.example.Entity.LocationInfo;
import com.example.Entity.MerchantInfo;
import com.example.Entity.WxInfo;
import com.example.Entity.YouHuiInfo;
import com.example.Entity.YouhuiInfor;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.ChangePaymentPassWordActivity;
import com.example.been.QuanGuoInfo;
import com.example.been.XianKeBiInfo;
import com.example.xrecycler_view.ItemPasswordLayout;
import com.example.zhifubao.PayResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so every clickable id is sorted out in one switch in
 * onClick.
 */
public class Pay_For_shopping extends FragmentActivity implements View.OnClickListener{

	private View headView;
	private LinearLayout choseShop;
	private TextView youHuiPrice;
	private TextView shopName;
	private TextView streetName;
	private ImageView img_back;
	private ImageView aliPayChack;
	private ImageView weChatPaychack;
	private Button btn_zhifu;
	private TextView tv_footerView_totalPrice;//合计金额
	private TextView tv_footerView_youhuiPrice;//已优惠金额
	private TextView tv_footerview_peisongfei;	//订单配送费
	private ListView payFruitList;
	private payFruitAdapter adapter;
	private List<Fruit> list;
	private MineApplication application;
	/**
	 * Running total of selling price times quantity over the payable items. setData fills it, and
	 * once a coupon is applied it holds the net amount.
	 */
	private BigDecimal sum;
	/**
	 * Saving against market price, summed per item as (market minus sell) times quantity. The
	 * coupon is only added to it when the text is built.
	 */
	private BigDecimal sum_hadYouHui;
	/**
	 * Amount to pay after a coupon. setorder and the coin dialog raise it to 0.01 when it falls
	 * below that.
	 */
	private BigDecimal lastTotalMoney;
	private TextView tv_makeSureOrderToaltPrice;//待付款价格
	private TextView tv_makeSureOrderHadYouhuiPrice;//已优惠金额
	/**
	 * Payment route read by the pay button: 0 sends "wx", 1 sends "zfb", and any other value takes
	 * the coin path. Being static, it outlives a single instance, so onDestroy puts it back to 0.
	 */
	static private int pay_code = 0;
	/**
	 * Route label passed to Pay_Or_Not after an Alipay result; it is set just before each submit.
	 */
	String  payWay = "wx";
	@ViewInject(R.id.pay_for_all)Button pay_for_all;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private AddressInfo info1;
	private WxInfo wechatPayInfo;
	private IWXAPI api;
	/**
	 * Equals 9, the handler case that turns the Alipay result map into a PayResult.
	 */
	private static final int SDK_PAY_FLAG = 9;
	/**
	 * Pick-up merchant parsed in handler case 18. While it is null the pay button does nothing;
	 * while its id is empty the button asks for a pick-up point.
	 */
	private MerchantInfo info2;
	/**
	 * Coupon id from the coupon picker, sent with every submitOrder call; it is null until a
	 * coupon is chosen.
	 */
	private String id;
	private List<YouhuiInfor> list_YouHui;
	/**
	 * Coin balance text from handler case 11; it is parsed as a double against the order price.
	 */
	private String amount;
	private ImageView xianke_img;
	private TextView shengyu;
	private List<AllFruitInfo> list_canPayFor;//可买商品集合
	private XianKeBiInfo infob;
	/**
	 * Digits from the password widget, set only when input completes; while it is null the confirm
	 * tap returns at once.
	 */
	private String payPassword;
	/**
	 * Set to 2 after an order starts, 3 while the coupon picker is open and 1 while the password
	 * reset screen is open. onStop closes the activity only for 2.
	 */
	private int orderMode;

	private RelativeLayout youHuiQue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay__for_shopping);
		ViewUtils.inject(this);
		// The API object has to be registered with the app id before pay() sends a request through
		// it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// handler is a field initialised at construction, so it is already non-null when passed
		// here.
		manger = new HttpManger(handler, Pay_For_shopping.this);
		saveUserId = new SaveUserId(this);
		manger.getMain("0");
		// Cart lookup needs entry 6 of the stored user data; when that entry is null or empty the
		// call is skipped.
		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
			manger.findCar(saveUserId.getUserId()[6]);
		}
		// initView has to run before the loop below, because it creates and fills list_canPayFor.
		initView();
		// Items whose groups value is "5" or "9" go into list4. A single such item blocks coupons
		// for the whole order.
		for (int i = 0; i < list_canPayFor.size(); i++) {
			if (list_canPayFor.get(i).getGroups().equals("5") || list_canPayFor.get(i).getGroups().equals("9")) {
				list4.add(list_canPayFor.get(i));
			}
		}
		// Coupons are requested only when list4 is empty. Otherwise the row gets the blocking
		// text, which the pay_favourable_ticket click checks for and ignores.
		if (list4.size()==0) {
			//查询优惠券
			manger.getCoupons(saveUserId.getUserId()[6], "1",1);
		}else{
			youHuiPrice.setText("有特殊商品不能使用优惠券");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Address and coin balance are reloaded on every start, so coming back from another screen
		// refreshes the pick-up point and the remaining coins.
		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
			manger.getAdress(saveUserId.getUserId()[6], null);
			manger.getxiankebi(saveUserId.getUserId()[6]);
		}
	}
	/**
	 * The BigDecimal totals are reset to zero first because setData only adds to them. After that
	 * the method filters the cart, builds the header and footer rows and totals the items.
	 */
	private void initView() {
		sum = new BigDecimal("0");
		sum_hadYouHui = new BigDecimal("0");
		lastTotalMoney = new BigDecimal("0");
		tv_makeSureOrderToaltPrice = (TextView) findViewById(R.id.pay_sell);
		tv_makeSureOrderHadYouhuiPrice = (TextView) findViewById(R.id.pay_selloff);
		img_back = (ImageView) findViewById(R.id.pay_back);
		btn_zhifu = (Button) findViewById(R.id.pay_for_all);
		list = new ArrayList<Fruit>();
		list_canPayFor = new ArrayList<AllFruitInfo>();
		list_YouHui = new ArrayList<YouhuiInfor>();
		application = (MineApplication) getApplication();
		list = application.getShoppingCartList();
		// Only items with stock above zero and isshow equal to "1" are kept. Every later total and
		// order uses list_canPayFor, not application.list.
		for (int i = 0; i < application.list.size(); i++) {
			AllFruitInfo fruit = application.list.get(i);
			if (fruit.getStore()>0 && fruit.getIsshow().equals("1")) {
				list_canPayFor.add(fruit);
			}
		}
		// If any item was filtered out, the dialog tells the user that sold-out or expired goods
		// are left out of the bill.
		if (application.list.size()>list_canPayFor.size()) {
			setDailogForButton("售罄或过期商品不加入结算");
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
		getNavigationBarHeight.getNavigationBarHeight(this);
		headView = View.inflate(this, R.layout.payforshoppingheaderview, null);
		choseShop = (LinearLayout) headView.findViewById(R.id.payforshaoppingcart_choseshop);
		youHuiPrice = (TextView) headView.findViewById(R.id.foterView_youhuiPrice);
		youHuiQue = (RelativeLayout) headView.findViewById(R.id.pay_favourable_ticket);
		View footView = View.inflate(this, R.layout.payforshoppigfootview, null);
		tv_footerView_totalPrice = (TextView) footView.findViewById(R.id.pay_total);
		tv_footerView_youhuiPrice = (TextView) footView.findViewById(R.id.pay_dikou);
		tv_footerview_peisongfei = (TextView) footView.findViewById(R.id.pei_fei);
		LinearLayout layout = (LinearLayout) headView.findViewById(R.id.payforshopingheadview);
		LinearLayout layout1 = (LinearLayout) footView.findViewById(R.id.payforshopingfootview);
		shopName = (TextView) headView.findViewById(R.id.payforshaoppingcart_shopname);
		streetName = (TextView) headView.findViewById(R.id.payforshaoppingcart_street);
		aliPayChack = (ImageView) headView.findViewById(R.id.taobaopay_img);
		weChatPaychack = (ImageView) headView.findViewById(R.id.wechatpay_img);
		xianke_img = (ImageView) headView.findViewById(R.id.img_xiankebi);
		shengyu = (TextView) headView.findViewById(R.id.shengyu);
		payFruitList = (ListView) findViewById(R.id.pay_list);
		adapter = new payFruitAdapter(this, dm, list_canPayFor);
		// setData runs after the footer and bottom TextViews are found, since it writes into them.
		setData();
		// Header and footer are added before setAdapter because older platform ListViews reject
		// addHeaderView after an adapter is set.
		payFruitList.addHeaderView(headView);
		payFruitList.addFooterView(footView);
		payFruitList.setAdapter(adapter);
		setview();
	}
	/**
	 * For each item, adds sellprice times itemnum to sum and (marketprice minus sellprice) times
	 * itemnum to sum_hadYouHui. Example: sell 8, market 10, quantity 3 adds 24 to sum and 6 to the
	 * saving. A price or quantity string that does not parse makes the BigDecimal constructor
	 * throw NumberFormatException.
	 */
	public void setData(){
		for (int i = 0; i < list_canPayFor.size(); i++) {
			AllFruitInfo info = list_canPayFor.get(i);
			String str_price = info.getSellprice();
			String str_oldPrice = info.getMarketprice();
			String number = info.getItemnum();
			BigDecimal big_price = new BigDecimal(str_price);
			BigDecimal big_MarketPrice = new BigDecimal(str_oldPrice);
			BigDecimal big_listNum = new BigDecimal(number);
			BigDecimal dik = big_MarketPrice.subtract(big_price);
			BigDecimal alprice = big_price.multiply(big_listNum);
			BigDecimal makprice = big_MarketPrice.multiply(big_listNum);
			sum = sum.add(alprice);
			sum_hadYouHui = sum_hadYouHui.add(makprice.subtract(alprice));
		}
		// With no coupon, the payable amount is the plain sum.
		lastTotalMoney = sum;
		tv_footerView_totalPrice.setText("¥"+sum);
		tv_footerView_youhuiPrice.setText("¥0.0");		//尾部的已优惠金额
		tv_makeSureOrderToaltPrice.setText("¥"+sum);	//推荐支付页面-底部的待付款
		tv_makeSureOrderHadYouhuiPrice.setText("(已优惠:"+sum_hadYouHui+")");//推荐支付页面-底部的已优惠
	}
	
	/**
	 * Shows a one-button message dialog; its OK text only dismisses it.
	 */
	private void setDailogForButton(String titleText) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_shoukong, null);
		TextView title = (TextView) view.findViewById(R.id.text_shoukong_title);
		title.setText(titleText);
		TextView text_ok = (TextView) view.findViewById(R.id.shoukong_queding);
		text_ok.setText("确定");
		final DialogAll dialog = new DialogAll(this, 0, 0,view, R.style.DialogTheme);
		dialog.show();
		text_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Connects the two check images, the back arrow and the pay button to onClick.
	 */
	private void setview() {
		aliPayChack.setOnClickListener(this);
		weChatPaychack.setOnClickListener(this);
		img_back.setOnClickListener(this);
		btn_zhifu.setOnClickListener(this);
		TextView view= (TextView) findViewById(R.id.pay_sell);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Coin payment is chosen only when the account has a payment password and the balance
		// covers the bottom price. format strips the currency sign, so "¥19" is compared as 19; a
		// balance of 20 passes and sets pay_code to 2.
		case R.id.xiankebi:
			String pp = tv_makeSureOrderToaltPrice.getText().toString().trim();
			if (infob != null) {
				if ("Y".equals(infob.getHasPayPwd())) {
					if (pp != null) {
						if (Double.parseDouble(amount)>=Double.parseDouble(format(pp))) {
							pay_code = 2;
							aliPayChack.setVisibility(View.GONE);
							weChatPaychack.setVisibility(View.GONE);
							xianke_img.setVisibility(View.VISIBLE);
						}else {
							ToastUtil.toast(Pay_For_shopping.this, "余额不足，请选择其他支付方式或进行充值");
						}
					}
				}else {
					ToastUtil.toast(Pay_For_shopping.this, "未设置支付密码");
				}
			}
			break;
		case R.id.pay_back:
			Pay_For_shopping.this.finish();
			break;
		case R.id.pay_for_all:
			// Without an active network nothing is submitted; the toast is the only result.
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				//如果支付宝的点击过
				if (pay_code ==1) {
					payWay = "zfb";
					if (info2 != null) {
						if (info2.getId() != null && !info2.getId().equals("")) {
							// The second argument, 2 here and 1 for WeChat, is passed straight
							// through to submitOrder.
							setorder("zfb",2);
							orderMode = 2;
							// Making the button unclickable stops a second tap from submitting
							// twice; handler case 100 enables it again.
							pay_for_all.setClickable(false);
						}else{
							Toast.makeText(Pay_For_shopping.this, "请选择提货点", Toast.LENGTH_SHORT).show();
						}
					}
				}else if (pay_code ==0) {
					payWay = "wx";
					if (info2 != null) {
						if (info2.getId() != null && !info2.getId().equals("")) {
							setorder("wx",1);
							orderMode = 2;
							pay_for_all.setClickable(false);
						}else{
							Toast.makeText(Pay_For_shopping.this, "请选择提货点", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					payWay = "XKCOIN";
					if (info2 != null) {
						if (info2.getId() != null && !info2.getId().equals("")) {
							// Coin payment asks for the password first, and the order is sent from
							// the dialog's confirm button. The pay button stays clickable on this
							// path.
							getdialog();
							orderMode = 2;
						}else{
							Toast.makeText(Pay_For_shopping.this, "请选择提货点", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			}else{
				Toast.makeText(Pay_For_shopping.this, "没有网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
			}		
			break;
		case R.id.pay_of_wechat:
			pay_code = 0;
			weChatPaychack.setVisibility(View.VISIBLE);
			aliPayChack.setVisibility(View.GONE);
			xianke_img.setVisibility(View.GONE);
			break;
		case R.id.pay_of_taobao:
			pay_code = 1;
			aliPayChack.setVisibility(View.VISIBLE);
			weChatPaychack.setVisibility(View.GONE);
			xianke_img.setVisibility(View.GONE);
			break;
			//优惠券支付
		case R.id.pay_favourable_ticket:
			// The picker opens only when coupons exist. The two blocking texts come from onCreate
			// and handler case 1.
			if (youHuiPrice.getText().toString().trim().equals("无可用")||youHuiPrice.getText().toString().trim().equals("有特殊商品不能使用优惠券")) {
			}else{
				Intent discountIntent = new Intent(Pay_For_shopping.this, MyChangeYouHuiJActivity.class);
				// After a coupon has been applied, sum is already the net amount, so that is the
				// price the picker receives.
				discountIntent.putExtra("price", sum.doubleValue());
				orderMode = 3;
				// Request code 0 is the one matched in onActivityResult.
				startActivityForResult(discountIntent, 0);
			}
			break;
		}
	}
	/**
	 * Builds the order from list_canPayFor and submits it with route name aa and code bb. For
	 * several items the ids and quantities are joined with commas and the trailing comma is cut:
	 * ids 3 and 7 with quantities 2 and 1 give "3,7" and "2,1". An empty list submits nothing.
	 */
	public void setorder(String aa,int bb){
		String proNum = "";
		String proName = "";
		String proAmout = "";
		// A payable amount below one cent, for example after a coupon larger than the total, is
		// raised to 0.01.
		if (lastTotalMoney.doubleValue()<0.01) {
			BigDecimal bigDecimal_bb = new BigDecimal("0.01");
			lastTotalMoney = bigDecimal_bb;
		}
		if (list_canPayFor.size()>1) {
			for (int i = 0; i < list_canPayFor.size(); i++) {
				AllFruitInfo fruit = list_canPayFor.get(i);				
				proNum += fruit.getId()+",";
				proName += fruit.getProductname()+",";
				proAmout += fruit.getItemnum()+",";
			}
			int index = proNum.lastIndexOf(",");
			proNum = proNum.substring(0, index);
			int index1 = proName.lastIndexOf(",");
			proName = proName.substring(0, index1);
			int index3 = proAmout.lastIndexOf(",");
			proAmout = proAmout.substring(0, index3);
			manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", proNum, proAmout, id,aa,bb,null);
		}else if (list_canPayFor.size()==1) {
			manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", list_canPayFor.get(0).getId(), list_canPayFor.get(0).getItemnum(), id,aa,bb,null);
		}
		
	}
	/**
	 * Public key that RSAUtils uses to encrypt the payment password before it is sent.
	 */
	private  String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
	/**
	 * Shows a full-width password dialog with the bottom price. Confirm waits until the widget
	 * reports a complete entry. The password bytes are then RSA-encrypted, Base64-encoded and sent
	 * with the order as "XKCOIN" with code 3. Handler case 20 also opens this dialog.
	 */
	public void getdialog() {
		// Cleared each time, so an entry from an earlier dialog cannot confirm a new one.
		payPassword = null;
		View view = LayoutInflater.from(this).inflate(R.layout.item_mima, null);
		ImageView back = (ImageView)view.findViewById(R.id.back);
		ImageView payfor = (ImageView)view.findViewById(R.id.payfor);
		ImageView forgetpass = (ImageView)view.findViewById(R.id.forgetpass);
		TextView jiege = (TextView)view.findViewById(R.id.price);
		final ItemPasswordLayout pass = (ItemPasswordLayout)view.findViewById(R.id.pass);
		pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
			@Override
			public void inputComplete() {
				payPassword = pass.getStrPassword();				
			}
		});
		final Dialog dialog1 = new Dialog(this, R.style.DialogTheme);
		Window window1 = dialog1.getWindow();
		WindowManager mWindowManager1 = window1.getWindowManager();
		window1.setGravity(Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams params1 = window1.getAttributes();
		Display display1 = mWindowManager1.getDefaultDisplay();
		// The dialog is stretched to the full display width before its content is set and shown.
		params1.width = display1.getWidth();
		window1.setAttributes(params1);
		dialog1.setContentView(view);
		dialog1.show();
		String pp = tv_makeSureOrderToaltPrice.getText().toString().trim();
		jiege.setText(pp);
		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		payfor.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payPassword == null) {
					return;
				}
				byte[] daa = payPassword.getBytes();
				byte[] dd =RSAUtils.encryptByPublicKey(daa, rsaPublicKey);
				String proNum = "";
				String proName = "";
				String proAmout = "";
				if (lastTotalMoney.doubleValue()<0.01) {
					BigDecimal bigDecimal_bb = new BigDecimal("0.01");
					lastTotalMoney = bigDecimal_bb;
				}
				if (list_canPayFor.size()>1) {
					for (int i = 0; i < list_canPayFor.size(); i++) {
						AllFruitInfo fruit = list_canPayFor.get(i);				
						proNum += fruit.getId()+",";
						proName += fruit.getProductname()+",";
						proAmout += fruit.getItemnum()+",";
					}
					int index = proNum.lastIndexOf(",");
					proNum = proNum.substring(0, index);
					int index1 = proName.lastIndexOf(",");
					proName = proName.substring(0, index1);
					int index3 = proAmout.lastIndexOf(",");
					proAmout = proAmout.substring(0, index3);
					// Exceptions from encryption or submitOrder are only printed, and the dialog
					// is dismissed either way.
					try {
						manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", proNum, proAmout, id,"XKCOIN",3,RSAUtils.encryptBase64(dd));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					try {
						manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", list_canPayFor.get(0).getId(), list_canPayFor.get(0).getItemnum(), id,"XKCOIN",3,RSAUtils.encryptBase64(dd));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dialog1.dismiss();
			}
		});
		forgetpass.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Pay_For_shopping.this,ChangePaymentPassWordActivity.class);
				// orderMode 1 keeps onStop from closing this screen while the password reset
				// screen is in front.
				orderMode = 1;
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns resultCode 2 with the coupon value as "price" and its "id".
		aliPayChack.setOnClickListener(this);
		weChatPaychack.setOnClickListener(this);
		if (requestCode == 0 && resultCode == 2) {
			// A coupon picked before is given back first, so only the new one is subtracted.
			sum = sum.add(new BigDecimal(""+youhuiPrice));
			youhuiPrice = data.getDoubleExtra("price", 0);
			id = data.getStringExtra("id");
			youHuiPrice.setText("1张可用");
			tv_footerView_youhuiPrice.setText("¥"+youhuiPrice);
			// sum becomes the net amount. Example: 24 minus a 5 coupon gives 19, and the shown
			// discount grows by 5.
			lastTotalMoney = sum.subtract(new BigDecimal(""+youhuiPrice));
			sum = lastTotalMoney;
			tv_makeSureOrderHadYouhuiPrice.setText("(已优惠:"+sum_hadYouHui+")");
			// ss is the saving shown to the user, for example 6 + 5 = 11; sum_hadYouHui itself
			// stays as it was.
			BigDecimal ss = sum_hadYouHui.add(new BigDecimal(""+youhuiPrice));
			tv_makeSureOrderToaltPrice.setText("¥"+lastTotalMoney);
			tv_makeSureOrderHadYouhuiPrice.setText("(已优惠:"+ss+")");
			Log.i("LOPRAGHS",lastTotalMoney+"");
		}
	}
	/**
	 * Value of the applied coupon, or 0 when there is none. The next coupon result first adds this
	 * value back to sum.
	 */
	private double youhuiPrice = 0;
	/**
	 * Reads messages by what code, and most cases parse the "data" string in the Bundle with
	 * fastjson. The handler is bound to the thread that constructs the activity, so the Alipay
	 * thread's message is handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Delivery fee for the pick-up point. This case reads info1, which only case 18 sets.
			case 8:
				String data = msg.getData().getString("data");
				if (data != null && !data.equals("")) {
					final LocationInfo info= JSONObject.parseObject(data, LocationInfo.class);
					if (info1.getUserpin().equals("2")) {
							// The fraction is kept. With sum 49.9 and a threshold of 50, 49.9
							// < 50, so the fee is charged.
							if (sum.doubleValue()>=info.getSubtractAmount().doubleValue()) {
								tv_footerview_peisongfei.setText("￥0");
								// The waived fee counts as saved, with the coupon, on top of sum_hadYouHui.
								BigDecimal shown = sum_hadYouHui.add(new BigDecimal(youhuiPrice+"")).add(info.getDeliveryAmount());
								tv_makeSureOrderHadYouhuiPrice.setText("(已优惠:"+String.valueOf(shown)+")");
							}else{
								// Example: sum 30, threshold 50 and fee 5 show a price of 35. sum
								// itself does not change.
								BigDecimal bb = sum.add(info.getDeliveryAmount());
								tv_makeSureOrderHadYouhuiPrice.setText("(已优惠:"+sum_hadYouHui.add(new BigDecimal(youhuiPrice+""))+")");
								tv_makeSureOrderToaltPrice.setText("￥"+bb);
								tv_footerView_totalPrice.setText("¥"+bb);	
								tv_footerview_peisongfei.setText("￥"+info.getDeliveryAmount());
								
							}
					}else{
						// For other address types the fee shows as zero. With no coupon the price
						// is plain sum, and the saving shows the item saving plus the coupon.
						tv_footerview_peisongfei.setText("￥0");
						if (youhuiPrice>0) {
							if (orderMode == 3) {

							}else{
								if (info1.getUserpin().equals("2")) {
									BigDecimal cc = sum.subtract(new BigDecimal(youhuiPrice+""));
									tv_makeSureOrderToaltPrice.setText("¥"+cc);		
								}
								
							}
						}else{
							tv_makeSureOrderToaltPrice.setText("¥"+String.valueOf(sum));
						}
						
						tv_makeSureOrderHadYouhuiPrice.setText("(已优惠:"+sum_hadYouHui.add(new BigDecimal(youhuiPrice+""))+")");
							
					}
				}
				break;
			case 18:
				// The parsed address decides what is shown. Userpin "2" shows the address's own
				// name and detail; other values show the merchant's name and address. Both
				// branches set info2 from the merchant string and request getMerchant when it has
				// an id.
				String datass = msg.getData().getString("data");
				if (datass != null && !datass.equals("")) {
					QuanGuoInfo info4= JSONObject.parseObject(datass, QuanGuoInfo.class);
						if (info4.getBuyerAddress() != null && !info4.getBuyerAddress().equals("")) {
							info1 = JSONObject.parseObject(info4.getBuyerAddress(), AddressInfo.class);
							if (info1.getUserpin() != null && !info1.getUserpin().equals("")) {
								if (info1.getUserpin().equals("2")) {
									
									if (info1.getAddressname() != null && !info1.getAddressname().equals("")) {
										shopName.setText("提货点："+info1.getAddressname());
									}else{
										shopName.setText("提货点：");
									}
									if (info1.getAddressdetall() != null && !info1.getAddressdetall().equals("")) {
										streetName.setText("具体地址："+info1.getAddressdetall());
									}else{
										streetName.setText("具体地址：");
									}
									if (info4.getMerchant() != null && !info4.getMerchant().equals("")) {
										info2 = JSONObject.parseObject(info4.getMerchant(), MerchantInfo.class);
										if(info2.getId() != null && !info2.getId().equals("")){
											manger.getMerchant(info2.getId());
										}
									}
									
								}else {
									if (info4.getMerchant() != null && !info4.getMerchant().equals("")) {
										info2 = JSONObject.parseObject(info4.getMerchant(), MerchantInfo.class);
										if (info2.getMerchantname() != null && !info2.getMerchantname().equals("")) {
											shopName.setText("提货点："+info2.getMerchantname());
										}else{
											shopName.setText("提货点：");
										}
										if (info2.getAddress() != null && !info2.getAddress().equals("")) {
											streetName.setText("具体地址："+info2.getAddress());
										}else{
											streetName.setText("具体地址：");
										}
										if(info2.getId() != null && !info2.getId().equals("")){
											manger.getMerchant(info2.getId());
										}
									}
								}
							}
						}
					}
				break;
			case 11:
				// The balance is shown as the remainder and kept in amount for the coin check in
				// onClick.
				String dat = msg.getData().getString("data");
				if (dat != null && !dat.equals("")) {
					infob = JSONObject.parseObject(dat, XianKeBiInfo.class);
					if (infob != null) {
						shengyu.setText("(剩余"+infob.getXkAmount()+")");
						amount = infob.getXkAmount();
					}
				}
				break;
			case 4:
				Pay_For_shopping.this.finish();
				break;
			// A refused or failed order: the pay button takes taps again.
			case 100:
				pay_for_all.setClickable(true);
				break;
			case 1:
				// Only coupons whose limitamount is strictly below sum are counted, so a limit of
				// 24 is not counted for a sum of 24. Each limitamount has to parse as a double.
				String data3 = msg.getData().getString("data");
				List<YouHuiInfo> listData = new ArrayList<YouHuiInfo>();
				if (data3 != null && !data3.equals("")) {
					List<YouHuiInfo> list3 = JSONArray.parseArray(data3, YouHuiInfo.class);
					if (list3 != null) {
						for (int i = 0; i < list3.size(); i++) {
							if (sum.doubleValue()>Double.parseDouble((list3.get(i).getLimitamount()))) {
								listData.add(list3.get(i));
							}
						}
						if (listData.size() > 0) {
							youHuiPrice.setText(listData.size()+"张可用");
						} else {
							youHuiPrice.setText("无可用");
						}
					}
				}
				break;
			case 0:
				if (list_YouHui.size() !=0) {
					youHuiPrice.setText("1张可用");
				} else {
					youHuiPrice.setText("无可用");
				}
				break;
			case 2:
				// WeChat payment data; pay() builds the request from it.
				String data1 = msg.getData().getString("data");
				if (data1 != null && !data1.equals("")) {
					wechatPayInfo = JSONObject.parseObject(data1, WxInfo.class);
					//开启支付
					pay();
				}
				break;
				
			case 9:
				// A resultStatus of "9000" counts as success. Every other status also opens
				// Pay_Or_Not, with payOrNot false, and both paths finish this screen.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(Pay_For_shopping.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent i1= new Intent(Pay_For_shopping.this,Pay_Or_Not.class);
					i1.putExtra("payWay", payWay);
					i1.putExtra("payOrNot", true);
					startActivity(i1);
					finish();
				} else {
					Intent i1= new Intent(Pay_For_shopping.this,Pay_Or_Not.class);
					i1.putExtra("payWay", payWay);
					i1.putExtra("payOrNot", false);
					startActivity(i1);
					finish();
					Toast.makeText(Pay_For_shopping.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;

				case 3 :
					// The Alipay order string comes under the key "datas", not "data".
					final String datas = msg.getData().getString("datas");
					if (datas != null && !datas.equals("")) {
						payb(datas);
					}
					break;
				case 20:
					getdialog();
					break;
				
			default:
				break;
			}
		}
	};
	/**
	 * packageValue is the fixed "Sign=WXPay" used by WeChat app payments. Every other field is
	 * copied from wechatPayInfo as the server sent it.
	 */
	public void pay() {
		PayReq req = new PayReq();
		req.appId = wechatPayInfo.getAppid();
		req.partnerId = wechatPayInfo.getPartnerid();
		req.prepayId = wechatPayInfo.getPrepayid();
		req.nonceStr = wechatPayInfo.getNoncestr();
		req.timeStamp = wechatPayInfo.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign =  wechatPayInfo.getSign();
		req.extData			= "app data";
		api.sendReq(req);
	}
	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts the
	 * result map with SDK_PAY_FLAG for case 9. The true argument lets the SDK show its loading
	 * view.
	 */
	public void payb(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Pay_For_shopping.this);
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
		// Once an order has started (orderMode 2), leaving the screen closes it, so this checkout
		// is not resumed later.
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	
		if (orderMode == 2) {
			finish();
		}
	}
	/**
	 * Removes currency signs, brackets, punctuation, spaces and the letters a, m and p, but keeps
	 * digits and the ASCII dot, so "¥19.5" becomes "19.5".
	 */
	public String format(String s){      
        String str = s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥¥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        return str;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static route, so the next checkout starts on WeChat.
		pay_code = 0;
		Pay_For_shopping.this.finish();
		System.gc();
		
	}
	/**
	 * Items in groups "5" or "9", filled once in onCreate; any entry here disables coupons.
	 */
	private List<AllFruitInfo> list4 = new ArrayList<AllFruitInfo>();
	
	
}
