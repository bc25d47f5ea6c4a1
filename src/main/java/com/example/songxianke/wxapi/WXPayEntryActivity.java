/*
 * Receives WeChat payment results and sends the user to the next screen. Both onCreate and
 * onNewIntent hand the launching intent to the SDK, which calls onResp with the outcome. On
 * success, a stored "msgg" preference chooses between the group details screen and the generic
 * pay-result screen. The three handled outcomes each clear "msgg" and close this activity.
 */
package com.example.songxianke.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.Util.SharedPreferencesUtils;
import com.example.activity.MianFeiGroudDetailsActivity;
import com.example.songxianke.Pay_Or_Not;
import com.example.songxianke.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent when this activity is reused.
		setIntent(intent);
    	api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
 		// In the WeChat SDK, 0 means success, -1 a general error and -2 a user cancel.
 		int errCode = resp.errCode;
 		String msg = (String) SharedPreferencesUtils.getParam(WXPayEntryActivity.this, "msgg", "");
 		if (errCode == 0) {
 			// A non-empty saved value means a detail page waits for this payment, so it is
 			// forwarded and cleared so that a later payment does not reuse it.
 			if(msg!=null&&!msg.equals("")){
 				Intent intent2 = new Intent(WXPayEntryActivity.this,
 						MianFeiGroudDetailsActivity.class);
 				intent2.putExtra("msg", msg);
 				SharedPreferencesUtils.setParam(WXPayEntryActivity.this, "msgg", "");
 				intent2.putExtra("aa", "1");
 				startActivity(intent2);
 			}else{
 				Intent intent = new Intent(WXPayEntryActivity.this, Pay_Or_Not.class);
 				intent.putExtra("payWay", "wx");
 				intent.putExtra("payOrNot", true);
 				startActivity(intent);
 				SharedPreferencesUtils.setParam(WXPayEntryActivity.this, "msgg", "");
 			}
 			finish();
		} else if (errCode == -1) {
				SharedPreferencesUtils.setParam(WXPayEntryActivity.this, "msgg", "");
 				Intent intent3 = new Intent(WXPayEntryActivity.this, Pay_Or_Not.class);
 				intent3.putExtra("payWay", "wx");
 				intent3.putExtra("payOrNot", false);
 				startActivity(intent3);
 				finish();

 		} else if (errCode == -2) {
 				SharedPreferencesUtils.setParam(WXPayEntryActivity.this, "msgg", "");
 				Intent intent4 = new Intent(WXPayEntryActivity.this, Pay_Or_Not.class);
 				intent4.putExtra("payWay", "wx");
 				intent4.putExtra("payOrNot", false);
 				startActivity(intent4);
 				finish();
 		} 
	}
}
