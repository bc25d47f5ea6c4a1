/*
 * Product screen with a quantity counter: the add and reduce buttons change quantity and write it
 * into goods_text, and back closes the screen. In onCreate an HttpManger is created with this
 * activity's handler and context.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Util.HttpManger;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InregalFruitActivity extends Activity{
	@ViewInject(R.id.img)
	ImageView img; 
	@ViewInject(R.id.oldprice)
	TextView oldprice;
	@ViewInject(R.id.price)
	TextView price;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.miaoshu)
	TextView miaoshu;
	@ViewInject(R.id.guige)
	TextView guige;
	@ViewInject(R.id.chandi)
	TextView chandi;
	@ViewInject(R.id.goods_text)
	TextView goods_text;
	@ViewInject(R.id.diyizhang)
	ImageView diyizhang;
	@ViewInject(R.id.dierzhang)
	ImageView dierzhang;

	private HttpManger manger;
	
	/**
	 * Starts at 0; goods_text is only written by the add and reduce clicks, so it does not show
	 * the count before the first of them.
	 */
	private int quantity;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralfruit);
		ViewUtils.inject(this);
		
		manger=new HttpManger(handler, this);
		

	}

	@OnClick({ R.id.back,R.id.add,R.id.rl,R.id.reduce,R.id.lishi})
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back:
			finish();
			break;
			
		case R.id.reduce:
			
			// Keeps the count at zero or above: when quantity is 0, reduce leaves it at 0 and
			// still redraws "0".
			if (quantity > 0) {
				quantity --;
			}
			goods_text.setText(quantity + "");
			
			break;
			
		case R.id.add:
			
			quantity ++;
			goods_text.setText(quantity + "");
			
			break;

		default:
			break;
		}
	}
}
