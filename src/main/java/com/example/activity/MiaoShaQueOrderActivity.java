/*
 * Confirms a flash-sale order for one product, passed in the launching Intent, then places the
 * order and hands payment to WeChat or Alipay. Network replies from HttpManger and the Alipay
 * result all arrive as Messages on one handler, dispatched by their what code. Code 18 loads the
 * buyer address and requests the merchant, code 8 recomputes the delivery fee and totals, and code
 * 1 turns the order response into a payment call. The fields info1, sum, youhui and paytype are
 * shared by the click handler, the handler and the payment methods, so paying waits until code 18
 * has filled info1.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.example.Util.SaveUserId;
import com.example.been.QuanGuoInfo;
import com.example.songxianke.Pay_Or_Not;
import com.example.songxianke.R;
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
 * 秒杀，抢购订单确认页面
 * 
 */
public class MiaoShaQueOrderActivity extends Activity{

	@ViewInject(R.id.zongjia)
	TextView zongjia;
	@ViewInject(R.id.p_name)
	TextView p_name;
	@ViewInject(R.id.oldprice)
	TextView oldprice;
	@ViewInject(R.id.shuliang)
	TextView shuliang;
	@ViewInject(R.id.price)
	TextView price;
	@ViewInject(R.id.sprice)
	TextView sprice;
	@ViewInject(R.id.oldprices)
	TextView oldprices;
	@ViewInject(R.id.m_name)
	TextView m_name;
	@ViewInject(R.id.adress)
	TextView adress;
	@ViewInject(R.id.img_weixin)
	ImageView img_weixin;
	@ViewInject(R.id.img_zhifubao)
	ImageView img_zhifubao;
	
	@ViewInject(R.id.peifei)
	TextView peifei;
	
	/**
	 * Element 6 of getUserId() is the user key passed to both the address lookup and the order
	 * request.
	 */
	private SaveUserId saveUserId;
	/**
	 * Product id from the Intent, sent unchanged to qianggou when the user pays.
	 */
	private String id;
	
	private AllFruitInfo info;
	/**
	 * Buyer address parsed in message 18; the pay button does nothing while it is null or its
	 * userpin is empty.
	 */
	private AddressInfo info1;
	private MerchantInfo info2;
	
	private HttpManger manger;
	
	private IWXAPI api;
	private WxInfo wechatPayInfo;
	/**
	 * Either "wx" or "zfb". Message 1 reads it to choose the payment SDK, and it is forwarded to
	 * Pay_Or_Not as payWay.
	 */
	private String paytype="wx";
	
	/**
	 * sum holds the selling price of one portion and youhui the market price minus it, both set in
	 * init.
	 */
	private BigDecimal sum;
	private BigDecimal youhui;
	
