/*
 * Feeds a list view with limited-purchase product rows, recycling row views through a tagged
 * holder. getView fills in the text and image, then picks which buttons show from the stock and
 * the item's rights value. It also wires the buy button and the row's detail click. A buy click
 * checks login and the purchase limit before sending a one-unit cart request and showing the wait
 * dialog. The handler closes the dialog and shows either an added toast or a message string
 * carried in the reply.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.AlertDialog.WaitDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.XianGouGoodsDetailsActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class XianGouAdapter extends BaseAdapter {
private List<AllFruitInfo> list;
private Context context;
private LayoutInflater inflater;
private HttpManger manger;
private SaveUserId saveUserId;
private WaitDialog dialog;
	public XianGouAdapter(Context context, List<AllFruitInfo> list) {
		super();
		this.list = list;
		this.context = context;
	inflater = LayoutInflater.from(context);
	manger = new HttpManger(handler, context);
	saveUserId = new SaveUserId(context);
	dialog = new WaitDialog(context);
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
		ViewHodler hodler;
		// A recycled row already holds its holder in the tag, so the lookups run only when a row
		// is first inflated.
		if(convertView == null){
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_yifen, null);
			hodler.img = (ImageView)convertView.findViewById(R.id.img);
			hodler.shoukong = (ImageView)convertView.findViewById(R.id.shoukong);
			hodler.name = (TextView)convertView.findViewById(R.id.name);
			hodler.miaoshu = (TextView)convertView.findViewById(R.id.miaoshu);
			hodler.oldprice = (TextView)convertView.findViewById(R.id.oldprice);
			hodler.price = (TextView)convertView.findViewById(R.id.price);
			hodler.qianggou = (Button)convertView.findViewById(R.id.quanggou);
			hodler.yigou = (Button)convertView.findViewById(R.id.yigou);
			hodler.shouqing = (Button)convertView.findViewById(R.id.shouqing);
			hodler.ll = (LinearLayout)convertView.findViewById(R.id.ll);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler)convertView.getTag();
		}
		final AllFruitInfo info = list.get(position);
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
		//根据库存和购买权限显示控件
		if(info.getStore() > 0){
			if(info.getRights().equals("0")){
				hodler.yigou.setVisibility(View.VISIBLE);
				hodler.qianggou.setVisibility(View.GONE);
			}else{
				hodler.yigou.setVisibility(View.GONE);
				hodler.qianggou.setVisibility(View.VISIBLE);
			}
			hodler.shouqing.setVisibility(View.GONE);
			hodler.shoukong.setVisibility(View.GONE);
		}else{
			hodler.qianggou.setVisibility(View.GONE);
			hodler.yigou.setVisibility(View.GONE);
			hodler.shoukong.setVisibility(View.VISIBLE);
			hodler.shouqing.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every call so a recycled row acts on the item now at its
		// position.
		hodler.qianggou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")){
					Intent intent = new Intent(context,Login_Activity.class);
					context.startActivity(intent);
				}else{
					//比较购买权限与购物车现有数量的大小
					if(Integer.parseInt(info.getRights()) >= Integer.parseInt(info.getCartNum())){	
					manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);
					dialog.show();
					}else{
						ToastUtil.toast(context, "此商品已超过购买限制");
					}
				}
				
			}
		});
		hodler.ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,XianGouGoodsDetailsActivity.class);
				intent.putExtra("info", info);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Declared after the constructor but initialized before its body, so HttpManger gets a
	 * non-null Handler. Every message dismisses the dialog if it is showing.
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
			case 8:
				// what 8 carries its text in the message data under "msg"; null or empty text
				// shows no toast.
				String msgString = msg.getData().getString("msg");
				if(msgString != null && !msgString.equals("")){
					ToastUtil.toast(context, msgString);
				}
				break;
			default:
				break;
			}
		};
	};
	class ViewHodler{
		ImageView img,shoukong;
		TextView name,miaoshu,oldprice,price;
		Button qianggou,yigou,shouqing;
		LinearLayout ll;
	}
}
