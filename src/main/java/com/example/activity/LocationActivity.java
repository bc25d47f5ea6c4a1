/*
 * Menu screen inflated from fragment_my: each handled click starts another activity with an
 * explicit Intent that carries no extras and expects no result. The activity does nothing in
 * onCreate beyond setting the layout and injecting views.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.songxianke.MineMessage;
import com.example.songxianke.MineSeting;
import com.example.songxianke.MyOrderListActivity;
import com.example.songxianke.MySendTuanActivity;
import com.example.songxianke.MyYouHuiJActivity;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LocationActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my);
		ViewUtils.inject(this);
	
	}
	
	/**
	 * The click ids are written as int literals, while onClick switches on R.id constants, so a
	 * click reaches a case only when its view id equals that constant; any other registered id
	 * goes to default and does nothing.
	 */
	@OnClick({ 2131427592, 2131427919, 2131427514, 2131427923, 2131427924, 2131427408, 2131427925, 2131427374,
			2131427926, 2131427653, 2131427928})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// Each case builds an Intent that names only the target class and starts it from this
		// activity; finish is never called here, so this screen stays under the one it opens.
		case R.id.adress:
			intent = new Intent(LocationActivity.this, DiZhiManagerActivity.class);
			LocationActivity.this.startActivity(intent);
			break;
			
		case R.id.quanguoyou:
			intent = new Intent(LocationActivity.this, MyOrderGuanListActivity.class);
			LocationActivity.this.startActivity(intent);
			break;
			
		case R.id.jifen:
			intent = new Intent(LocationActivity.this, MyJiFenActivity.class);
			LocationActivity.this.startActivity(intent);
			break;
			
		case R.id.youhuiquan:
			intent = new Intent(LocationActivity.this, MyYouHuiJActivity.class);
			LocationActivity.this.startActivity(intent);
			break;
			
		case R.id.myorder:
			intent = new Intent(LocationActivity.this, MyOrderListActivity.class);
			LocationActivity.this.startActivity(intent);
			break;
			
		case R.id.sendtuan:
			intent = new Intent(LocationActivity.this, MySendTuanActivity.class);
			LocationActivity.this.startActivity(intent);
			break;
			
			
		case R.id.integralmall:
			intent = new Intent(LocationActivity.this, MyShangChengActivity.class);
			LocationActivity.this.startActivity(intent);
			break;
			
		case R.id.message://消息
			intent = new Intent(LocationActivity.this, MineMessage.class);
			LocationActivity.this.startActivity(intent);
			break;
			
		// Same pattern as the other cases, only with a local Intent named it in place of the
		// shared intent variable.
		case R.id.set://系统设置
			Intent it=new Intent(LocationActivity.this, MineSeting.class);
			startActivity(it);
			break;

		default:
			break;
		}
	}
}
