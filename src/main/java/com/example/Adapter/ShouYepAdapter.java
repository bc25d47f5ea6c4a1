/*
 * Builds one product card view for a single item and keeps that item's cart count in memory.
 * getView inflates the card and fills in the name, prices, label and image. It also wires the add,
 * remove and detail clicks, and the add and remove clicks send a cart request through HttpManger
 * behind a wait dialog. The handler receives the replies, closes the dialog and moves cartCount up
 * or down, then redraws num. num and jian are fields set inside getView, so getView must run
 * before any reply arrives, and the handler updates the views from the latest getView call.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ShouYepAdapter {
	private Context context;
public LayoutInflater inflater;
private AllFruitInfo info;
private ImageView jia,jian;
private SaveUserId saveUserId;
private HttpManger manger;
private WaitDialog dialog;
private TextView num;
/**
 * Starts at 0 and changes only in the handler, so the shown count moves after the server reply,
 * not on the click itself.
 */
private int cartCount ;
	public ShouYepAdapter(Context context, AllFruitInfo info) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.info = info;
		saveUserId = new SaveUserId(context);
		// handler is declared further down, but as a field initializer it is set before this
		// constructor body runs, so HttpManger gets a non-null Handler.
		manger = new HttpManger(handler, context);
		dialog = new WaitDialog(context);
	}

	public View getView() {
		View view = inflater.inflate(R.layout.adapter_shouyep, null);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll);
		ImageView img = (ImageView)view.findViewById(R.id.img) ;
		ImageView maiyizengyi = (ImageView)view.findViewById(R.id.maiyizengyi);
		jian = (ImageView)view.findViewById(R.id.jian);
		jia = (ImageView)view.findViewById(R.id.jia);
		ImageView tianjia = (ImageView)view.findViewById(R.id.tianjia);
		ImageView img1 = (ImageView)view.findViewById(R.id.img1);
		TextView name = (TextView)view.findViewById(R.id.name);
		TextView miaoshu = (TextView)view.findViewById(R.id.miaoshu);
		TextView oldprice = (TextView)view.findViewById(R.id.oldprice);
		TextView price = (TextView)view.findViewById(R.id.price);
		num = (TextView)view.findViewById(R.id.num);
		if(info.getProductname() != null && !info.getProductname().equals("")){
		name.setText(info.getProductname());
		}
		if(info.getSellprice() != null && !info.getSellprice().equals("")){
			price.setText("￥"+info.getSellprice());
		}
		if(info.getMarketprice() != null && !info.getMarketprice().equals("")){
			oldprice.setText("市场价：￥"+info.getMarketprice()+"/份");
		}
		if(info.getLabel() != null && !info.getLabel().equals("")){
			miaoshu.setText(info.getLabel());
		}
		if(info.getTitleImg() != null && !info.getTitleImg().equals("")){
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(img, "http://phone.shop.example"+info.getTitleImg());
		}
		if(info.getGroups().equals("4")){
			maiyizengyi.setVisibility(View.VISIBLE);
		}else{
			maiyizengyi.setVisibility(View.GONE);
		}
		// With stock, the add button shows and the sold-out images hide. With none, only the
		// sold-out images show and no add listener is attached.
		if(info.getStore() > 0){
			img1.setVisibility(View.GONE);
			tianjia.setVisibility(View.GONE);
			jia.setVisibility(View.VISIBLE);
			jia.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null or empty first user entry counts as logged out and opens login
					// instead of sending a request.
					if(saveUserId.getUserId()[0] == null || saveUserId.getUserId()[0].equals("")){
						Intent intent = new Intent(context,Login_Activity.class);
						context.startActivity(intent);
					}else{
						// Stock caps the count held here: with store 3 and cartCount 3, the click
						// only shows a toast.
						if(info.getStore()>cartCount){
							dialog.show();
							manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);
						}else{
							ToastUtil.toast(context, "没有更所库存啦");
						}
						
					}
				}
			});
			
			
		}else{
		img1.setVisibility(View.VISIBLE);
		tianjia.setVisibility(View.VISIBLE);
		jia.setVisibility(View.GONE);
		}
		jian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removal is sent only while the held count is above zero.
				if(cartCount>0){
					dialog.show();
					manger.addCar(info.getId(), "-1", saveUserId.getUserId()[6], 2);
				}
			}
		});
		ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GoodsFruitActivity.class);
				intent.putExtra("info", info);
				context.startActivity(intent);
			}
		});
		return view;
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			switch (msg.what) {
			case 9:
				cartCount = cartCount +1;
				if(cartCount>=0){
					num.setVisibility(View.VISIBLE);
					jian.setVisibility(View.VISIBLE);
				}
				num.setText(""+cartCount);
				ToastUtil.toast(context, "加入购物车");
				break;
				case 10:
					// Lowers the count but never below zero: 1 becomes 0, and a further what 10
					// leaves it at 0.
					if(cartCount>0){	
						cartCount =cartCount - 1;
						num.setText(""+cartCount);
					}
					break;
			default:
				break;
			}
		};
	};
}
