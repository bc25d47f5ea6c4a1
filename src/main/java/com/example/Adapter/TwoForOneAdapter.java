/*
 * Feeds a list view with product rows that let the user add or remove single units of an item and
 * see how many they hold. Each getView call inflates a new row and restores the saved count from
 * rowCounts. It then fills in the text and image and attaches add, remove and detail listeners
 * bound to that row's holder and item. The add and remove clicks send the cart request and update
 * num and rowCounts at once, without waiting for the reply. The handler only closes the wait
 * dialog and shows a toast for what 9.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.AlertDialog.WaitDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.GoodsFruitActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists products with the same layout as ShouYepAdapter, but each item keeps its cart count in
 * rowCounts, shown in its row's num view.
 */
public class TwoForOneAdapter extends BaseAdapter {
	private Context context;
	private List<AllFruitInfo> list;
	private LayoutInflater inflater;
	private SaveUserId saveUserId;
	private HttpManger manger;
	private WaitDialog dialog;
	/**
	 * Shared by all rows. It only holds the last value computed by a click, which is written back
	 * to that row's num and rowCounts entry.
	 */
	private int cartCount = 0;
	/**
	 * Per-item counts keyed by the item object, so a redrawn row can show the count the user
	 * reached earlier.
	 */
	private Map<AllFruitInfo, Integer> rowCounts = new HashMap<AllFruitInfo, Integer>();
	
	public TwoForOneAdapter(Context context, List<AllFruitInfo> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		saveUserId = new SaveUserId(context);
		manger = new HttpManger(handler, context);
		dialog = new WaitDialog(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of failing.
		return list != null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is inflated fresh and convertView is never reused. Each holder therefore
		// belongs to exactly one row, and its num starts from the count kept for that item.
		final ViewHodler hodler = new ViewHodler();
		convertView = inflater.inflate(R.layout.adapter_shouyep, null);
		hodler.img = (ImageView)convertView.findViewById(R.id.img) ;
		hodler.img1 = (ImageView)convertView.findViewById(R.id.img1);
		hodler.jia = (ImageView)convertView.findViewById(R.id.jia);
		hodler.jian =(ImageView)convertView.findViewById(R.id.jian);
		hodler.tianjia = (ImageView)convertView.findViewById(R.id.tianjia);
		hodler.name = (TextView)convertView.findViewById(R.id.name);
		hodler.miaoshu = (TextView)convertView.findViewById(R.id.miaoshu);
		hodler.oldprice = (TextView)convertView.findViewById(R.id.oldprice);
		hodler.price = (TextView)convertView.findViewById(R.id.price);
		hodler.ll = (LinearLayout)convertView.findViewById(R.id.ll);
		hodler.num = (TextView)convertView.findViewById(R.id.num);
		final AllFruitInfo info = list.get(position);
		Integer savedCount = rowCounts.get(info);
		// Items never clicked have no entry and keep the layout's default num and jian state.
		if(savedCount != null){
			hodler.jian.setVisibility(View.VISIBLE);
			hodler.num.setVisibility(View.VISIBLE);
			hodler.num.setText(""+savedCount);
		}
		if(info.getProductname() != null && !info.getProductname().equals("")){
			hodler.name.setText(info.getProductname());
			}
			if(info.getSellprice() != null && !info.getSellprice().equals("")){
				hodler.price.setText("￥"+info.getSellprice());
			}
			if(info.getMarketprice() != null && !info.getMarketprice().equals("")){
				hodler.oldprice.setText("市场价：￥"+info.getMarketprice()+"/份");
			}
			if(info.getLabel() != null && !info.getLabel().equals("")){
				hodler.miaoshu.setText(info.getLabel());
			}
			if(info.getTitleImg() != null && !info.getTitleImg().equals("")){
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(hodler.img, "http://phone.shop.example"+info.getTitleImg());
			}
			hodler.jia.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Here the login check and the request both use entry 6 of the stored user
					// data.
					if(saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")){
						Intent intent = new Intent(context,Login_Activity.class);
						context.startActivity(intent);
					}else{
					manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);
					dialog.show();
					hodler.jian.setVisibility(View.VISIBLE);
					hodler.num.setVisibility(View.VISIBLE);
					// The next count is read back from the displayed text: num showing 2 gives 3,
					// which is then shown and saved.
					cartCount = Integer.parseInt(hodler.num.getText().toString().trim()) + 1;
					hodler.num.setText(""+cartCount);
					rowCounts.put(info, cartCount);
				}
				}
			});
			//库存大于0显示按钮否则显示售罄
			if(info.getStore() > 0){
				hodler.img1.setVisibility(View.GONE);
				hodler.tianjia.setVisibility(View.GONE);
				hodler.jia.setVisibility(View.VISIBLE);
			}else{
				hodler.jia.setVisibility(View.GONE);
				hodler.tianjia.setVisibility(View.VISIBLE);
				hodler.img1.setVisibility(View.VISIBLE);
			}
			hodler.jian.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A count of 0 blocks removal. From 1, the row shows and saves 0, and because
					// the entry stays, a later redraw still shows num and jian with 0.
					if(Integer.parseInt(hodler.num.getText().toString().trim()) > 0){
						manger.addCar(info.getId(), "-1", saveUserId.getUserId()[6], 2);
						cartCount = Integer.parseInt(hodler.num.getText().toString().trim()) - 1;
						hodler.num.setText(""+cartCount);
						rowCounts.put(info, cartCount);
						dialog.show();
					}
				}
			});
			hodler.ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,GoodsFruitActivity.class);
					intent.putExtra("info", info);
					context.startActivity(intent);
				}
			});
		return convertView;
	}
	class ViewHodler{
		ImageView img,img1,jian,jia,tianjia;
		TextView name,miaoshu,oldprice,price,num;
		LinearLayout ll;
	}
	/**
	 * Built as a field initializer, so it exists before the constructor hands it to HttpManger.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			switch (msg.what) {
			case 9:
				ToastUtil.toast(context, "加入购物车");
				break;

			default:
				break;
			}
		};
	};
}
