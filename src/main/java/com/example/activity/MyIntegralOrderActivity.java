/*
 * Shows the form for exchanging one item passed in the launching intent, and submits the exchange
 * through manger.exchange. onCreate fills in the item name and value. onStart asks HttpManger for
 * the address, and the replies posted to handler do the rest. The what-18 reply sets info1 and
 * info2 and fills in the pick-up labels. The what-8 reply uses info1 to compute the fee and the
 * totals, so a what-18 reply must come before it. A what-1 reply closes the screen.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.Entity.AddressInfo;
import com.example.Entity.LocationInfo;
import com.example.Entity.MerchantInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.been.QuanGuoInfo;
import com.example.been.ShangInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;

/**
 *全国送填写订单页
 */
public class MyIntegralOrderActivity extends Activity {
	@ViewInject(R.id.adress)
	TextView adress;
	@ViewInject(R.id.p_name)
	TextView p_name;
	@ViewInject(R.id.m_name)
	TextView m_name;
	@ViewInject(R.id.price)
	TextView price;
	@ViewInject(R.id.sprice)
	TextView sprice;
	@ViewInject(R.id.shuliang)
	TextView shuliang;
	@ViewInject(R.id.peifei)
	TextView peifei;
	@ViewInject(R.id.zongjia)
	TextView zongjia;
	/**
	 * Supplies the user array; entry 6 of it is sent with both the address request and the
	 * exchange.
	 */
	private SaveUserId saveUserId;
	/**
	 * Bound to handler, so each reply to a request made here arrives as a Message in
	 * handleMessage.
	 */
	private HttpManger manger;
	/**
	 * Item read from the intent extra "info". Its value is the base of the price, and its id is
	 * sent on exchange.
	 */
	private ShangInfo info;
	/**
	 * Set only by the what-18 reply. Its userpin picks the fee rule and gates the pay click.
	 */
	private AddressInfo info1;
	/**
	 * Merchant parsed from the what-18 reply; only its id is sent on, through getMerchant.
	 */
	private MerchantInfo info2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegralorder);
		ViewUtils.inject(this);
		saveUserId = new SaveUserId(this);
		manger = new HttpManger(handler, this);
		Intent intent = getIntent();
		if(intent != null){
			info = (ShangInfo) intent.getSerializableExtra("info");
			// A missing or empty name or value leaves the layout's own text in place.
			if(info.getName() != null
					&&!info.getName().equals("")){
				p_name.setText(info.getName());
			}
			if(info.getValue() != null
					&&!info.getValue().equals("")){
				sprice.setText(info.getValue() + "分");
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, such as after LocationsActivity
		// closes. The address is therefore fetched again and the labels are refreshed.
		if (saveUserId.getUserId()[6] != null
				&& !saveUserId.getUserId()[6].equals("")) {
			manger.getAdress(saveUserId.getUserId()[6], null);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				String data1 = msg.getData().getString("data");
				if (data1 != null && !data1.equals("")) {
					LocationInfo info = JSONObject.parseObject(data1,
							LocationInfo.class);
					String distance = String.valueOf(info.getDeliveryAmount());
					// Userpin "2" adds the delivery fee to the item value. For example, delivery
					// credits of 5 and a value of "100" show a fee of "5分" and a price and total
					// of "105分". Any other userpin shows a fee of "0.00" and the bare value.
					if(info1.getUserpin().equals("2")){
						peifei.setText(new BigDecimal(info.getDeliveryCredits())+"分");
						price.setText(new BigDecimal(info.getDeliveryCredits()).add(new BigDecimal(MyIntegralOrderActivity.this.info.getValue()))+"分");
						zongjia.setText(new BigDecimal(info.getDeliveryCredits()).add(new BigDecimal(MyIntegralOrderActivity.this.info.getValue()))+"分");
					}else{
						peifei.setText("0.00");
						price.setText(new BigDecimal(MyIntegralOrderActivity.this.info.getValue())+"分");
						zongjia.setText(new BigDecimal(MyIntegralOrderActivity.this.info.getValue())+"分");
					}
				}
				break;
			case 1:
				finish();
				break;
			case 18:
				String dataa = msg.getData().getString("data");
				if (dataa != null && !dataa.equals("")) {
					QuanGuoInfo info3 = JSONObject.parseObject(dataa,
							QuanGuoInfo.class);
					// The buyer address and the merchant arrive as nested JSON strings, so each
					// one is parsed a second time.
					if (info3.getBuyerAddress() != null
							&& !info3.getBuyerAddress().equals("")) {
						info1 = JSONObject.parseObject(info3.getBuyerAddress(),
								AddressInfo.class);
						if(info1.getUserpin() != null
								&& !info1.getUserpin().equals("")){
							// For userpin "2" the two labels come from the buyer address,
							// otherwise from the merchant. Both branches then call getMerchant
							// with the merchant id when it is non-empty.
							if(info1.getUserpin().equals("2")){
								if(info1.getAddressname() != null
										&&!info1.getAddressname().equals("")){
									m_name.setText("提货点："+info1.getAddressname());
								}else{
									m_name.setText("提货点：");
								}
								if(info1.getAddressdetall() != null
										&& !info1.getAddressdetall().equals("")){
									adress.setText("具体地址："+info1.getAddressdetall());
								}else{
									adress.setText("具体地址：");
								}
								if(info3.getMerchant() != null
										&& !info3.getMerchant().equals("")){
									info2 = JSONObject.parseObject(info3.getMerchant(),
											MerchantInfo.class);
									if(info2.getId() != null 
											&& !info2.getId().equals("")){
										manger.getMerchant(info2.getId());
									}
								}
							}else{
								if(info3.getMerchant() != null
										&& !info3.getMerchant().equals("")){
									info2 = JSONObject.parseObject(info3.getMerchant(),
											MerchantInfo.class);
									if(info2.getMerchantname() != null
											&&!info2.getMerchantname().equals("")){
										m_name.setText("提货点："+info2.getMerchantname());
									}else{
										m_name.setText("提货点：");
									}
									if(info2.getAddress() != null
											&& !info2.getAddress().equals("")){
										adress.setText("具体地址："+info2.getAddress());
									}else{
										adress.setText("具体地址：");
									}
									if(info2.getId() != null 
											&& !info2.getId().equals("")){
										manger.getMerchant(info2.getId());
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@OnClick({ R.id.back, R.id.tihuodian, R.id.pay })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tihuodian:
			Intent intent = new Intent(this,LocationsActivity.class);
			startActivity(intent);
			break;
		case R.id.pay:
			// Submits only after a what-18 reply has set info1 with a non-empty userpin; before
			// that the click does nothing.
			if(info1 != null && info1.getUserpin() != null
					&& !info1.getUserpin().equals("")){
				//兑换提交
				manger.exchange(saveUserId.getUserId()[6], info.getId());
			}
			break;
		default:
			break;
		}
	}
}
