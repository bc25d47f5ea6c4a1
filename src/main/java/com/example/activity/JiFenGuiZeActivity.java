package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.songxianke.R;

/**
 * 积分规则: the points rules, opened from MyJiFenActivity and DuiHuanJiLActivity. The text is in
 * the layout; back closes the screen.
 */
public class JiFenGuiZeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenguize);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
