/*
 * Supplies the cells of the top-up grid from a list of ZhiFuInfo options, one cell per option.
 * getView inflates or reuses a cell and writes the amount and any bonus as yuan text. getItemId is
 * the plain position, so callers map a tapped position back to list.get(position).
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.been.ZhiFuInfo;
import com.example.songxianke.R;

import java.util.List;

/**
 * Top-up amounts of ChongZhiActivity's grid: one cell per option, the amount and what it gives.
 * The cell's R.id.ll is the view that ChongZhiActivity highlights.
 */
public class MyChongzhiGridviewAdapter extends BaseAdapter {
	private Context context;
	private List<ZhiFuInfo> list;
	private LayoutInflater inflater;

	public MyChongzhiGridviewAdapter(Context context, List<ZhiFuInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an exception.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A new cell is inflated once and its two TextViews are cached in the tag, so a recycled
		// cell skips findViewById.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_chongzhigrid, null);
			hodler.jine = (TextView) convertView.findViewById(R.id.jine);
			hodler.zprice = (TextView) convertView.findViewById(R.id.zprice);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		ZhiFuInfo info = list.get(position);
		// For amount "100" and giveamount "20" the cell reads "100元" and "送20元".
		if (info.getAmount() != null && !info.getAmount().equals("")) {
			hodler.jine.setText(info.getAmount() + "元");
		}
		if (info.getGiveamount() != null && !info.getGiveamount().equals("")) {
			hodler.zprice.setText("送" + info.getGiveamount() + "元");
		} else {
			hodler.zprice.setText("");
		}
		return convertView;
	}

	class ViewHodler {
		TextView jine, zprice;
	}
}
