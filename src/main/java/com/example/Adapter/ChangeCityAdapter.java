/*
 * An adapter that lists CityInfo address names. Tapping a row opens LocationActivity when that
 * city's status tag is "1". Any other tag shows a toast saying the city is still being opened.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Entity.CityInfo;
import com.example.Util.ToastUtil;
import com.example.songxianke.LocationActivity;
import com.example.songxianke.R;

import java.util.List;

public class ChangeCityAdapter extends BaseAdapter {
	private List<CityInfo> list;
	private Context context;
	private LayoutInflater inflater;
	
	public ChangeCityAdapter(Context context,List<CityInfo> list) {
		this.list = list;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHodler hodler ;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_changecity, null);
			hodler.city = (TextView) convertView.findViewById(R.id.city);
			hodler.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.city.setText(list.get(position).getAddressName());
		// The listener is reattached on every bind and captures the final position, so a recycled
		// row acts on the city it currently shows.
		hodler.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The tag is compared as the string "1", so a null tag throws NullPointerException
				// here.
				if(list.get(position).getStatusTag().equals("1")){
					Intent intent = new Intent(context, LocationActivity.class);
					context.startActivity(intent);
					
				}else{
					ToastUtil.toast(context, "此城市正在开通中");
				}
				
			}
		});
		
		return convertView;
	}

	class ViewHodler{
			TextView city;
			LinearLayout ll;
	}
}
