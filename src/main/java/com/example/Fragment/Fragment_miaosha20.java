/*
 * Shows a flash-sale screen. It requests sale data through HttpManger, whose replies arrive on the
 * handler as what 1. The reply fills a header with a status label, a countdown and one SetView row
 * per item, and puts the parsed product list into the XRecyclerView through MiaoShaAdapter. A
 * Timer started in onCreateView posts what 7 once a second, and each tick lowers countdownMillis
 * by 1000 and redraws it. When a running countdown crosses zero, the header rows are cleared and
 * the same request is sent again, so the status is recomputed from fresh start and end times.
 */
package com.example.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.MiaoShaAdapter;
import com.example.Adapter.SetView;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.been.FruitInfo;
import com.example.been.MiaoShaInfo;
import com.example.songxianke.R;
import com.example.xrecycler_view.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Fragment_miaosha20 extends Fragment {
	@ViewInject(R.id.ll)
	LinearLayout ll;
	@ViewInject(R.id.baopin)
	XRecyclerView recyclerView;
	private HttpManger manger;
	private MiaoShaAdapter adapter;
	TextView kaishi;
	TextView time;
	TextView zhuangtai;
	private StaggeredGridLayoutManager layoutManager;
	private Activity hostActivity;
	private LinearLayout linearLayout;
	/**
	 * Runs on the main thread and returns at once when getActivity() is null, so a reply that
	 * arrives after detachment touches no views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				String string = msg.getData().getString("data");
				// Null or empty reply data leaves the screen as it is.
				if (string != null && !string.equals("")) {
					MiaoShaInfo miaoShaInfo = JSONObject.parseObject(string, MiaoShaInfo.class);
					if (miaoShaInfo.getTimeArray() != null && !miaoShaInfo.getTimeArray().equals("")) {
						List<String> list = new ArrayList<>();
						list = JSONArray.parseArray(miaoShaInfo.getTimeArray(), String.class);

					}
					// skillInfo is itself a JSON object whose info1 field holds the item array.
					// Only the first item's start and end times decide the label and the
					// countdown.
					if (miaoShaInfo.getSkillInfo() != null && !miaoShaInfo.getSkillInfo().equals("")) {
						MiaoShaInfo miaoShaInfo2 = JSONObject.parseObject(miaoShaInfo.getSkillInfo(),
								MiaoShaInfo.class);
						if (miaoShaInfo2.getInfo1() != null && !miaoShaInfo2.getInfo1().equals("")) {
							List<FruitInfo> fruitInfos = new ArrayList<>();
							fruitInfos = JSONArray.parseArray(miaoShaInfo2.getInfo1(), FruitInfo.class);
							Long liao = System.currentTimeMillis();
							if (fruitInfos != null && !fruitInfos.isEmpty()) {

								// Example: with start 1000, end 5000 and now 3000, the first
								// branch is taken and countdownMillis becomes 2000. A time exactly
								// equal to start or end matches none of the three branches, so the
								// label and countdown keep their earlier values.
								if (liao > fruitInfos.get(0).getStarttime() && liao < fruitInfos.get(0).getEndtime()) {

									kaishi.setText("抢购中");
									zhuangtai.setText("距结束");
									countdownMillis = fruitInfos.get(0).getEndtime() - liao;

								} else if (liao < fruitInfos.get(0).getStarttime()) {
									kaishi.setText("即将开始");
									zhuangtai.setText("距开始");
									countdownMillis = fruitInfos.get(0).getStarttime() - liao;
								} else if (liao > fruitInfos.get(0).getEndtime()) {
									// Cancelling the current timer stops further what 7 ticks, and
									// the countdown views are hidden.
									timer.cancel();
									kaishi.setText("已结束");
									zhuangtai.setVisibility(View.GONE);
									time.setVisibility(View.GONE);
								}
								// Rows are appended, not replaced; the tick handler clears
								// linearLayout before it reloads, so a reload does not duplicate
								// them.
								for (int i = 0; i < fruitInfos.size(); i++) {
									AllFruitInfo allFruitInfo2 = JSONObject.parseObject(fruitInfos.get(i).getProductInfo(),
											AllFruitInfo.class);
									SetView setView = new SetView(hostActivity, allFruitInfo2, fruitInfos.get(i).getId(),fruitInfos.get(i));
									linearLayout.addView(setView.getview());
								}
							}
						}
					}
					// productInfo is a separate array shown in the list below the header, and
					// every reply builds a new adapter for it.
					if (miaoShaInfo.getProductInfo() != null && !miaoShaInfo.getProductInfo().equals("")) {
						List<AllFruitInfo> allFruitInfos = new ArrayList<AllFruitInfo>();
						allFruitInfos = JSONArray.parseArray(miaoShaInfo.getProductInfo(), AllFruitInfo.class);
						if (allFruitInfos != null) {
							adapter = new MiaoShaAdapter(getActivity(), allFruitInfos);
							recyclerView.setAdapter(adapter);

						}
					}

				}

				break;
			case 7:
				long beforeTick = countdownMillis;
				countdownMillis = countdownMillis - 1000;
				// Reload fires only on the tick that crosses zero. With 1500 left, the next tick
				// gives 500 and the one after gives -500, which triggers the reload and clamps the
				// value to 0. Later ticks start at zero or below, so they never reload again until
				// a reply sets a new value.
				if (beforeTick > 0 && countdownMillis <= 0) {
					countdownMillis = 0;
					linearLayout.removeAllViews();
					reload();
				}
				time.setText(getTime(countdownMillis));
				break;
				default:
					break;
			
			}
		};
	};
	private long countdownMillis;
	Timer timer = new Timer();
	/**
	 * Runs on the timer thread and hands the what 7 message to the main thread through
	 * hostActivity, which onAttach sets.
	 */
	TimerTask task = new TimerTask() {

		public void run() {
			hostActivity.runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {

					Message m = new Message();
					m.what = 7;
					handler.sendMessage(m);
				}

			});
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_miaosha14, null);
		ViewUtils.inject(this, view);
		manger = new HttpManger(handler, getActivity());
		init();
		layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setOrientation(1);
		recyclerView.setLayoutManager(layoutManager);
		// The Timer built at field initialisation is cancelled and replaced, so each onCreateView
		// runs one fresh timer. The wrapper delegates to the shared task, with its first tick
		// after one second and then one every second.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				task.run();
			}
		}, 1000, 1000);
		SaveUserId saveUserId = new SaveUserId(getActivity());
		// Uses getmiaosha1 with element 6 of the stored user array when that element is non-empty,
		// otherwise getmiaosha; reload repeats the same choice.
		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
			manger.getmiaosha1(saveUserId.getUserId()[6]);
		}else{
			manger.getmiaosha();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	public void init() {

		// The header is inflated on its own and added to the injected recyclerView, so kaishi,
		// time, zhuangtai and linearLayout belong to the header. This is why init must run after
		// ViewUtils.inject.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_shouye_frist, null);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		int x = height * 27 / 1920;
		// Scales against a 1080-pixel-wide reference: a width of 1440 gives 1440*35/1080 = 46, so
		// each side gets 23 pixels of padding.
		int y = width * 35 / 1080;
		kaishi = (TextView) view.findViewById(R.id.kaishi);
		time = (TextView) view.findViewById(R.id.time);
		zhuangtai = (TextView) view.findViewById(R.id.zhuangtai);
		linearLayout=(LinearLayout)view.findViewById(R.id.ll);
		recyclerView.setPadding(y / 2, 0, y / 2, 0);
		recyclerView.addHeaderView(view);
		recyclerView.setHasFixedSize(true);
	}

	private void reload() {
		SaveUserId saveUserId = new SaveUserId(getActivity());
		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
			manger.getmiaosha1(saveUserId.getUserId()[6]);
		} else {
			manger.getmiaosha();
		}
	}

	/**
	 * Splits milliseconds into whole hours, minutes and seconds, truncating each one and adding no
	 * zero padding. For example, 3725000 gives "1 : 2 : 5".
	 */
	public static String getTime(long mss) {
		long hours = mss / (1000 * 60 * 60);
		long minutes = (mss - hours * (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
		return hours + " : " + minutes + " : " + seconds;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticks, so no what 7 messages are posted after destruction.
		timer.cancel();
	}
}
