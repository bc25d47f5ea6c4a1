/*
 * Lists Fruit items in rows that show the name, the price, the market price, a fixed icon and the
 * quantity prefixed with X. Data arrives through setDataToList, which swaps in the caller's list,
 * and getView reuses rows through a Holder kept as the view tag.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.Fruit;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	private List<Fruit> list;
	private LayoutInflater inflater;
	private Context c;
	Holder holder = null;

	public GroupListAdapter(Context c) {
		this.c = c;
		inflater = LayoutInflater.from(c);
		// Starts with an empty list so that getCount returns 0 before any data arrives.
		list = new ArrayList<Fruit>();

	}

	/**
	 * 添加数据到adapter
	 * 
	 * @param fruit
	 */
	public void setDataToList(List<Fruit> fruit) {
		// In both branches the adapter ends up holding the caller's list object itself. The clear
		// empties the previous list, which a caller still holding it will see. Passing null makes
		// getCount throw.
		if (list.size() != 0) {
			list.clear();
			list = fruit;
		} else {
			list = fruit;
		}
	}

	@Override
	public int getCount() {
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

		// Rows are inflated and their views looked up only when there is no row to reuse.
		// Otherwise the Holder comes from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.pay_fruit_list, null);
			holder.tv_fruitName = (TextView) convertView
					.findViewById(R.id.pay_fruit_name);
			holder.tv_fruitPrice = (TextView) convertView
					.findViewById(R.id.pay_fruit_sell);
			holder.tv_fruitOldPrice = (TextView) convertView
					.findViewById(R.id.pay_fruit_selloff);
			holder.img_maiYiSongEr = (ImageView) convertView
					.findViewById(R.id.pay_fruit_favorable);
			holder.tv_fruitNum = (TextView) convertView
					.findViewById(R.id.pay_fruit_number);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_fruitName.setText(list.get(position).getName());
		holder.tv_fruitPrice.setText("¥" + list.get(position).getPrice()
				+ "/份");
		holder.tv_fruitOldPrice.setText("市场价："+"¥"
				+ list.get(position).getPrice_market() + "/份");
		// The same icon is set on every bind, whatever the item.
		holder.img_maiYiSongEr.setImageResource(R.mipmap.maiyi_songer);
		// A quantity of 3 shows as X3.
		holder.tv_fruitNum.setText("X" + list.get(position).getNumber());

		return convertView;
	}

	private class Holder {
		private TextView tv_fruitName;
		private TextView tv_fruitPrice;
		private TextView tv_fruitOldPrice;
		private ImageView img_maiYiSongEr;
		private TextView tv_fruitNum;
	}
}
