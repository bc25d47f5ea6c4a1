/*
 * Changes the payment password in two steps. The user first requests a verification code for a
 * phone number, then submits that code with a six-character password. The password is
 * RSA-encrypted with the embedded public key, Base64-encoded and sent through HttpManger together
 * with the phone, the code and element 6 of the SaveUserId array. Handler messages drive the rest:
 * what 1 starts a 60-second countdown on the code button, and what 2 closes the screen.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePaymentPassWordActivity extends Activity {
	private HttpManger manger;
	private SaveUserId saveUserId; 
	@ViewInject(R.id.yanzheng)
	Button yanzheng;

	@ViewInject(R.id.phone)
	EditText phone;

	@ViewInject(R.id.yanzhengma)
	EditText yanzhengma;

	@ViewInject(R.id.pass)
	EditText pass;
	/**
	 * Base64 text of the public key that RSAUtils.encryptByPublicKey uses to encrypt the password
	 * bytes.
	 */
	private String ma ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
	
	private TimeCount ts;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Cancelling the old timer first keeps two countdowns from writing to the same
				// button when a second code is requested.
				if (ts != null) ts.cancel();
				ts = new TimeCount(60000, 1000);
				ts.start();
				break;
			case 2:
				finish();
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepaymentpassword);
		ViewUtils.inject(this);
		manger = new HttpManger(handler, ChangePaymentPassWordActivity.this);
		saveUserId = new SaveUserId(ChangePaymentPassWordActivity.this);
	}

	/** 点击获取 */
	@OnClick({ R.id.back ,R.id.yanzheng ,R.id.wancheng})
	public void onClick(View v) {
		// Read before the switch, so every branch, back included, sees the trimmed phone number.
		String telephone = phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yanzheng:
			if (telephone != null && !telephone.equals("")) {
				if (isCorrectPhoneNum(telephone) == true) {
					manger.getpassyanword(telephone);
				} else {
					ToastUtil.toast(ChangePaymentPassWordActivity.this, "请输入正确的手机号");
				}

			} else {
				ToastUtil.toast(ChangePaymentPassWordActivity.this, "请输入手机号");
			}
			break;
		case R.id.wancheng:
			String yan = yanzhengma.getText().toString().trim();
			String word = pass.getText().toString().trim();		
			byte[] daa = word.getBytes();
			// Encryption runs before the checks below. The request goes out only once phone
			// presence, phone format, code and password all pass in that order, and the first
			// failing check shows its own toast.
			byte[] dd = RSAUtils.encryptByPublicKey(daa, ma);
			if (telephone != null && !telephone.equals("")) {
				if (isCorrectPhoneNum(telephone) == true) {
					if (yan != null && !yan.equals("")) {
						if (word != null && !word.equals("")) {
							// The check counts characters only; it does not test that they are
							// digits.
							if (word.length() == 6) {
								try {
									 // If encryptBase64 throws, the stack trace is printed and
									 // changepassword is not called.
									 manger.changepassword(saveUserId.getUserId()[6] , RSAUtils.encryptBase64(dd) , telephone,yan);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastUtil.toast(ChangePaymentPassWordActivity.this, "密码为六位数字");
							}
						} else {
							ToastUtil.toast(ChangePaymentPassWordActivity.this, "请输入密码");
						}
					} else {
						ToastUtil.toast(ChangePaymentPassWordActivity.this, "请输入验证码");
					}
				} else {
					ToastUtil.toast(ChangePaymentPassWordActivity.this, "请输入正确的手机号");
				}
			} else {
				ToastUtil.toast(ChangePaymentPassWordActivity.this, "请输入手机号");
			}
			
			break;
		default:
			break;
		}
	}
	// 判断手机号是否正确
		public boolean isCorrectPhoneNum(String phoneNum) {
			// Accepts 11 digits starting with 13 to 19, for example 13800000000. The
			// anchors make find() match the whole string.
			String regExp = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$";
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(phoneNum);
			boolean b = m.find();
			return b;
		}
		//定时器
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// 如果计时器正常结束，则执行此代码
				yanzheng.setText("获取验证码");
				yanzheng.setTextColor(getResources().getColor(R.color.gggg));
				yanzheng.setClickable(true);
			}

			@Override
			public void onTick(long miUntilFinished) {
			       yanzheng.setClickable(false);
			       yanzheng.setTextColor(getResources().getColor(R.color.gggg));
			       // Integer division turns the remaining milliseconds into whole seconds, so
			       // 59000 ms shows 59. The button stays unclickable until onFinish.
			       yanzheng.setText(miUntilFinished/1000+"秒后重新获取");
			}
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks do not keep updating the button after the activity
		// is gone.
		if (ts != null) ts.cancel();
	}

}
