/*
 * Test screen holding one ItemPasswordLayout; when the layout reports that input is complete, the
 * entered password string is shown as a toast.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.Util.ToastUtil;
import com.example.songxianke.R;
import com.example.xrecycler_view.ItemPasswordLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CeShiActivity extends Activity {
	@ViewInject(R.id.pass)
	ItemPasswordLayout pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passviews);
		ViewUtils.inject(this);
		// The listener is set after ViewUtils.inject, because pass is null until injection fills
		// it.
		pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
			@Override
			public void inputComplete() {
				ToastUtil.toast(CeShiActivity.this, pass.getStrPassword());
			}
		});
	}

}
