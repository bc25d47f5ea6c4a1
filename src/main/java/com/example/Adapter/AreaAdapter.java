/*
 * A list adapter that shows one text row per area string and highlights the row whose position
 * equals selectIndex. Row height scales with the screen height plus the navigation bar height, and
 * each row's holder is reused through the view tag.
 */
package com.example.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.Biz.GetNavigationBarHeight;
import com.example.songxianke.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	
	private DisplayMetrics metrics;
	
	private List<String> shopAreaList;
	private Context context;
	/**
	 * -1 highlights no row. getView reads it only while binding, so changing it needs a list
	 * refresh before the colour changes.
	 */
	public int selectIndex = -1;

	/**
	 * Leaves the list and metrics null, so getCount reports 0 until data is provided another way.
	 */
	public AreaAdapter() {
	}

	public AreaAdapter(List<String> shopAreaList, Context context,DisplayMetrics metrics) {
		this.shopAreaList = shopAreaList;
		this.context = context;
		this.metrics = metrics;
	}

	 
	@Override
	public int getCount() {
		
		// A null list counts as empty instead of throwing.
		return shopAreaList != null ? shopAreaList.size() : 0;
	}

	 
	@Override
	public Object getItem(int position) {
		return shopAreaList.get(position);
	}

	 
	@Override
	public long getItemId(int position) {
		return position;
	}

	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		//获取底部操作栏高度
	     GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
	     // Computed on every call, although only freshly inflated rows use the result.
	     int navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(context);
		
		ViewHolder hodler;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_shoparea, null);
			hodler = new ViewHolder();
			hodler.areaTextView = (TextView) convertView.findViewById(R.id.areanametext);
			// For example, a 1280 px height plus 0 gives 1280 * 126 / 1920 = 84 px.
			hodler.areaTextView.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 126 / 1920;
			Log.i("ccccccccc", "getView " + hodler.areaTextView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}
		
		hodler.areaTextView.setText(shopAreaList.get(position));
		// One of the two colours is set on every bind, so a recycled row never keeps the previous
		// row's highlight.
		if (selectIndex == position) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView areaTextView;
	}
}
