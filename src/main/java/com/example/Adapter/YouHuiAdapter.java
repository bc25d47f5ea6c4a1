/*
 * Feeds a list view with coupon rows, recycling row views through a tagged holder. The status
 * given at construction applies to every row and picks the background. Values 1, 2 and 3 each
 * select a different image, and any other value sets none, so a row keeps whatever background its
 * layout or recycled view had. Amount, end time and description are written only when non-empty.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.Entity.YouHuiInfo;
import com.example.songxianke.R;

import java.util.List;

public class YouHuiAdapter extends BaseAdapter {
	private Context context;
	private List<YouHuiInfo> list;
	private LayoutInflater inflater;
	private int status;
	public YouHuiAdapter(Context context, List<YouHuiInfo> list,int state) {
		super();
		this.status = state;
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list != null?list.size():0;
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
		ViewHodler hodler ;
		// The holder lookups run only when a row is first inflated; recycled rows take the holder
		// from the tag.
		if(convertView == null){
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.youhuijuanadapter, null);
			hodler.price = (TextView)convertView.findViewById(R.id.price);
			hodler.limit = (TextView)convertView.findViewById(R.id.limit);
			hodler.time = (TextView)convertView.findViewById(R.id.time);
			hodler.rl = (RelativeLayout)convertView.findViewById(R.id.rl);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler)convertView.getTag();
		}
		switch (status) {
		case 1:
			hodler.rl.setBackgroundResource(R.mipmap.voucher_unused);
			break;
		case 2:
			hodler.rl.setBackgroundResource(R.mipmap.voucher_used);
			break;
		case 3:
			hodler.rl.setBackgroundResource(R.mipmap.out_date);
			break;
			
		}
		if(list.get(position).getCouponamount() != null && !list.get(position).getCouponamount().equals("")){
			hodler.price.setText(list.get(position).getCouponamount());
		}
		if(list.get(position).getEndtime() != null && !list.get(position).getEndtime().equals("")){
			// The end time is shown as given, after a label prefix; it is not parsed.
			hodler.time.setText("到期时间："+list.get(position).getEndtime());
		}
		if(list.get(position).getCoupondesc() != null && !list.get(position).getCoupondesc().equals("")){
			hodler.limit.setText("使用范围："+list.get(position).getCoupondesc());
		}
		return convertView;
	}
	class ViewHodler{
		TextView price,limit,time;
		RelativeLayout rl;
	}
}
