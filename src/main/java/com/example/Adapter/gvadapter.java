/*
 * Fills a grid of categories from AllTypeInfo entries, one cell with an image and a name per
 * entry. getView reuses cached cells through a holder and loads the picture with xUtils
 * BitmapUtils from a fixed host prefix plus the entry's relative path. getItem and getItemId
 * expose the entry and its position to the grid's item listener.
 */
package com.example.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.AllTypeInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Category cells of DottyActivity's grid: the category picture and name. Taps are handled by
 * DottyActivity's item listener.
 */
public class gvadapter extends BaseAdapter {
	private GridView gridView;
	private Context context;
	private List<AllTypeInfo> list;
	private DisplayMetrics metrics;
	private Activity activity;
	private LayoutInflater inflater;

	public gvadapter(GridView gridView, Context context, List<AllTypeInfo> list, DisplayMetrics metrics, Activity activity) {
		this.gridView = gridView;
		this.context = context;
		this.list = list;
		this.metrics = metrics;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero cells.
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
		// Cells are inflated once, and their views are kept in the tag for reuse.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_mygridview, null);
			hodler.img = (ImageView) convertView.findViewById(R.id.good_img);
			hodler.name = (TextView) convertView.findViewById(R.id.good_name);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		AllTypeInfo info = list.get(position);
		// An empty or null name leaves the TextView untouched.
		if (info.getTypename() != null && !info.getTypename().equals("")) {
			hodler.name.setText(info.getTypename());
		}
		// The image path is relative and is appended to a fixed host prefix. Nothing is loaded
		// when the path is null or empty.
		if (info.getImgurl() != null && !info.getImgurl().equals("")) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			// BitmapUtils.display fetches the image and sets it on this cell's ImageView once it
			// is loaded.
			bitmapUtils.display(hodler.img, "http://phone.fruitshop.example" + info.getImgurl());
		}
		return convertView;
	}

	class ViewHodler {
		ImageView img;
		TextView name;
	}
}
