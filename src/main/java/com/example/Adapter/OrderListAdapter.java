/*
 * Binds each Mine_Order in the list given at construction to one order_list_adapter row showing
 * the pickup code, creation time, price, picked-up markers and three buttons. getView inflates a
 * row once, caches its views in a ViewHolder stored as the row's tag, and refills those cached
 * views each time the row is recycled. The adapter keeps the caller's list itself rather than a
 * copy, so changes to that list show after notifyDataSetChanged.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.Mine_Order;
import com.example.Listener.KeFuListener;
import com.example.Listener.ShopListener;
import com.example.songxianke.MyOrder;
import com.example.songxianke.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/*用于我的订单的listView*/
public class OrderListAdapter extends BaseAdapter{
	
	private List<Mine_Order> data;
	private Context context;
	private DisplayMetrics metrics;
	
	public OrderListAdapter(List<Mine_Order> data, Context context,
			DisplayMetrics metrics) {
		this.data = data;
		this.context = context;
		this.metrics = metrics;
	}

	@Override
	public int getCount() {
		Log.i("6666666666666", "getCount "+data.size());
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only on a fresh inflate; a recycled convertView already carries its
		// ViewHolder as its tag.
		if(convertView==null){
			holder =new ViewHolder();
			convertView =View.inflate(context, R.layout.order_list_adapter, null);
			holder.buyCode =(TextView)convertView.findViewById(R.id.orderlistadapter_buycode);
			holder.buyPrice = (TextView)convertView.findViewById(R.id.orderlistprice);
			holder.buyTime = (TextView)convertView.findViewById(R.id.orderlistadapter_buydate);
			holder.buyWay = (TextView)convertView.findViewById(R.id.orderlistadapter_buyway);
			holder.completeButton =(Button)convertView.findViewById(R.id.orderlistcomplete);
			holder.callService =(Button)convertView.findViewById(R.id.orderlistcallserver);
			holder.callShop =(Button)convertView.findViewById(R.id.orderlistcallshaop);
			holder.text_had_tihuo=(TextView) convertView.findViewById(R.id.text_adapter_had_tihuo);
			holder.text_no_tihuo=(TextView) convertView.findViewById(R.id.text_adapter_no_tihuo);
			holder.img_had_ti_huo_line=(ImageView) convertView.findViewById(R.id.order_adapter_item_had_ti_huo);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		
		Mine_Order orderList=data.get(position);
		String buyCode =orderList.getAuthCode();
		String buyTime =orderList.getCreateDate();
		String buyPrice =orderList.getTotalPrice();
		//判断提货码是否被提取  0 未提取
		if(orderList.getOrder_state().equals("0")){
			holder.text_no_tihuo.setVisibility(View.VISIBLE);
			holder.text_had_tihuo.setVisibility(View.GONE);
			holder.img_had_ti_huo_line.setVisibility(View.INVISIBLE);
		}else if(orderList.getOrder_state().equals("1")){
			holder.text_no_tihuo.setVisibility(View.GONE);
			holder.text_had_tihuo.setVisibility(View.VISIBLE);
			holder.img_had_ti_huo_line.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on each bind because a recycled row still holds the listeners of
		// the order it showed before.
		holder.callShop.setOnClickListener(new ShopListener(context, orderList.getShopPhoneNum()));
		holder.callService.setOnClickListener(new KeFuListener(context));
		
		//价格以分为单位，显示时换算成元
		BigDecimal big_totlaPrice = new BigDecimal(buyPrice);
		// Dividing by 100 always gives an exact decimal, so no rounding mode is needed; for
		// example, a total of "1250" shows as ¥12.5 and "1200" as ¥12.
		holder.buyPrice.setText("¥"+big_totlaPrice.divide(new BigDecimal("100")));
		
		holder.completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//页面跳转，将data查询出的订单数据传进去
				Intent intent=new Intent(context,MyOrder.class);
				// The order is read from data when the button is clicked, not when the row is
				// bound, and putExtra needs Mine_Order to be Serializable or Parcelable.
				Mine_Order order=data.get(position);//点击时传此条数据
				intent.putExtra("order", order);
				context.startActivity(intent);
			}
		});
		SimpleDateFormat simple =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		// createDate must hold epoch milliseconds as a decimal string, because parseLong throws on
		// anything else; the time is formatted in the device's default time zone.
		long time=Long.parseLong(buyTime);
		String time1=simple.format(time);
		holder.buyTime.setText(time1);
		holder.buyCode.setText(buyCode);
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView buyCode;//提货码
		public TextView buyPrice;//订单价格
		public TextView buyTime;//时间
		public TextView buyWay;//配货方式（到店自取）
		public Button completeButton;//完成订单
		public Button callService;
		public Button callShop;  //联系商家
		public TextView text_had_tihuo;//提货码已提取标志
		public TextView text_no_tihuo;//提货码未提取标志
		public ImageView img_had_ti_huo_line;//提取标志图片
	}

}
