/*
 * Builds one log row. Type 0 shows as an order payment with a minus amount in blue, so logValue 5
 * reads "-5". Any other type shows as a top-up with a plus amount in hongse, and the creation time
 * is formatted by GetStringFromLong.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.been.XiaoFeiInfo;
import com.example.songxianke.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XiaoFeiAdapter {
	private Context context;
	public XiaoFeiInfo info;
    public LayoutInflater inflater;
	public XiaoFeiAdapter(Context context,XiaoFeiInfo xiaoFeiInfo) {
		super();
		this.context = context;
		info = xiaoFeiInfo;
		inflater = LayoutInflater.from(context);
	}
	public View getView(){
		View view = inflater.inflate(R.layout.adapter_myjifen, null);
		TextView title = (TextView)view.findViewById(R.id.title);
		TextView time = (TextView)view.findViewById(R.id.time);
		TextView shuliang = (TextView)view.findViewById(R.id.shuliang);
		if(info.getType()==0){
			title.setText("订单支付");
			shuliang.setText("-"+info.getLogValue());
			shuliang.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			shuliang.setTextColor(context.getResources().getColor(R.color.hongse));
			shuliang.setText("+"+info.getLogValue());
			title.setText("鲜客币充值");
		}
		long createtime = info.getCreatetime();
		time.setText(GetStringFromLong(createtime));
		return view;
	}
	/**
	 * Formats milliseconds as yyyy-MM-dd HH:mm in the default time zone, so 0 under UTC gives
	 * 1970-01-01 00:00. A new formatter per call shares no state between callers.
	 */
	public static String GetStringFromLong(long time) {
		// 传进来是毫秒的时间
		SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt = new Date(time);
		String stringTime = myFmt2.format(dt);
		return stringTime;
		
	}
}
