/*
 * Shows a screen where a logged-in buyer changes the account phone number, in two network steps:
 * first a verification code is requested for the new number, then the new number and the code are
 * submitted together. Each request runs on a worker thread. The worker stores the server's status
 * code (and the new phone, on success) in fields, then posts message 1 or 2 to the handler. The
 * handler reads those fields on the main thread and either starts a 60-second resend countdown or
 * updates the application's login record and returns the new number to the caller.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.Applacation.MineApplication;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 更改手机号码
 */

public class ChangePhone extends Activity implements View.OnClickListener{

	private ImageView back_img;  //返回按钮
	private EditText et_phoneNum;   //用户输入手机号码
	private EditText et_yaZhengNum;  //验证码
	private Button btn_getYzNum;     //获取验证
	private Button btn_finish;			//完成
	
	private String getYzNum_url = "http://www.grocer.example/buyer/sendVerificationCode.do";
    /**
     * Null means the request failed with an IOException; "200" starts the countdown and "414"
     * shows a failure toast. Any other value, including "" when the key is absent, is ignored
     * without feedback.
     */
    private String YanZhengStateCode;     //验证码返回标志	
	private String complate_url = "http://www.grocer.example/buyer/updateBuyer.do";
	/**
	 * Null marks an IOException and "" marks a JSON error; only "200" counts as success.
	 */
	private String complateStateCode;     //返回表标志
	private MineApplication application;
	
	/**
	 * Set only when the update returns "200" and its data object holds a phone; otherwise it keeps
	 * its earlier value, null at first.
	 */
	private String newPhone;    //服务器返回的新手机号
	
	/**
	 * The current resend countdown, replaced on each successful code request.
	 */
	private TimeCount timeCount;

