/*
 * About screen that shows the app version as "v" followed by the version name and closes on any
 * click. setView wires the views once from onCreate. onStop passes this activity to the
 * application's isApplicationBroughtToBackground method.
 */
package com.example.songxianke;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Util.VersionInformation;

/**
 * 关于我们Activity
 */

public class AboutSongXianKe extends Activity implements View.OnClickListener {

	/**
	 * Set in setView so that onStop can reach it; onStop therefore depends on onCreate having run
	 * setView.
	 */
	private MineApplication application;
	private LinearLayout aboutLinearLayout;

	private ImageView about_icon_back;
	private TextView text_version;
	private VersionInformation versionInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_song_xian_ke);
		setView();

	}

	private void setView() {
		application = (MineApplication) getApplication();
		aboutLinearLayout = (LinearLayout) findViewById(R.id.aboutviewlayout);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
		getNavigationBarHeight.getNavigationBarHeight(AboutSongXianKe.this);
		about_icon_back = (ImageView) findViewById(R.id.about_icon_back);
		about_icon_back.setOnClickListener(this);
		text_version = (TextView) findViewById(R.id.tv_about_version);
		// 实例化工具类
		versionInformation = new VersionInformation(this);
		// For a version name of 1.2, the label reads v1.2.
		text_version.setText("v"+versionInformation.getVersionName());
	}

	@Override
	public void onClick(View v) {

		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(AboutSongXianKe.this);
	}



}
