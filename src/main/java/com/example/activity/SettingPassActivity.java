/*
 * Lets the user set a payment-style password by typing it twice in a PassView. When both entries
 * match, the password is RSA-encrypted with the embedded public key, Base64-encoded and sent
 * through HttpManger together with element 6 of the stored user data. HttpManger is given this
 * activity's handler, and a reply with what 1 moves on to ChongZhiActivity. A mismatch only shows
 * a toast.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.songxianke.R;
import com.example.xrecycler_view.PassView;
import com.example.xrecycler_view.PasswordView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingPassActivity extends Activity {
	@ViewInject(R.id.passview)
	PassView passView;
	private HttpManger manger;
	/**
	 * Receives HttpManger's replies, since it is passed in at construction below. Only what 1 is
	 * acted on: it opens ChongZhiActivity and finishes this screen so Back does not return to
	 * password entry.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent=new Intent(SettingPassActivity.this, ChongZhiActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Key handed to RSAUtils.encryptByPublicKey for every submitted password.
	 */
	String publicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
	String ss="YOUR_PRIVATE_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingpass);
		// Fills the @ViewInject fields. It must follow setContentView and come before passView is
		// used below.
		ViewUtils.inject(this);
		manger=new HttpManger(handler, SettingPassActivity.this);
		final SaveUserId saveUserId=new SaveUserId(SettingPassActivity.this);
		passView.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				// the view returns both entries joined by ';'
				String str=passView.getStrPassword();
				String[] strings=str.split(";");
				
				// Nothing is sent unless the first and second entries are identical.
				if (strings[0].equals(strings[1])) {
					
					
						byte[] data=strings[0].getBytes();
						// The raw password bytes are encrypted here, then Base64-encoded on the
						// next call so they travel as text.
						byte[] encodedata=RSAUtils.encryptByPublicKey(data, publicKey);
					
					
					try {
						// Any exception from encoding or the request is only printed, and the user
						// gets no feedback.
						manger.setpasswoder(saveUserId.getUserId()[6], RSAUtils.encryptBase64(encodedata));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else {
					ToastUtil.toast(SettingPassActivity.this, "两次密码不一样，请重新确认密码！");
				}
				
			}
		});
	}
	@OnClick({R.id.back})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