	/**
	 * Created as an activity field, so it handles messages on the main thread, where views and
	 * toasts may be touched. Workers assign the status fields before sending, so the handler sees
	 * the values for that message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == 1) {
				if (YanZhengStateCode!=null) {
					if (YanZhengStateCode.equals("200")) {
						 //开始倒计时
						if (timeCount != null) timeCount.cancel();
						// 60000 ms total with 1000 ms ticks, so the button counts down about once
						// a second for a minute. The old timer is cancelled first so two timers
						// don't both drive the button.
						timeCount=new TimeCount(60000, 1000);
						timeCount.start();
					}else if (YanZhengStateCode.equals("414")) {
						Toast.makeText(ChangePhone.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(ChangePhone.this, "没有网络，请检查您的网络", Toast.LENGTH_SHORT).show();
				}				
			}else if (msg.what == 2) {
				if (complateStateCode!=null) {
					if (complateStateCode.equals("200")) {
					
						// Keeps the in-memory login record in step with the server before leaving.
						application.loginSuccessBack.setPhone(newPhone);					
						Intent	intent = new Intent(ChangePhone.this, PersonalInformation.class);
						intent.putExtra("newPhone", newPhone);
						// Result code 1 plus the "newPhone" extra hands the updated number back to
						// the activity that started this one.
						setResult(1, intent); 
						finish();
						
					}else  {
						Toast.makeText(ChangePhone.this, "修改手机号失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(ChangePhone.this, "没有网络，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		
		init();
	}

	private void init() {
		application = (MineApplication) getApplication();
		
		back_img = (ImageView) findViewById(R.id.imageView2);
		et_phoneNum = (EditText) findViewById(R.id.change_phone_number);
		et_yaZhengNum = (EditText) findViewById(R.id.change_phone_code);
		btn_getYzNum = (Button) findViewById(R.id.button);
		btn_finish = (Button) findViewById(R.id.button2);
		
		back_img.setOnClickListener(this);
		btn_getYzNum.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, even for the back button.
		String phoneNun = et_phoneNum.getText().toString();
		String yanZhengNum = et_yaZhengNum.getText().toString();
		switch (v.getId()) {
		case R.id.imageView2:
			this.finish();
			break;
		case R.id.button:
			//获取验证码
			if (!phoneNun.equals("")) {
				// The empty check comes first so an empty field gets its own message, although the
				// regex would also reject it.
				if (isCorrectPhoneNum(phoneNun)) {
					getYanZhengNumFromInternt(phoneNun);
				}else {
					Toast.makeText(ChangePhone.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(ChangePhone.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button2:
			//完成
			if (!phoneNun.equals("") && !yanZhengNum.equals("")) {
				// Only the phone is format-checked; the code is only required to be non-empty.
				if (isCorrectPhoneNum(phoneNun)) {
					upDatePhoneNumFromInternet(phoneNun,yanZhengNum);
				}else {
					Toast.makeText(ChangePhone.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(ChangePhone.this, "请将以上信息填写完整", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}
	//获取手机验证码的方法
	private void getYanZhengNumFromInternt(final String phoneNun) {
		// call.execute() blocks until the reply arrives, so it runs off the main thread, where
		// Android forbids network access.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpClient mOkHttpClient = new OkHttpClient();
				Gson gson = new Gson();
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phoneNun);
				
				// Serialises to a one-key JSON object, e.g. {"phone":"13812345678"}.
				String strgson = gson.toJson(map);
				
				RequestBody formBody = RequestBody.create(MediaType
						.parse("application/json;charset=UTF-8"), strgson);
				
				final Request request = new Request.Builder().url(getYzNum_url)
						.post(formBody).build();
				
				Call call = mOkHttpClient.newCall(request);
				try {
					final Response response = call.execute();
					String info = response.body().string();
					Log.i("Lofjljjd", info);
					JSONObject jsonobject = new JSONObject(info);
					YanZhengStateCode = jsonobject.optString("statecode");
					
					handler.sendEmptyMessage(1);
					
				} catch (IOException e) {
					e.printStackTrace();
					YanZhengStateCode = null;
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	
	//提交修改手机号码的方法
	private void upDatePhoneNumFromInternet(final String newPhoneNum , final String yanZhengNum){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The outer thread only starts this inner one; all request work happens here.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						OkHttpClient mOkHttpClient = new OkHttpClient();
						Gson gson = new Gson();
						
						Map<String, String> map = new HashMap<String, String>();
						// Requires the application's login record to be set, since its buyer ID is
						// sent with the phone and code.
						map.put("buyerID", application.loginSuccessBack.getBuyerID());
						map.put("phone", newPhoneNum);
						map.put("code",yanZhengNum);
						
						String strgson = gson.toJson(map);
						
						RequestBody formBody = RequestBody.create(MediaType
								.parse("application/json;charset=UTF-8"), strgson);
						
						final Request request = new Request.Builder().url(complate_url)
								.post(formBody).build();
						
						Call call = mOkHttpClient.newCall(request);
						try {
							Response response = call.execute();
							String info = response.body().string();
							Log.i("LoGHUUHUHH", info);
							JSONObject jsonobject = new JSONObject(info);
							
							complateStateCode  = jsonobject.optString("statecode");
							if (complateStateCode!=null && complateStateCode.equals("200")) {
								// getJSONObject throws if "data" is missing; the catch below then
								// sets "" and the handler shows the failure toast.
								if (jsonobject.getJSONObject("data").has("phone")) {
									newPhone = jsonobject.getJSONObject("data").getString("phone");
								}
							}
							handler.sendEmptyMessage(2);

						} catch (IOException e) {
							e.printStackTrace();
							complateStateCode = null;
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
							// Setting "" rather than null makes the handler report a failed change
							// instead of no network.
							complateStateCode = "";
							handler.sendEmptyMessage(2);
						}
						
					}
				}).start();
			}
		}).start();
	}
 	
	/**
	 * Drives the label and clickability of the get-code button for the resend countdown.
	 */
	class TimeCount extends CountDownTimer
	{
	public TimeCount(long millisInFuture,long countDownInterval) 
	{
	 super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() 
	{//计时完毕时触发
		btn_getYzNum.setText("获取验证码");
		btn_getYzNum.setTextColor(getResources().getColor(R.color.gggg));
		// Re-enables the button that onTick disabled.
		btn_getYzNum.setClickable(true);
	}
	@Override
	public void onTick(long millisUntilFinished)
	{//计时过程显示
		// Stays unclickable while counting; e.g. 45000 ms left gives "45秒后重新获取".
		btn_getYzNum.setClickable(false);
		btn_getYzNum.setTextColor(getResources().getColor(R.color.gggg));
		btn_getYzNum.setText(millisUntilFinished/1000+"秒后重新获取");
	}
	}
	
	
	//判断电话号码是否正确的方法
	public boolean isCorrectPhoneNum(String phoneNum){
		// Eleven digits in total: "1", a second digit of 3–9, a third digit, then eight digits.
		// After "15" the third digit may be any digit except 4, since [^4,\D] also rules out
		// commas and non-digits. So "15812345678" passes and "15412345678" fails. The ^ and $
		// anchors make find() test the whole string.
		String regExp = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneNum);
		
		boolean b = m.find();
		return b;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages and stops the timer so neither touches views after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		if (timeCount != null) timeCount.cancel();
	}
	
}
