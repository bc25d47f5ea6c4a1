package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.Applacation.MineApplication;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.SharedPreferencesUtils;

/**
 * 登录: phone and password go to HttpManger.login. On success (what 2) the user from the reply is
 * saved in SaveUserId (the buyer id in slots [0] and [6]), the login name and password in
 * SharedPreferencesUtils "name"/"pwd" (PersonalInformation sends them with profile changes), the id
 * and phone in MineApplication.loginSuccessBack, and the screen closes, back to where it was
 * opened. A refused login leaves the screen open; HttpManger has already shown the server's
 * message in a Toast.
 */
public class Login_Activity extends Activity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_pwd;
	private Button btn_login;
	private TextView tv_register;
	private TextView tv_findPassword;
	private TextView tv_back;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private MineApplication application;
	private String phone;
	private String pwd;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				String data = msg.getData().getString("data");
				if (data != null && !data.equals("")) {
					JSONObject user = JSONObject.parseObject(data);
					String id = user.getString("id");
					saveUserId.saveUserId(id, user.getString("nickname"), user.getString("phone"),
							user.getString("birthdate"), user.getString("gender"), user.getString("profession"), id);
					SharedPreferencesUtils.setParam(Login_Activity.this, "name", phone);
					SharedPreferencesUtils.setParam(Login_Activity.this, "pwd", pwd);
					application.loginSuccessBack.setBuyerID(id);
					application.loginSuccessBack.setPhone(user.getString("phone"));
					Toast.makeText(Login_Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_activity);
		application = (MineApplication) getApplication();
		saveUserId = new SaveUserId(this);
		manger = new HttpManger(handler, this);
		et_phone = (EditText) findViewById(R.id.login_username_et);
		et_pwd = (EditText) findViewById(R.id.Login_Password_et);
		btn_login = (Button) findViewById(R.id.login_btn);
		tv_register = (TextView) findViewById(R.id.Login_Register_password);
		tv_findPassword = (TextView) findViewById(R.id.Login_Find_password);
		tv_back = (TextView) findViewById(R.id.back);
		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_findPassword.setOnClickListener(this);
		tv_back.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			phone = et_phone.getText().toString().trim();
			pwd = et_pwd.getText().toString().trim();
			if (phone.equals("") || pwd.equals("")) {
				Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			} else {
				manger.login(phone, pwd);
			}
			break;
		// Register and password reset take this screen's place: their "log in" links open a new
		// Login_Activity, and when they finish the user is back where login was asked for.
		case R.id.Login_Register_password:
			startActivity(new Intent(this, Register_user.class));
			finish();
			break;
		case R.id.Login_Find_password:
			startActivity(new Intent(this, Find_RegisterUser_activity.class));
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
