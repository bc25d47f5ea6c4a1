/*
 * Builds one view for one JiLuInfo record and is not a list adapter. Each getView call inflates a
 * fresh layout, fills in the time, name and quantity, and returns it. The time text comes from
 * GetStringFromLong.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.been.JiLuInfo;
import com.example.songxianke.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DuiHuanJiLAdapter {
	
	private Context context;
	public LayoutInflater inflater;
	private JiLuInfo info;
	
	public DuiHuanJiLAdapter(Context context,JiLuInfo info) {
		this.context = context;
		this.info=info;
		inflater = LayoutInflater.from(context);
	}

	public View getView() {
		
		
		View view = inflater.inflate(R.layout.adapter_duihuanjilu, null);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView shuliang = (TextView) view.findViewById(R.id.shuliang);
		
		time.setText(GetStringFromLong(info.getCreateTime()));
		// Name and quantity are set only when they are neither null nor empty; otherwise the
		// layout's own text stays.
		if (info.getProductAttribute() != null && !info.getProductAttribute().equals("")) {
			name.setText(info.getProductAttribute());
		}
		if (info.getChangeNum() != null && !info.getChangeNum().equals("")) {
			shuliang.setText(info.getChangeNum()+"");
		}
		return view;
	}
	
    /**
     * A new formatter is built per call, using the default time zone and locale. For example, 0 ms
     * formats as 1970-01-01 00:00 in UTC.
     */
    public static String GetStringFromLong(long millis) {
    	SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt3 = new Date(millis);
        String res=sdf1.format(dt3);
        return res;
    }
    
}