	/**
	 * Marks the message posted by the Alipay thread in payb; it must differ from every other case
	 * code in handleMessage.
	 */
	private static final int SDK_PAY_FLAG = 9;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangouquenorder);
		ViewUtils.inject(this);
		api=WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");//APP_ID注册到微信
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		// HttpManger gets this handler, so its responses reach handleMessage as Messages.
		manger=new HttpManger(handler,this);
		saveUserId=new SaveUserId(this);
		Intent intent=getIntent();
		if(intent!= null){
			id=intent.getStringExtra("id");
			info=(AllFruitInfo)intent.getSerializableExtra("info");
			// Each label is set only for a non-null, non-empty value, so the layout text stays
			// otherwise.
			if(info.getProductname()!= null && !info.getProductname().equals("")){
				p_name.setText(info.getProductname());
			}
			if(info.getSellprice()!= null && !info.getSellprice().equals("")){
				sprice.setText("￥"+info.getSellprice()+"/份");
			}
			if(info.getMarketprice()!= null && !info.getMarketprice().equals("")){
				oldprices.setText("市场价："+"￥"+info.getMarketprice()+"/份");
			}
			

		}
		// Must follow the Intent read because init parses info's price strings.
		init();
	
	}
	
	/**
	 * Uses BigDecimal from the raw strings, so decimals stay exact; e.g. sellprice "9.90" and
	 * marketprice "15.00" give sum 9.90 and youhui 5.10, shown as "￥9.90" and "(已优惠5.10)".
	 */
	public void init(){
		sum=new BigDecimal("0");
		youhui=new BigDecimal("0");
		sum=sum.add(new BigDecimal(info.getSellprice()));
		youhui=youhui.add(new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice())));
		zongjia.setText("￥"+sum);
		price.setText("￥"+sum);
		oldprice.setText("(已优惠"+youhui+")");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so after choosing a point in LocationsActivity the
		// address is fetched again.
		if(saveUserId.getUserId()[6]!= null && !saveUserId.getUserId()[6].equals("")){			
			manger.getAdress(saveUserId.getUserId()[6], null);
		}
	}
	
	@OnClick({R.id.back,R.id.tihuodian,R.id.weixin,R.id.zhifubao,R.id.pay})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tihuodian:
			Intent intent=new Intent(MiaoShaQueOrderActivity.this,LocationsActivity.class);
			startActivity(intent);
			break;
		case R.id.weixin:
			paytype="wx";
			img_weixin.setVisibility(View.VISIBLE);
			img_zhifubao.setVisibility(View.GONE);
			break;
		case R.id.zhifubao:
			paytype="zfb";
			img_weixin.setVisibility(View.GONE);
			img_zhifubao.setVisibility(View.VISIBLE);
			break;
		case R.id.pay://确认付款
			if(info1!= null && info1.getUserpin()!= null && !info1.getUserpin().equals("")){
				manger.qianggou(saveUserId.getUserId()[6], id, paytype);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built in a field initializer on the main thread, so handleMessage runs there and may touch
	 * views even for the message sent from payb's worker thread.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8://获取配送方式
				String data=msg.getData().getString("data");
				if(data!= null && !data.equals("")){
					LocationInfo locationInfo=JSONObject.parseObject(data,LocationInfo.class);
					BigDecimal selivery=locationInfo.getDeliveryAmount();
					// With userpin "2" the fee is waived above the threshold. E.g. sum 9.90,
					// subtractAmount 8 and delivery 3 give fee ￥0, discount 8.10 and total 9.90.
					// With subtractAmount 20, the total is 12.90 and the fee is ￥3.
					if(info1.getUserpin().equals("2")){
						// The comparison is strict, so a sum exactly equal to the threshold still
						// pays the delivery fee.
						if(sum.doubleValue() > locationInfo.getSubtractAmount().doubleValue()){//满足减免条件
							youhui=youhui.add(selivery);
							BigDecimal youhui1=new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice())).add(selivery);
							oldprice.setText("(已优惠"+youhui1+")");
							peifei.setText("￥0");
							zongjia.setText("￥"+info.getSellprice());
							price.setText("￥"+info.getSellprice());
						}else{
							BigDecimal youhui1=new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice()));
							oldprice.setText("(已优惠"+youhui1+")");
							zongjia.setText("￥"+sum.add(selivery));
							price.setText("￥"+sum.add(selivery));
							peifei.setText("￥"+selivery);
						}
					}else{
						zongjia.setText("￥"+info.getSellprice());
						price.setText("￥"+info.getSellprice());
						BigDecimal youhui1=new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice()));
						oldprice.setText("(已优惠"+youhui1+")");
						peifei.setText("￥0");
					}
				}
				break;
			case 18://得到地址信息
				String dataa=msg.getData().getString("data");
				if(dataa!= null && !dataa.equals("")){
					// This local info1 shadows the field; the qualified
					// MiaoShaQueOrderActivity.this.info1 below is the field that the pay button
					// checks.
					QuanGuoInfo info1=JSONObject.parseObject(dataa,QuanGuoInfo.class);
					if(info1.getBuyerAddress()!= null && !info1.getBuyerAddress().equals("")){
						MiaoShaQueOrderActivity.this.info1=JSONObject.parseObject(info1.getBuyerAddress(),AddressInfo.class);
						if(MiaoShaQueOrderActivity.this.info1.getUserpin()!= null && !MiaoShaQueOrderActivity.this.info1.getUserpin().equals("")){
							// For "2" the name and detail come from the address itself; otherwise
							// they come from the merchant record. Both branches then request the
							// merchant by id.
							if(MiaoShaQueOrderActivity.this.info1.getUserpin().equals("2")){
								if(MiaoShaQueOrderActivity.this.info1.getAddressname()!= null && !MiaoShaQueOrderActivity.this.info1.getAddressname().equals("")){
									m_name.setText("提货点："+MiaoShaQueOrderActivity.this.info1.getAddressname());
								}else{
									m_name.setText("提货点："+"");
								}
								if(MiaoShaQueOrderActivity.this.info1.getAddressdetall()!= null && !MiaoShaQueOrderActivity.this.info1.getAddressdetall().equals("")){
									adress.setText("具体地址："+MiaoShaQueOrderActivity.this.info1.getAddressdetall());
								}else{
									adress.setText("具体地址："+"");
								}
								if(info1.getMerchant()!= null && !info1.getMerchant().equals("")){
									MiaoShaQueOrderActivity.this.info2=JSONObject.parseObject(info1.getMerchant(),MerchantInfo.class);
									if(MiaoShaQueOrderActivity.this.info2.getId()!= null && !MiaoShaQueOrderActivity.this.info2.getId().equals("")){
										manger.getMerchant(MiaoShaQueOrderActivity.this.info2.getId());
									}
								}
								
							}else{
								if(info1.getMerchant()!= null && !info1.getMerchant().equals("")){
									MiaoShaQueOrderActivity.this.info2=JSONObject.parseObject(info1.getMerchant(),MerchantInfo.class);
									if(MiaoShaQueOrderActivity.this.info2.getMerchantname()!= null && !MiaoShaQueOrderActivity.this.info2.getMerchantname().equals("")){
										m_name.setText("提货点："+MiaoShaQueOrderActivity.this.info2.getMerchantname());
									}else{
										m_name.setText("提货点："+"");
									}
									if(MiaoShaQueOrderActivity.this.info2.getAddress()!= null && !MiaoShaQueOrderActivity.this.info2.getAddress().equals("")){
										adress.setText("具体地址："+MiaoShaQueOrderActivity.this.info2.getAddress());
									}else{
										adress.setText("具体地址："+"");
									}
									if(MiaoShaQueOrderActivity.this.info2.getId()!= null && !MiaoShaQueOrderActivity.this.info2.getId().equals("")){
										manger.getMerchant(MiaoShaQueOrderActivity.this.info2.getId());
									}
									
								}
							}
						}
					}
				}
				break;
			case 1://抢购下单成功: qianggou's "data" holds the chosen payment's parameters
				String order=msg.getData().getString("data");
				if(order!= null && !order.equals("")){
					// The Alipay branch passes the response string straight to payb as the order
					// info; any other paytype parses it as WeChat parameters.
					if(paytype.equals("zfb")){
						payb(order);
					}else{
						wechatPayInfo=JSONObject.parseObject(order,WxInfo.class);
						pay();
					}
				}
				break;
			// Reuses the same WeChat path as message 1 for a reply that carries only the payment
			// parameters.
			case 2://微信支付接口交易订单生成,获取支付参数
				String data1=msg.getData().getString("data");
				if(data1!= null && !data1.equals("")){
					wechatPayInfo=JSONObject.parseObject(data1,WxInfo.class);
					pay();
				}
				break;
			case 3://支付宝接口下单
				// This reply stores its payload under "datas", not "data" as the other cases do.
				String datas=msg.getData().getString("datas");
				if(datas!= null && !datas.equals("")){
					payb(datas);
				}
				break;
			case SDK_PAY_FLAG://支付结果
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// The returned text is not used; only resultStatus decides the outcome below.
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MiaoShaQueOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent i=new Intent(MiaoShaQueOrderActivity.this,Pay_Or_Not.class);
					i.putExtra("payWay", paytype);
					i.putExtra("payOrNot", true);
					startActivity(i);
					finish();
				} else {
					Intent i=new Intent(MiaoShaQueOrderActivity.this,Pay_Or_Not.class);
					i.putExtra("payWay", paytype);
					i.putExtra("payOrNot", false);
					startActivity(i);
					finish();
					Toast.makeText(MiaoShaQueOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

				}
				break;
			default:
				break;
			}
		}
		
	};
	
	//   进入微信支付页面
	public void pay(){
		// Copies the server-issued fields unchanged, because the sign covers them. packageValue
		// must be the fixed "Sign=WXPay" for WeChat app payments.
		PayReq req=new PayReq();
		req.appId=wechatPayInfo.getAppid();//appId
		req.partnerId=wechatPayInfo.getPartnerid();//partnerId
		req.prepayId = wechatPayInfo.getPrepayid();//prepayId
		req.nonceStr = wechatPayInfo.getNoncestr();//nonceStr
		req.timeStamp = wechatPayInfo.getTimestamp(); 
		req.packageValue="Sign=WXPay";
		req.sign = wechatPayInfo.getSign();//按照包的参数计算的签名
		req.extData = "app data";
		api.sendReq(req);//提交商户端生成的支付数据和订单信息到微信后台，以拉起支付对话框。
	}
	
	//   去进入支付宝支付页面
	public void payb(final String orderInfo){
		// payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The result
		// map is posted back with SDK_PAY_FLAG for handling on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(MiaoShaQueOrderActivity.this);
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
	
}
