/*
 * Shows a flash-sale screen with two time-slot tabs, each backed by its own fragment, and labels
 * each slot with its time range and a status computed from the device clock. onStart hands this
 * activity's handler to HttpManger and requests the data; a message with what 1 carries a JSON
 * string under the key "data" that the handler unpacks into the two slots. A Timer posts what 7
 * every second to step countdownMillis down. Clicking a tab swaps the visible fragment through
 * smartFragment and recolors both tabs, and the fragments call back through the two listener
 * methods to set a status label and fetch the data again.
 */
package com.example.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Biz.DialogAll;
import com.example.Fragment.Fragment_miaosha;
import com.example.Fragment.Fragment_miaosha14;
import com.example.Util.HttpManger;
import com.example.Util.RestoredFragments;
import com.example.been.FruitInfo;
import com.example.been.MiaoShaInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MiaoShaActivity extends Activity implements Fragment_miaosha.GetStringListener,
		                                                 Fragment_miaosha14.GetZhuangListener {
	@ViewInject(R.id.time1)
	TextView time1;
	@ViewInject(R.id.zhuangtai1)
	TextView zhuangtai1;
	@ViewInject(R.id.time2)
	TextView time2;
	@ViewInject(R.id.zhuangtai2)
	TextView zhuangtai2;
	@ViewInject(R.id.miaosha)
	LinearLayout miaosha;
	@ViewInject(R.id.miaosha1)
	LinearLayout miaosha1;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	/**
	 * Tracks the fragment currently shown in R.id.ll so smartFragment knows which one to hide.
	 */
	private Fragment present;
	private Fragment_miaosha14 fragment;
	private Fragment_miaosha fragment_miaosha;
	private HttpManger manger;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:	
					// The payload is nested JSON: the outer object's skillInfo is itself a JSON
					// string, parsed again to reach info0 for the first slot and info1 for the
					// second. Only the first FruitInfo of each list is read.
					String data = msg.getData().getString("data");
					if (data != null && !data.equals("")) {
						MiaoShaInfo info = JSONObject.parseObject(data, MiaoShaInfo.class);
						if (info.getSkillInfo() != null && !info.getSkillInfo().equals("")) {
							MiaoShaInfo info1 = JSONObject.parseObject(info.getSkillInfo(), MiaoShaInfo.class);
							if (info1.getInfo0() != null && !info1.getInfo0().equals("")) {
								List<FruitInfo> list = new ArrayList<FruitInfo>();
								list = JSONArray.parseArray(info1.getInfo0(), FruitInfo.class);
								long now = System.currentTimeMillis();
								if (list != null && list.size() > 0) {
									time1.setText(GetStringFromLong(list.get(0).getStarttime()) + "-"
											+ GetStringFromLong(list.get(0).getEndtime()));
									// The comparisons are strict, so when now equals the start or
									// end time exactly, no branch matches and the status label
									// keeps its previous text. For example, a window of
									// 10:00-12:00 checked at 11:00 shows the in-progress label and
									// sets countdownMillis to one hour.
									if (now > list.get(0).getStarttime() && now < list.get(0).getEndtime()) {
										zhuangtai1.setText("抢购中");
										countdownMillis = list.get(0).getEndtime()-now;
									} else if(now<list.get(0).getStarttime()){
										countdownMillis = list.get(0).getStarttime()-now;
										zhuangtai1.setText("即将开始");
									}else if(now>list.get(0).getEndtime()){
										zhuangtai1.setText("已结束");
									}
								}
							}
						}
						// The second slot gets its range and status the same way as the first, but
						// it never sets countdownMillis, so the countdown follows the first slot
						// only.
						if (info.getSkillInfo() != null && !info.getSkillInfo().equals("")) {
							MiaoShaInfo info1 = JSONObject.parseObject(info.getSkillInfo(), MiaoShaInfo.class);
							if (info1.getInfo1() != null && !info1.getInfo1().equals("")) {
								List<FruitInfo> list = new ArrayList<FruitInfo>();
								list = JSONArray.parseArray(info1.getInfo1(), FruitInfo.class);
								long now = System.currentTimeMillis();
								if (list != null && list.size() > 0) {
									time2.setText(GetStringFromLong(list.get(0).getStarttime()) + "-"
											+ GetStringFromLong(list.get(0).getEndtime()));
									if (now > list.get(0).getStarttime() && now < list.get(0).getEndtime()) {
										zhuangtai2.setText("抢购中");
									} else if(now<list.get(0).getStarttime()){
										zhuangtai2.setText("即将开始");
									}else if(now>list.get(0).getEndtime()){
										zhuangtai2.setText("已结束");
									}
								}
							}
						}
					}
					break;
				// One tick arrives per second from task. For example, 2500 ms steps to 1500, then
				// 500, then -500, and the next tick cancels the timer. A value that lands exactly
				// on 0 is left unchanged, so the timer keeps firing.
				case 7:
					// 刷新倒计时布局
					if (countdownMillis > 0) {
						countdownMillis -= 1000;
						// 倒计时大于0重新设置
					} else if (countdownMillis == 0) {
						// 时间到了
					} else if (countdownMillis < 0) {
						timer.cancel();
						// 倒计时完成了
					}
				break ;
				default:
				break;
			}
			
		};
	};

	private long countdownMillis;
	// 下面是倒计时使用。
	private Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so the message is posted from the UI
			// thread, where the handler touches the views.
			runOnUiThread(new Runnable() { // notify the handler in the
											// UI thread
						@Override
						public void run() {
							Message m = new Message();
							// 告诉handler传送那个消息。
							m.what = 7;
							handler.sendMessage(m);
						}
					});
		}
	};
	/**
	 * init must run before present is assigned, or a null fragment would be added. The first-slot
	 * fragment is shown by default, and the countdown timer starts after one second.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miaosha);
		ViewUtils.inject(this);
		init();
		present = fragment;
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// After a recreation the manager holds the fragments added before; they go, so only
		// the new instances are shown.
		RestoredFragments.remove(fragmentManager, transaction, fragment, fragment_miaosha);
		transaction.add(R.id.ll, present,
				present.getClass().getSimpleName());
		transaction.commit(); // 首页为默认视图
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * A new HttpManger is built on every start, so data is fetched again each time the screen
	 * returns to the foreground.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		manger = new HttpManger(handler, this);
		manger.getmiaosha();
	}

	/**
	 * Cancelling the timer and dropping any queued what-7 messages stops ticks from reaching the
	 * handler after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		handler.removeMessages(7);
		super.onDestroy();
	}

	public void init() {
		fragment = new Fragment_miaosha14();
		fragment_miaosha = new Fragment_miaosha();
	}

	@OnClick({ R.id.miaosha, R.id.back, R.id.miaosha1,R.id.guize })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.guize:
				setDailogForButton();
				break;
			case R.id.miaosha:
				// The selected tab turns blue with white text, and the other tab gets the reverse
				// colors.
				smartFragment(R.id.ll, fragment);
				miaosha.setBackgroundResource(R.color.blue);
				miaosha1.setBackgroundResource(R.color.white);
				time1.setTextColor(getResources().getColor(R.color.white));
				zhuangtai1.setTextColor(getResources().getColor(R.color.white));
				time2.setTextColor(getResources().getColor(R.color.blue));
				zhuangtai2.setTextColor(getResources().getColor(R.color.blue));
				break;
			case R.id.miaosha1:
				smartFragment(R.id.ll, fragment_miaosha);
				miaosha.setBackgroundResource(R.color.white);
				miaosha1.setBackgroundResource(R.color.blue);
				time2.setTextColor(getResources().getColor(R.color.white));
				zhuangtai2.setTextColor(getResources().getColor(R.color.white));
				time1.setTextColor(getResources().getColor(R.color.blue));
				zhuangtai1.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
	}
	
	/**
	 * Fragments are tagged with their class's simple name, so a fragment already in the manager is
	 * shown again instead of being added a second time. isAdded guards the case where it was added
	 * but its tag is not yet findable.
	 */
	public void smartFragment(int layoutId, Fragment targetFragment) {
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		if (present != null)
			transaction.hide(present);

		if (fragmentManager.findFragmentByTag(targetFragment.getClass()
				.getSimpleName()) != null)
			transaction.show(targetFragment);
		else {
			if (!targetFragment.isAdded()) {
				transaction
						.add(layoutId, targetFragment, targetFragment
								.getClass().getSimpleName());
			}
		}
		present = targetFragment;
		transaction.commit();
	}
	/**
	 * Formats in the device's default time zone, so a start at 16:00 and an end at 18:00 render as
	 * "16:00-18:00".
	 */
	public static String GetStringFromLong(long millisecond) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date dt = new Date(millisecond);
		return sdf.format(dt);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Inflates the rules layout into a DialogAll, and its close image dismisses that same dialog
	 * instance.
	 */
	private void setDailogForButton() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.item_guize,
				null);
		ImageView guanbi =(ImageView)view.findViewById(R.id.guanbi);
		final DialogAll dialog = new DialogAll(this, 0, 0, view,
				R.style.DialogTheme);
		dialog.show();
		guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * These callbacks rely on manger, which is only assigned in onStart.
	 */
	@Override
	public void getzhuantai(String name) {
		zhuangtai2.setText(name);
		manger.getmiaosha();
	}
	@Override
	public void getzhuantais(String name) {
		zhuangtai1.setText(name);
		manger.getmiaosha();
	}
	/** 
	 * 获得当天16点整的时间戳
	 */  
	public static long getTimesnight(){  
		// Only the clock fields are reset, so the date stays today. Called after 16:00, the result
		// lies in the past.
		Calendar cal = Calendar.getInstance();  
		cal.set(Calendar.HOUR_OF_DAY, 16);  
		cal.set(Calendar.SECOND, 0);  
		cal.set(Calendar.MINUTE, 0);  
		cal.set(Calendar.MILLISECOND, 0);  
		return cal.getTimeInMillis();  
	  }
}
