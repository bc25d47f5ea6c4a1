/*
 * Runs a timed coupon sale screen. onCreate compares the clock with the start and end times of the
 * passed YouHuiQuanInfo to pick phase and remainingMillis. A Timer then posts message 7 every
 * second, and handler counts down, updates kaishi and reveals the claim icon once the start is
 * reached. Tapping the icon requests a coupon for the saved user: reply 1 shows a dialog with the
 * amount and reply 2 toasts the server's text. onDestroy cancels the timer and drops queued ticks.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.Biz.DialogAll;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.been.YouHuiQuanInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 活动详情的优惠券界面
 * */
public class QiangYouHuiQuanActivity extends Activity{
	private YouHuiQuanInfo info;//传过来的优惠券Info类
	private SaveUserId saveUserId;
	/**
	 * Stays 0 when the clock equals the start time exactly or the sale has ended.
	 */
	private int phase;//1:活动未开始 2:活动进行中

	private int activityState;
	@ViewInject(R.id.kaishi)
	TextView kaishi;
	@ViewInject(R.id.dianji)
	ImageView dianji;//领取优惠券图标
	private HttpManger manger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiangyouhuiquan);
		ViewUtils.inject(this);
		manger=new HttpManger(handler, this);
		saveUserId=new SaveUserId(this);
		Intent intent=getIntent();
		if(intent!=null){
			info=(YouHuiQuanInfo) intent.getSerializableExtra("info");
			Long current=System.currentTimeMillis();//获得系统当前时间
			// The claim icon shows from the start time on: at once when the sale is running, else
			// when the countdown to the start runs out.
			if(current.longValue()==info.getStarttime()){
				dianji.setVisibility(View.VISIBLE);
			}else if(current>info.getStarttime()&&current<info.getEndtime()){
				//活动进行中
				phase=2;
				dianji.setVisibility(View.VISIBLE);
				remainingMillis=info.getEndtime()-current;
			}else if(current<info.getStarttime()){
				//活动未开始
				phase=1;
				remainingMillis=info.getStarttime()-current;
			}else if(current>=info.getEndtime()){
				//活动结束
				kaishi.setText("活动结束");
				// -1 is below zero, so every tick shows the ended text and never counts down.
				remainingMillis=-1;
			}
		}
		//定时器
		timer.schedule(task,1000,1000 );//每秒执行一次
	}
	
	@Override
	protected void onDestroy() {
		// The timer is cancelled and queued code-7 messages are removed so no tick reaches the
		// handler after destruction.
		timer.cancel();
		handler.removeMessages(7);
		super.onDestroy();
	}
	
	/**
	 * Lowered by 1000 on every tick; -1 when the sale had ended on opening.
	 */
	long  remainingMillis;//相差的毫秒数
	Timer timer=new Timer();
	TimerTask task=new TimerTask() {
		@Override
		public void run() {
			// TimerTask runs on the timer's thread, so the message is sent from the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Message message=new Message();
					message.what=7;
					handler.sendMessage(message);
				}
			});
		}
	};
	
	@OnClick({R.id.back,R.id.dianji})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dianji:
			// The request is sent only when the seventh saved user field is non-empty; otherwise
			// the tap does nothing.
			if(!((saveUserId.getUserId()[6]==null)||(saveUserId.getUserId()[6].equals("")))){
				manger.getyouhuiquan(saveUserId.getUserId()[6]);
			}
			break;
		default:
			break;
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle=msg.getData();
			switch (msg.what) {
			case 1:
				String data=bundle.getString("data");
				if(data!=null&&!data.equals("")){
					// This local shadows the info field, so the sale times used by the countdown
					// are unchanged.
					YouHuiQuanInfo info=JSONObject.parseObject(data, YouHuiQuanInfo.class);
					if(!((info.getCouponamount()==null)||(info.getCouponamount().equals("")))){
						setDialogForShoppingShouKong("恭喜您获得"+info.getCouponamount()+"元优惠券");
					}
				}
				break;
			case 2:
				String datas=bundle.getString("data");
				if(datas!=null&&!datas.equals("")){
					ToastUtil.toast(QiangYouHuiQuanActivity.this, datas);
				}
				break;
			case 7:
				// True only for negative values. For example, while running with 2500 left, the
				// ticks leave 1500 and then 500, and both show the remaining time. The next tick
				// leaves -500 and shows "0 : 0 : 0", and the tick after that shows the ended text.
				if(remainingMillis<=0&&remainingMillis!=0){
					kaishi.setText("活动结束");
				}else{
					remainingMillis = remainingMillis -1000;
					//判断现在是进行中还是将要开始
					if(phase==2){
						kaishi.setText("剩余时间："+getTime(remainingMillis));
					}else{
						//活动未开始时
						if(remainingMillis<=0){
							dianji.setVisibility(View.VISIBLE);
							phase=2;
							remainingMillis=info.getEndtime()-System.currentTimeMillis();
						}
						// The remaining time is shown on the next tick after the switch.
						if(remainingMillis>0){
							kaishi.setText("即将开始");
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 领取优惠券 成功后的dialog
	 * */
	private void setDialogForShoppingShouKong(String strText) {
			// Both buttons of the dialog only dismiss it.
			View view = LayoutInflater.from(this).inflate(R.layout.item_hongbao, null);
			TextView title = (TextView) view.findViewById(R.id.shuliang);
			title.setText(strText);
			ImageView guanbi=(ImageView) view.findViewById(R.id.guanbi);
			Button lingqu=(Button) view.findViewById(R.id.lingqu);
			final DialogAll dialogAll = new DialogAll(this, 0, 0, view, R.style.DialogTheme);
			dialogAll.show();
			guanbi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogAll.dismiss();
				}
			});
			lingqu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogAll.dismiss();
				}
			});
	}
	
	/**
	 *  剩余时间的转化法
	 * */
	public static String getTime(long longs){
		// Splits into hours, minutes and seconds without zero padding or a 24-hour cap. For
		// example, 3,725,000 ms gives "1 : 2 : 5".
		long hour=longs/(1000*60*60);
		long minute=(longs-hour*(1000*60*60))/(1000*60);
		long s=(longs-hour*(1000*60*60)-minute*(1000*60))/(1000);
		String str = hour+" : "+minute+" : "+s;
		return str;
	    }
	
	/**
	 * 将毫秒数格式化为日期时间字符串
	 * */
	public static String GetStringFromLong(long longString) {
		// Uses the same minute-precision pattern, in the default time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt=new Date(longString);
		String sDateTime=sdf.format(dt);
		return sDateTime;
	}
	
	
}
