/*
 * A ListView adapter for GroupBuy records. setDataForAdapter must run before the list asks for
 * rows, because getCount, getView and the row sizing read the list, ListView and DisplayMetrics it
 * stores. getView inflates each row once, caches its child views in a viewHolder kept in the
 * view's tag, and sizes the row and its delete button from the screen height plus the navigation
 * bar height. It then fills the text fields, loads the product image through Glide, and installs a
 * scroll listener that pauses Glide while the list scrolls.
 */
package com.example.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.GroupBuy;
import com.example.MyView.RecycleImageView;
import com.example.songxianke.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterGroupBuyList extends BaseAdapter {
	private Context context;
	private List<GroupBuy> datas;
	private ListView listView;
	/**
	 * This is a field rather than a local. Every getView call overwrites it from the row's tag
	 * before binding, so nothing carries over from one row to the next.
	 */
	private viewHolder holder = null;
    private DisplayMetrics metrics;
    
	public AdapterGroupBuyList(Context context) {
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Throws NullPointerException if setDataForAdapter has not supplied a list yet.
		return datas.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order is
		// unchanged.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_group_list,
					null);
			holder = new viewHolder();
			holder.groupBuyLayout = (LinearLayout)convertView.findViewById(R.id.groupbuy_item);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.buygroup_price);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.buygroup_name);
			holder.buyWayText = (TextView) convertView
					.findViewById(R.id.buygroup_buyway);
			holder.groupBuyScheduleText = (TextView) convertView
					.findViewById(R.id.buygroup_groupBuySchedule);
			holder.image = (RecycleImageView) convertView
					.findViewById(R.id.groupbuy_img);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.buygroup_delete);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.buygroup_buytime);
			holder.buyCodeText = (TextView) convertView
					.findViewById(R.id.buygroup_buycode);
			
			 //获取底部操作栏高度
		     GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
		     int navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(context);
			    
		     //设置组图表布局的高度
		     ViewGroup.LayoutParams params = holder.groupBuyLayout.getLayoutParams();
		     // Multiplying before dividing keeps integer precision. For example, 1280 + 0 gives
		     // 1280 * 504 / 1920 = 336 px, and 1800 + 120 gives exactly 504.
		     params.height = (metrics.heightPixels+navigationBarHeight)  * 504 / 1920 ;
		     //设置删除按钮布局的高度
		     ViewGroup.LayoutParams btnParams = holder.deleteButton.getLayoutParams();
		     // Same scaling with 66 of 1920. For example, 1280 + 0 gives 84480 / 1920 = 44 px.
		     btnParams.height = (metrics.heightPixels+navigationBarHeight)  * 66 / 1920 ;
			     
			convertView.setTag(holder);
		}
		// Reading the tag back also serves recycled rows, whose holder was stored when they were
		// first inflated.
		holder = (viewHolder) convertView.getTag();
		GroupBuy data = datas.get(position);

		holder.buyWayText.setText("");//快递方式
		holder.nameText.setText(data.getProductName());
		
		// getCreateDate must hold epoch milliseconds as a decimal string, or parseLong throws
		// NumberFormatException. format receives the boxed Long, which DateFormat accepts as a
		// Number.
		long time = Long.parseLong(data.getCreateDate());
		SimpleDateFormat  formatter = new  SimpleDateFormat  ("yyyy-MM-dd HH:mm:ss");
		String date = formatter.format(time);
		 holder.timeText.setText(date);//购买时间
		 
		// Both branches clear the schedule text and apply the same grey; they differ only in
		// whether the auth code is shown or cleared.
		if (data.getIsKaiTuan()) {
			holder.groupBuyScheduleText.setText("");//团购进度
			holder.groupBuyScheduleText.setTextColor(Color
					.parseColor("#666666"));
			 holder.buyCodeText.setText(data.getAuthCode());//验证码
		} else {
			holder.groupBuyScheduleText.setText("");//团购进度
			holder.groupBuyScheduleText.setTextColor(Color
					.parseColor("#666666"));
			holder.buyCodeText.setText("");//验证码
		}
		holder.priceText.setText("" + data.getCellPrice());//团购价格
	
		String mUrl = "http://www.shop.example/admin"+data.getImgUrl();
		
		// The image is fixed at 327x288 and uses the same drawable as placeholder and error image.
		// skipMemoryCache(true) means a bind is never served from Glide's memory cache.
		Glide.with(context).load(mUrl)
				.override(327, 288)
				.centerCrop()
				.placeholder(R.mipmap.tuangou_zhanwei_order)
				.error(R.mipmap.tuangou_zhanwei_order).fitCenter()
				.skipMemoryCache(true).into(holder.image);
		
		// setOnScrollListener replaces any earlier listener, so this call on every bind leaves one
		// listener. SCROLL_STATE_IDLE resumes Glide requests, and touch scrolling or flinging
		// pauses them.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					Glide.with(context).resumeRequests();
				} else {
					Glide.with(context).pauseRequests();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		return convertView;
	}

	class viewHolder {
		public LinearLayout groupBuyLayout;
		public RecycleImageView image;
		public TextView nameText;
		public TextView priceText;
		public TextView buyWayText;
		public TextView groupBuyScheduleText;
		public TextView timeText;
		public Button deleteButton;
		public TextView buyCodeText;
	}

	/**
	 * Only stores the references and does not call notifyDataSetChanged, so a caller replacing
	 * data later must refresh the list itself.
	 */
	public void setDataForAdapter(ListView listView, List<GroupBuy> datas,DisplayMetrics metrics) {
		this.listView = listView;
		this.datas = datas;
		this.metrics=metrics;
	}
}
