/*
 * Shows the chosen products in a checkout list, with one pay_fruit_list row per AllFruitInfo
 * giving its name, sell price, market price and a fixed quantity of one. addDataToList fills the
 * adapter's own list, which getCount, getItem and getView all read. Row sizes are scaled from a
 * 1080×1920 design using the screen metrics plus the navigation bar height.
 */
package com.example.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.AllFruitInfo;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;

/*用于商品选择后结算系列商品时的listview
 * 没有删除,减少足够数量的按钮
 * */
public class PayGroupFruitAdapter extends BaseAdapter{

	private  List<AllFruitInfo> list;
	private Context context;
	Holder holder =null;
	private DisplayMetrics metrics;
	
	public PayGroupFruitAdapter(Context context, DisplayMetrics metrics) {
		this.context = context;
		this.metrics =metrics;
		list = new ArrayList<AllFruitInfo>();	
	}
	
	//setData
	public void  addDataToList(List<AllFruitInfo> list2){
		
		if(list.size()==0){
			
			list.addAll(list2);
			
		}else{
	 		list.clear();
			list.addAll(list2);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
		 int navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(context);
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.pay_fruit_list, null);
			holder=new Holder();
			holder.favorableImage =(ImageView)convertView.findViewById(R.id.pay_fruit_favorable);
			// Sizes use integer scaling from the design: with heightPixels 1800 and a 120 px
			// navigation bar the image is 1920*39/1920 = 39 px tall, and on a 1080 px wide screen
			// it is 153 px wide. The division floors, so a total height of 1280 gives 26 px.
			holder.favorableImage.getLayoutParams().height= (metrics.heightPixels+navigationBarHeight)*39/1920;
			holder.favorableImage.getLayoutParams().width= metrics.widthPixels*153/1080;
			holder.payFruitListLayout =(LinearLayout)convertView.findViewById(R.id.pay_fruit_list);
			// Sizes are set only on inflate, and recycled rows keep them; with the same 1920 total
			// height, the row is 200 px tall.
			holder.payFruitListLayout.getLayoutParams().height =(metrics.heightPixels+navigationBarHeight)*200/1920;
			holder.fruitName =(TextView)convertView.findViewById(R.id.pay_fruit_name);
			holder.fruitPresentPrice =(TextView)convertView.findViewById(R.id.pay_fruit_sell);
			holder.oldPrice =(TextView)convertView.findViewById(R.id.pay_fruit_selloff);
			holder.fruitNumber =(TextView)convertView.findViewById(R.id.pay_fruit_number);
			holder.line_listView_item_xianTiao = (LinearLayout) convertView.findViewById(R.id.list_item_xian_tiao); 
			convertView.setTag(holder); 
		}
		// holder is a shared field, reloaded from the tag on both paths so that it refers to this
		// row's views.
		holder =(Holder)convertView.getTag();
		
		// The divider is hidden when there is exactly one item and shown otherwise.
		if(list.size()==1){
			holder.line_listView_item_xianTiao.setVisibility(View.INVISIBLE);
		}else{
			holder.line_listView_item_xianTiao.setVisibility(View.VISIBLE);
		}
		
		holder.fruitName.setText(list.get(position).getProductname());
		holder.fruitPresentPrice.setText("¥"+list.get(position).getSellprice()+"/份");
		holder.oldPrice.setText("市场价：¥"+list.get(position).getMarketprice()+"/份");
		// The quantity is always shown as one, whatever the item holds.
		holder.fruitNumber.setText("x"+"1");
	
		return convertView;
	}
	
	public class Holder {
		private ImageView favorableImage;
		private TextView fruitName;
		private TextView fruitPresentPrice;
		private TextView oldPrice;
		private TextView fruitNumber;
		private LinearLayout payFruitListLayout;
		private LinearLayout line_listView_item_xianTiao;
	}

}
