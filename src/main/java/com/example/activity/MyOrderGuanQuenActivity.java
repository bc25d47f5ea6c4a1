/*
 * Shows the order confirmation form. It lets the user choose between the weixin and zhifubao rows
 * and open the address and coupon screens. onCreate only injects the views and binds HttpManger to
 * handler.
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

import com.example.Util.HttpManger;
import com.example.songxianke.MyChangeYouHuiJActivity;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *全国送提交页
 */
public class MyOrderGuanQuenActivity extends Activity {
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.phone)
	TextView phone;
	@ViewInject(R.id.dizhi)
	TextView dizhi;
	@ViewInject(R.id.tephone)
	TextView tephone;
	@ViewInject(R.id.ll)
	LinearLayout ll;
	@ViewInject(R.id.type)
	TextView type;
	@ViewInject(R.id.shuliang)
	TextView shuliang;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.pei_fei)
	TextView pei_fei;
	@ViewInject(R.id.allprice)
	TextView allprice;
	@ViewInject(R.id.youhui)
	TextView youhui;
	@ViewInject(R.id.price)
	TextView price;
	@ViewInject(R.id.oldprice)
	TextView oldprice;
	@ViewInject(R.id.img_weixin)
	ImageView img_weixin;
	@ViewInject(R.id.img_zhifubao)
	ImageView img_zhifubao;
	private HttpManger manger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanguoqueren);
		ViewUtils.inject(this);
		manger = new HttpManger(handler, this);
	}

	/**
	 * No case is handled, so every message posted by manger falls through to default.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@OnClick({ R.id.back, R.id.pay, R.id.weixin, R.id.zhifubao,
			R.id.xiangqing, R.id.youhuijuan })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// After either click exactly one of the two marker images is visible. That visibility is
		// the only record of the choice.
		case R.id.weixin:
			img_weixin.setVisibility(View.VISIBLE);
			img_zhifubao.setVisibility(View.GONE);
			break;
		case R.id.zhifubao:
			img_weixin.setVisibility(View.GONE);
			img_zhifubao.setVisibility(View.VISIBLE);
			break;
		// Both screens are opened with startActivity and no result is requested, so nothing chosen
		// there is returned to this screen.
		case R.id.xiangqing:
			Intent intent = new Intent(this,DiZhiManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.youhuijuan:
			Intent intent1 = new Intent(this, MyChangeYouHuiJActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
