/*
 * Screen for adding a shipping address or editing an existing one. onCreate prefills the form from
 * intent extras: "adress" is a comma-joined province, city, district and detail string, and "aa"
 * equal to "1" marks an edit of the address named by extra "id". The province, city and district
 * come from a CityPicker dialog that sets shengfen, chengshi and xianqu. Saving validates the
 * fields, shows the progress dialog and calls HttpManger.addquanguoadress. HttpManger is built
 * with this screen's handler, which closes the dialog and finishes the screen on message 1.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.AlertDialog.MyDialog;
import com.example.Biz.DialogAll;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.debug.CityPicker;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAdressQuanActivity extends Activity {

	@ViewInject(R.id.phone)
	EditText phone;
	@ViewInject(R.id.sheng)
	TextView sheng;
	@ViewInject(R.id.city)
	TextView city;
	@ViewInject(R.id.xian)
	TextView xian;
	@ViewInject(R.id.adress)
	EditText adress;
	@ViewInject(R.id.name)
	EditText name;
	
	private HttpManger manger;
	private MyDialog dialog;
	private String id;
	private String aa;
	private String xianqu;
	private String chengshi;
	private String shengfen;
	private SaveUserId saveUserId;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The isShowing check lets messages arrive whether or not the progress dialog is still
			// up.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Only what == 1 closes the screen; any other message just hides the progress dialog
			// and leaves the form open.
			switch (msg.what) {
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addadressquan);
		ViewUtils.inject(this);
		manger = new HttpManger(handler, this);
		dialog = new MyDialog(this);
		saveUserId = new SaveUserId(this);
		Intent intent=getIntent();
		if(intent!=null){
			if(intent.getStringExtra("aa")!=null&&!intent.getStringExtra("aa").equals("")){
				aa=intent.getStringExtra("aa");
			}
			if(intent.getStringExtra("id")!=null&&!intent.getStringExtra("id").equals("")){
				id=intent.getStringExtra("id");
			}
			if(intent.getStringExtra("adress")!=null&&!intent.getStringExtra("adress").equals("")){
				String[] str = intent.getStringExtra("adress").split(",");
				// An extra with fewer than four comma-separated parts is ignored entirely, and
				// parts after the fourth are dropped. For example, "A,B,C,D" gives province A,
				// city B, district C and detail D.
				if(str.length>=4){
					sheng.setText(str[0]);
					shengfen=str[0];
					city.setText(str[1]);
					chengshi=str[1];
					xian.setText(str[2]);
					xianqu=str[2];
					adress.setText(str[3]);
				}
			}
			if(intent.getStringExtra("addressname")!=null&&!intent.getStringExtra("addressname").equals("")){
				
			}
			if(intent.getStringExtra("name")!=null&&!intent.getStringExtra("name").equals("")){
				name.setText(intent.getStringExtra("name"));
			}
			if(intent.getStringExtra("phone")!=null&&!intent.getStringExtra("phone").equals("")){
				phone.setText(intent.getStringExtra("phone"));
			}
		}
		
	}
	/***
	 * 点击事件
	 * @param view
	 */
	@OnClick({R.id.back,R.id.xueze,R.id.baocun})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xueze:
			setDailogForButton();
			break;
		case R.id.baocun:
			String xingming = name.getText().toString().trim();
			String telephone = phone.getText().toString().trim();
			String dizhi = adress.getText().toString().trim();
			// Concatenation turns an unset region field into the text "null", but no request is
			// sent until shengfen has been set.
			String dizhi1 = shengfen + "," + chengshi
					+ "," + xianqu + ","+dizhi;
			// Checks run in the order name, phone present, phone format, province, detail, and
			// only the first failure is shown as a toast.
			if (xingming != null&&!xingming.equals("")) {
				if (telephone != null&&!telephone.equals("")) {
					if (isCorrectPhoneNum(telephone)) {
						if (shengfen != null&&!shengfen.equals("")) {
							if (dizhi != null&&!dizhi.equals("")) {
								// "1" 表示编辑已有地址，否则新增地址
								if("1".equals(aa)){
									// An edit sends the id from the intent, and the branch below
									// sends null in its place. Both send index 6 of getUserId (the
									// value saved under "userId1"), followed by "3" and the city.
									dialog.show();
									manger.addquanguoadress(id, saveUserId.getUserId()[6], dizhi1,
											xingming, telephone, "3",chengshi);
								}else{
									dialog.show();
									manger.addquanguoadress(null, saveUserId.getUserId()[6], dizhi1,
											xingming, telephone, "3",chengshi);
								}
								
							} else {
								ToastUtil.toast(this, "请输入详细地址");
							}
						} else {
							ToastUtil.toast(this, "请点击选择省市区");
						}
					} else {
						ToastUtil.toast(this, "请输入正确的手机号");
					}
				} else {
					ToastUtil.toast(this, "手机号不能为空");
				}

			} else {
				ToastUtil.toast(this, "姓名不能为空");
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 选择地址
	 */
	private void setDailogForButton() {
		View view = LayoutInflater.from(this).inflate(R.layout.ceshi, null);
		final CityPicker cityPicker = (CityPicker) view
				.findViewById(R.id.citypicker);
		TextView quxiao = (TextView) view.findViewById(R.id.back);
		TextView queding = (TextView) view.findViewById(R.id.queding);
		// This local dialog hides the progress-dialog field inside this method and its listeners.
		final DialogAll dialog = new DialogAll(this, 0, 0, view,R.style.DialogTheme);
		dialog.show();
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Indexes 1 and 2 are read without a length check, so getCity_string must yield at
				// least three comma-separated parts.
				String[] str = cityPicker.getCity_string().split(",");
				if (str[0] != null && !str[0].equals("")) {
					sheng.setText(str[0]);
					shengfen = str[0];
				}
				// 直辖市等没有地级市名称时，用省名作为城市
				if (str[1].equals("县") || str[1].equals("市辖区")
						|| str[1].equals("市")) {
					// For parts such as X,市辖区,Y, both the city field and chengshi take X.
					city.setText(str[0]);
					chengshi = str[0];
				} else {
					city.setText(str[1]);
					chengshi = str[1];
				}

				// An empty district part leaves the previously chosen xianqu unchanged.
				if (str[2] != null && !str[2].equals("")) {
					xian.setText(str[2]);
					xianqu = str[2];
				}

				dialog.dismiss();
			}
		});
	}
	/**
	 * 验证手机号码
	 */
	public  boolean isCorrectPhoneNum(String phoneNum) {
        // Accepts exactly eleven digits starting 13 through 19, for example 13900000000. Because
        // of the ^ and $ anchors, find() matches only the whole string, so longer input or input
        // with spaces fails.
        String regExp = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNum);
        boolean b = m.find();
        return b;
    }
}
