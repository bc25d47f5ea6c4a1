/*
 * Lists the goods of the order being paid for, one row per AllFruitInfo, with the name, price,
 * market price and quantity. getView builds rows from pay_fruit_list through View.inflate, caches
 * their views in a Holder and hides the divider only on the final row.
 */
package com.example.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Entity.AllFruitInfo;
import com.example.songxianke.R;

import java.util.List;

/**
 * Goods of the order being settled (Pay_For_shopping): name, price, market price and the
 * quantity taken from the cart. Rows use pay_fruit_list, as PayGroupFruitAdapter does.
 */
public class payFruitAdapter extends BaseAdapter {

	private Context context;
	private DisplayMetrics metrics;
	private List<AllFruitInfo> list;

	public payFruitAdapter(Context context, DisplayMetrics metrics, List<AllFruitInfo> list) {
		this.context = context;
		this.metrics = metrics;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pay_fruit_list, null);
			holder = new Holder();
			holder.fruitName = (TextView) convertView.findViewById(R.id.pay_fruit_name);
			holder.fruitPresentPrice = (TextView) convertView.findViewById(R.id.pay_fruit_sell);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.pay_fruit_selloff);
			holder.fruitNumber = (TextView) convertView.findViewById(R.id.pay_fruit_number);
			holder.line_listView_item_xianTiao = (LinearLayout) convertView.findViewById(R.id.list_item_xian_tiao);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AllFruitInfo info = list.get(position);
		// The divider under a row is hidden on the last row.
		if (position == list.size() - 1) {
			holder.line_listView_item_xianTiao.setVisibility(View.INVISIBLE);
		} else {
			holder.line_listView_item_xianTiao.setVisibility(View.VISIBLE);
		}
		holder.fruitName.setText(info.getProductname());
		// Prices are printed as they come, so sellprice 12.5 becomes "¥12.5/份", and itemnum 3
		// becomes "x3".
		holder.fruitPresentPrice.setText("¥" + info.getSellprice() + "/份");
		holder.oldPrice.setText("市场价：¥" + info.getMarketprice() + "/份");
		holder.fruitNumber.setText("x" + info.getItemnum());
		return convertView;
	}

	public class Holder {
		private TextView fruitName;
		private TextView fruitPresentPrice;
		private TextView oldPrice;
		private TextView fruitNumber;
		private LinearLayout line_listView_item_xianTiao;
	}
}
