package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.songxianke.R;

/**
 * 充值须知: the notes on topping up coins, opened from ChongZhiActivity. The text is in the
 * layout; back closes the screen.
 */
public class MyNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynotice);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
