/*
 * Builds the order screen as a ListView with a header holding the payment choice and shop details,
 * and a footer linking to the group-buy steps. initView creates and sizes the header and footer,
 * and onStart refills the shop name and street from fields on the application object. doClick,
 * bound from layout XML, handles the payment toggle, back, shop choice, footer and pay buttons.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Adapter.payFruitAdapter;
import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;

public class OrderActivity extends Activity {

	payFruitAdapter adapter;
	private ListView orderListView;
	private View headView;
	private ImageView alipayImg;
	private ImageView wechatPayImg;
	private LinearLayout alipayLinearLayout;
	private LinearLayout wechatLinearLayout;
	private MineApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		//外层ListView加上两个View
		initView();
	}
	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}
	/**
	 * Runs from onCreate, so headView exists before onStart looks up views inside it.
	 */
	private void initView() {
		application = (MineApplication) getApplication();
		orderListView = (ListView) findViewById(R.id.ordergroupbuyinfolist);
		/******屏幕适配******/
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		/****获取虚拟按键高度****/
    	GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
    	int navigationBarHeight ;
    	/****加载屏幕适配,获取虚拟按键高度传递自己的activity****/
    	navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(this);
		//加载头部view
		headView = View.inflate(this, R.layout.order_head, null);
		//绑定handview的控件
		alipayImg = (ImageView) headView.findViewById(R.id.order_headview_taobaopayimg);
		wechatPayImg = (ImageView) headView.findViewById(R.id.order_headview_wechatpayimg);
		alipayLinearLayout = (LinearLayout) headView.findViewById(R.id.order_headview_taobaopay);
		wechatLinearLayout = (LinearLayout) headView.findViewById(R.id.order_headview_wechatpay);
		LinearLayout headLayout = (LinearLayout) headView.findViewById(R.id.order_headview);
		// Header and footer heights scale from a 1920-pixel design against screen height plus
		// navigation bar. At 1280 px the header is 1280*729/1920 = 486 px and the footer
		// 1280*427/1920 = 284 px.
		headLayout.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 729/1920;
		//加载footview
		View footView = View.inflate(this, R.layout.orderfoot, null);
		LinearLayout footLayout = (LinearLayout) footView.findViewById(R.id.order_footview);
		footLayout.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 427/1920;
		
		// Header and footer are added before setAdapter, which older platform versions require.
		orderListView.addHeaderView(headView);
		orderListView.addFooterView(footView);
		orderListView.setAdapter(adapter);
	}
	public void doClick(View view){
		switch (view.getId()) {
		// Choosing one payment method shows its check image and hides the other's, so at most one
		// is marked.
		case R.id.order_headview_taobaopay: 
			alipayImg.setVisibility(View.VISIBLE);
			wechatPayImg.setVisibility(View.GONE);
			break;
		case R.id.order_headview_wechatpay:
			alipayImg.setVisibility(View.GONE);
			wechatPayImg.setVisibility(View.VISIBLE);
			break;
		case R.id.myorderinfo_back:
			finish();
			break;
		case R.id.order_choiseshop:
			// The shop is picked on another screen. onStart refreshes the shop name and street
			// from the application when this screen returns.
			Intent shopIntent = new Intent(OrderActivity.this,LocationActivity.class);
			startActivity(shopIntent);
			break;
		case R.id.order_footview:
			Intent orderIntent = new Intent(OrderActivity.this,GroupFlowStepActivity.class);
			startActivity(orderIntent);
			break;
			//马上支付
		case R.id.my_order_pay:
			Toast.makeText(OrderActivity.this, "跳转到支付界面",Toast.LENGTH_LONG).show();
			break;
		}
	}
	/**
	 * Runs on every return to the foreground, not just at creation, so changes to the
	 * application's shopName and streetName made elsewhere appear here.
	 */
	@Override
	protected void onStart() {
		//获取当前店铺的名称和地址
		TextView shopName = (TextView) headView.findViewById(R.id.groupbuy_orderinfo_shopname);
		TextView shopStreetName = (TextView) headView.findViewById(R.id.groupbuy_orderinfo_streetname);
		//获取application
		MineApplication appApplication = (MineApplication) getApplication();
		//获取店铺名称和地址
		shopName.setText(appApplication.shopName);
		shopStreetName.setText(appApplication.streetName);
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
