/*
 * Lets the user pick one coupon for an order. The order price arrives as the "price" extra and
 * onCreate requests the user's coupons. The handler parses the JSON reply into YouHuiInfo items,
 * shows them through the inner adapter and seeds list1 with one false flag per coupon. list1 holds
 * the checked state by position and aa the chosen position or -1; row clicks and checkbox changes
 * update both, and confirming returns the chosen coupon's amount and id with result code 2.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.Entity.YouHuiInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyChangeYouHuiJActivity extends Activity {
	@ViewInject(R.id.listview)
	ListView listView;
	List<YouHuiInfo> list2;
	MyChangeYouHuiJAdapter adapter;
	/**
	 * Kept parallel to list2: chectPosition and getView index both lists with the same row
	 * positions.
	 */
	List<Boolean> list1 = new ArrayList<Boolean>();
	private HttpManger manger;
	private SaveUserId saveUserId;
	private Double pprice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeyouhuij);
		ViewUtils.inject(this);
		manger = new HttpManger(handler, this);
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is absent, and then every coupon with a positive limit
			// fails the usability test in the adapter.
			pprice = intent.getDoubleExtra("price", 0);
		}
		saveUserId=new SaveUserId(this);
		manger.getCoupons(saveUserId.getUserId()[6], "1", 1);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b;
			switch (msg.what) {
			case 1:
				b = msg.getData();
				String result = b.getString("data");
				list2 = new ArrayList<YouHuiInfo>();
				if (result != null && !result.equals("")) {
					list2 = JSONArray.parseArray(result, YouHuiInfo.class);
					adapter = new MyChangeYouHuiJAdapter(MyChangeYouHuiJActivity.this, list2);
					listView.setAdapter(adapter);
					// list1 is appended to, not cleared, so it matches list2 one flag per coupon
					// after the first reply.
					for (int i = 0; i < list2.size(); i++) {
						list1.add(false);
					}
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Leaves at most one flag true: for position 2 in a list of four the flags become false,
	 * false, true, false. The refresh then redraws every checkbox from list1.
	 */
	public void chectPosition(int position) {
		for (int i = 0; i < list1.size(); i++) {
			if (i == position) {
				list1.set(i, true);
			} else {
				list1.set(i, false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Index into list2 of the chosen coupon, -1 while none is chosen; confirm reads it.
	 */
	private int aa = -1;

	@OnClick({ R.id.back, R.id.queding 
		})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.queding:
			if (aa >= 0) {
				Intent intent=new Intent();
				// The coupon amount is stored as a string and is parsed to a double for the
				// caller.
				intent.putExtra("price", Double.parseDouble(list2.get(aa).getCouponamount()));
				intent.putExtra("id", list2.get(aa).getId());
				// The caller receives result code 2 with the amount under "price" and the coupon
				// id under "id".
				setResult(2, intent);
				finish();
			}else{
				ToastUtil.toast(this, "请选择优惠券");
			}
			break;
		}
	}

	private class MyChangeYouHuiJAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<YouHuiInfo> list;

		public MyChangeYouHuiJAdapter(Context context, List<YouHuiInfo> list) {
			super();
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled through the tag holder, so one set of views may show different
			// coupons over time.
			ViewHodler hodler = null;
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = inflater.inflate(
						R.layout.adapter_mychangeyouhuij, null);
				hodler.box = (CheckBox) convertView.findViewById(R.id.box);
				hodler.limit = (TextView) convertView.findViewById(R.id.limit);
				hodler.mount = (TextView) convertView.findViewById(R.id.mount);
				hodler.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			final YouHuiInfo info=list.get(position);
				if (info.getCouponamount()!=null&&!info.getCouponamount().equals("")) {
					hodler.mount.setText(info.getCouponamount()+"元代金券");
				}
				if (info.getCoupondesc()!=null&&!info.getCoupondesc().equals("")) {
					hodler.limit.setText("使用范围："+info.getCoupondesc());
				}
				// The old listener is removed first; otherwise setChecked on a recycled row would
				// fire the previous row's listener with its old position.
				hodler.box.setOnCheckedChangeListener(null);
				hodler.box.setChecked(list1.get(position));
				hodler.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A coupon is usable only when the order price is strictly above its
						// limit: price 50 with limit 50 is refused, price 50.5 is accepted.
						if (pprice>Double.parseDouble(info.getLimitamount())) {
							if (isChecked) {
								chectPosition(position);
								aa = position;
							} else {
								list1.set(position, false);
								// an unchecked coupon is no longer the one confirm returns
								if (aa == position) aa = -1;
							}
						}else if (isChecked) {
							// This re-enters the listener with isChecked false; the limit test
							// still fails and the else-if is skipped, so no second toast appears.
							buttonView.setChecked(false);
							ToastUtil.toast(context, "此张优惠券不可用");
						}
					}
				});
				// Clicking anywhere on the row applies the same rule; the checkbox is not set here
				// but redrawn from list1 by chectPosition's refresh.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pprice>Double.parseDouble(info.getLimitamount())) {
							chectPosition(position);
							aa = position;
						} else {
							ToastUtil.toast(context, "此张优惠券不可用");
						}
					}
				});
			return convertView;
		}

		public class ViewHodler {
			public CheckBox box;
			TextView mount, limit;
			RelativeLayout rl;
		}
	}
}
