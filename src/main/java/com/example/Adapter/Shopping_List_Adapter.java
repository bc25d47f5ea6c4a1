/*
 * Shows the shopping cart in a ListView, one row per AllFruitInfo in the list passed to the
 * constructor, and keeps mApplication.list in step with that list by index. The plus and minus
 * buttons change a row's count locally first, then send the change through HttpManger.addCar.
 * upDateView then rewrites the visible row and recomputes the total sell price and the amount
 * saved into the two TextViews. The delete button asks for confirmation, tells the server, removes
 * the row from both lists and recomputes the totals. After each change a "com.shoppingcart.size"
 * broadcast reports whether the cart still has rows.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.Fruit;
import com.example.Fragment.Fragment_shoppingCart;
import com.example.MyView.RecycleImageView;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.GoodsFruitActivity;
import com.example.activity.XianGouGoodsDetailsActivity;
import com.example.songxianke.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description  购物车的adapter
 *
 */
public class Shopping_List_Adapter extends BaseAdapter {

	private Context context;
	private List<Fruit> data;
	private LayoutInflater inflater;

	private ListView Shopping_Cart_list;// 这里使用listView布局的方式
	private DisplayMetrics metrics;// 分辨率

	private MineApplication mApplication;
	/**
	 * Written only by the totals passes in upDateView and the delete dialog.
	 */
	private TextView paySell,paySellOff;//总价
	/**
	 * Used as a running sum during one totals pass, then reset to zero, so it holds nothing
	 * between passes.
	 */
	private BigDecimal youhui_price;//优惠价和总价
	/**
	 * Shared between getView and deleteFruit: it points at the holder of the row that getView
	 * bound most recently.
	 */
	private ViewHolder holder = null;
	private Fragment_shoppingCart fragment_shoppingCart;//购物车主页
	/**
	 * Backs the rows. Every change of count or removal is mirrored at the same index in
	 * mApplication.list, so the two lists must stay the same length and order.
	 */
	List<AllFruitInfo> list;
	private HttpManger manger;
	private SaveUserId saveUserId;

	/** The row whose + went to the server last, until the server answers. */
	private int raisedRow = -1;

	/**
	 * Only message 8, a refused change, is handled: a non-empty "msg" string from HttpManger is
	 * shown as a toast, and a refused + is taken back so the row and totals keep the server's count.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				String url = msg.getData().getString("msg");
				if (!(url == null || url.equals(""))) {
					ToastUtil.toast(context, url);
				}
				// The bounds check covers a row that is no longer at that index. Delete and minus
				// set raisedRow to -1, so a reply after them only shows the toast.
				if (raisedRow >= 0 && raisedRow < list.size()) {
					int value = Integer.parseInt(list.get(raisedRow).getItemnum()) - 1;
					list.get(raisedRow).setItemnum("" + value);
					mApplication.list.get(raisedRow).setItemnum("" + value);
					upDateView(raisedRow);
					raisedRow = -1;
				}
				break;
			}
		};
	};

	public Shopping_List_Adapter(MineApplication app, Context context,
			DisplayMetrics metrics, ListView Shopping_Cart_list,
			TextView paySell, TextView paySellOff,Fragment_shoppingCart fragment_shoppingCart,List<AllFruitInfo> list) {
		super();
		this.context = context;
		this.metrics = metrics;
		this.Shopping_Cart_list = Shopping_Cart_list;
		this.paySell = paySell;
		this.paySellOff = paySellOff;
		this.fragment_shoppingCart = fragment_shoppingCart;
		this.mApplication = app;
		// Only getFruitList reads this; the rows come from list.
		data = app.shoppingCartList;
		youhui_price = new BigDecimal("0");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		// Server replies come back as messages to the handler above.
		manger = new HttpManger(handler, context);
		saveUserId = new SaveUserId(context);
	}
	
	/**
	 * 发送广播
	 */
	private void sendBroadCast(Context mContext){
		Intent intent=new Intent();//intent没有指定目标对象
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加标志
		intent.setAction("com.shoppingcart.size");//设置广播接收
		// Receivers learn only whether the cart is empty, not how many rows it has.
		if(list.size()>0){
			intent.putExtra("isBigZero", true);
		}else{
			intent.putExtra("isBigZero", false);
		}
		mContext.sendBroadcast(intent);//发送广播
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
	
	/**
	 * Counts getView calls, only for the log line below.
	 */
	int i = 0 ;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		i ++;
		Log.i("sadgsagdhj", i+"");
		// Kept for upDateView. The listeners below still read position when they are clicked.
		final int pos = position;
		// A recycled row already carries its holder as its tag, so the lookups run only for
		// freshly inflated rows.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.adapter_adapter_shopping_list, null);
			holder.img_kong = (RecycleImageView) convertView.findViewById(R.id.image_cart_kong);
			//文字
			holder.fruit_name = (TextView) convertView
					.findViewById(R.id.shopping_cart_fruit_name);
			holder.fruit_price = (TextView) convertView
					.findViewById(R.id.shopping_cart_fruit_price);
			holder.fruit_price_market = (TextView) convertView
					.findViewById(R.id.shopping_cart_fruit_price_market);
			holder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.shopping_cart_item);
			// Row height scales with the screen height in integer math, for example 1920 px gives
			// 420 and 1280 px gives 280.
			holder.item_layout.getLayoutParams().height = (int) (metrics.heightPixels * 420 / 1920);
			// 加减按钮
			holder.addButton = (RecycleImageView) convertView
					.findViewById(R.id.shopping_cart_add);
			holder.substract = (RecycleImageView) convertView
					.findViewById(R.id.shopping_cart_subtract);
			holder.fruitNumber = (EditText) convertView
					.findViewById(R.id.shopping_cart_fruit_number);
			holder.delete = (Button) convertView
					.findViewById(R.id.shopping_cart_fruit_delete);
			holder.maiyi = (ImageView) convertView.findViewById(R.id.maiyi);
			//图片
			holder.fruit_img = (RecycleImageView) convertView
					.findViewById(R.id.shopping_cart_fruit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.i("wodeceshi ", "getView " + Shopping_Cart_list.getChildAt(position));
		final AllFruitInfo info = list.get(position);

		// A store of 0 shows the img_kong overlay. Rows with a store of 0 are also left out of the
		// totals.
		if (info.getStore() == 0) {
			holder.img_kong.setVisibility(View.VISIBLE);
		} else if (info.getStore() > 0) {
			holder.img_kong.setVisibility(View.INVISIBLE);
		}

		if (info.getGroups().equals("4")) {
			holder.maiyi.setVisibility(View.VISIBLE);
		} else {
			holder.maiyi.setVisibility(View.GONE);
		}
		
		// Group "9" rows cannot change their count or be deleted. Both branches set every control
		// because a recycled view may still carry the other state.
		if(info.getGroups().equals("9")){
			holder.addButton.setEnabled(false);
			holder.substract.setEnabled(false);
			holder.delete.setVisibility(View.GONE);
		}else{
			holder.addButton.setEnabled(true);
			holder.substract.setEnabled(true);
			holder.delete.setVisibility(View.VISIBLE);
		}

		// 让view的文字内容有相对应的内容
		// 数量
		holder.fruitNumber.setText(info.getItemnum());
		// 售价
		holder.fruit_price.setText("¥" + info.getSellprice() + "元/份");
		// 市场价格
		holder.fruit_price_market
				.setText("¥" + info.getMarketprice() + "元/份");
		// 水果名称
		holder.fruit_name.setText(info.getProductname());
		// 图片
		String img_url = info.getTitleImg();
		String url = "http://phone.fruitshop.example" + img_url;
		// Loads the image at 390x390 and shows the placeholder while it loads and on failure. The
		// memory cache is skipped.
		Glide.with(context).load(url)
				.override(390, 390).placeholder(R.mipmap.zhanwei_pic)
				.error(R.mipmap.zhanwei_pic).fitCenter()
				.skipMemoryCache(true).into(holder.fruit_img);

		holder.fruit_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Group "5" opens XianGouGoodsDetailsActivity and group "9" opens nothing. Every
				// other group opens GoodsFruitActivity with page "zhuye".
				if (list.get(position).getGroups().equals("5")) {
					Intent intent = new Intent(context,
							XianGouGoodsDetailsActivity.class);
					intent.putExtra("info", list.get(position));
					context.startActivity(intent);
				} else {
					if(list.get(position).getGroups().equals("9")){
						
					}else{
						Intent ii = new Intent(context, GoodsFruitActivity.class);
						ii.putExtra("page", "zhuye");
						ii.putExtra("info", list.get(position));
						context.startActivity(ii);	
					}
			}		
		}
		});

		holder.addButton.setOnClickListener(new View.OnClickListener() {// 加号按钮

					@Override
					public void onClick(View v) {
						// Group "5" is capped by getRights. For example, rights "3" and a count of
						// "3" give a value of 4, and 3 >= 4 fails, so nothing changes and no
						// request is sent, though upDateView still runs. Other groups have no cap.
						if (info.getGroups().equals("5")) {
							int value = Integer.parseInt(list.get(position)
									.getItemnum()) + 1;

							if (Integer.parseInt(info.getRights()) >= value) {
								list.get(position).setItemnum("" + value);
								mApplication.list.get(position).setItemnum("" + value);

								// Set before the request so that a refused reply (message 8) can
								// take this step back.
								raisedRow = position;
								manger.addCar(info.getId(), "1",
										saveUserId.getUserId()[6], 1);
							}
						} else {
							int value = Integer.parseInt(list.get(position)
									.getItemnum()) + 1;
							list.get(position).setItemnum("" + value);
							mApplication.list.get(position).setItemnum("" + value);
							raisedRow = position;
							manger.addCar(info.getId(), "1",
									saveUserId.getUserId()[6], 1);
						}

						upDateView(pos);
					}
				});

		holder.substract.setOnClickListener(new View.OnClickListener() {// 减号按钮
					@Override
					public void onClick(View v) {
						// The count never drops below 1. At 1 the count is rewritten as "1" in
						// list only, no request is sent, and nothing is taken back later.
						if (Integer.parseInt(list.get(position).getItemnum()) > 1) {
							int value = Integer.parseInt(list.get(position)
									.getItemnum()) - 1;
							list.get(position).setItemnum("" + value);
							mApplication.list.get(position).setItemnum("" + value);
							// Clears any pending plus, so message 8 after a minus does not change
							// counts.
							raisedRow = -1;
							manger.addCar(info.getId(), "-1",
									saveUserId.getUserId()[6], 2);
						} else {
							list.get(position).setItemnum("1");
						}

						// 更新改变的view
						upDateView(pos);
					}
				});

		// Must run after holder is set for this row, because deleteFruit binds the delete button
		// through that field.
		deleteFruit(position);

		return convertView;

	}

	/**
	 * @see 购物车中的每一项
	 */
	class ViewHolder {
		private TextView fruit_name;//水果名字
		private TextView fruit_price;//现价
		private TextView fruit_price_market;//原价
		private EditText fruitNumber;//个数
		private RecycleImageView addButton, substract;//添加和减少数量
		private Button delete;//删除该页
		private RecycleImageView fruit_img;//水果图片
		private LinearLayout item_layout;//列表各项
		private ImageView maiyi;//买赠
		/**
		 * Shown when the product's store is 0.
		 */
		private RecycleImageView img_kong;
	}

	/**
	 * 点击删除按钮之后购物车中的水果删除
	 * 
	 * @param position
	 */
	public void deleteFruit(final int position) {
		// Binds the button of whatever row getView set in holder, so this method is only
		// meaningful when called right after that assignment.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDeleteDialog(list.get(position).getProductname(), position); // 调用删除，是否删除的界面

			}
		});
	}

	/**
	 * @Description 是否删除购物车中的商品。
	 */
	private void setDeleteDialog(String fruit_name, final int position) {

		// Reuses a three-text layout as title, confirm and cancel. The texts are set below.
		View v = LayoutInflater.from(mApplication.getApplicationContext()).inflate(
				R.layout.dialog_information_sex, null);// 通过LayoutInflater获

		TextView tv_title = (TextView) v.findViewById(R.id.gender_title);
		tv_title.setText("确定删除" + fruit_name + "吗?");
		TextView tv_ok = (TextView) v.findViewById(R.id.gender_boy);
		tv_ok.setText("确定");

		TextView tv_off = (TextView) v.findViewById(R.id.gender_gril);
		tv_off.setText("取消");

		// 创建dialog
		final DialogAll mydialog = new DialogAll(context, 0, 0, v,
				R.style.DialogTheme);
		mydialog.show();

		// 点击事件
		tv_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mydialog.dismiss();
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sent before the removal, while position still points at this row.
				manger.deteleCarFriut(list.get(position).getId(), saveUserId.getUserId()[6]);
				// Both lists lose the same index to stay aligned. Rows after it shift up by one.
				list.remove(position);
				mApplication.list.remove(position);
				raisedRow = -1;

				if (list.size() == 0) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.sendBroadcast(intent);
				}

				// Reports the new empty or non-empty state to receivers.
				sendBroadCast(context);
				
				// 总价跟新
				BigDecimal totalpric = new BigDecimal("0");

				Log.i("sdjkfdsjfhjksdf", (position+1)+"");
				// Sums only rows whose store is above 0. For example, sell "12.5", market "15" and
				// count 2 give 25.0 toward the total and 30 - 25.0 = 5.0 toward the saving.
				for (int i = 0; i < list.size(); i++) {
					AllFruitInfo fruit = list.get(i);

					if (fruit.getStore() > 0) {

						int listFruitNumber = Integer.parseInt(list.get(i)
								.getItemnum());// 数量
						BigDecimal listNumber = new BigDecimal(listFruitNumber
								+ "");
						BigDecimal listpric = new BigDecimal(list.get(i)
								.getSellprice()); // 售价
						BigDecimal big_everyFruiyPrice = listpric
								.multiply(listNumber);

						BigDecimal everyFruitMarketPrice = new BigDecimal(list
								.get(i).getMarketprice());// 市场价
						BigDecimal ereryFruit_totlaMarketPrice = everyFruitMarketPrice
								.multiply(listNumber);

						youhui_price = youhui_price.add(ereryFruit_totlaMarketPrice.subtract(big_everyFruiyPrice));

						totalpric = totalpric.add(big_everyFruiyPrice);// 改价格。
					}

				}

				// 跟新view的价格
				paySell.setText("¥" + totalpric);
				paySellOff.setText("(已优惠: "
						+ String.valueOf(youhui_price) + ")");

				// Reset so that the next pass starts its sum from zero.
				youhui_price = new BigDecimal("0");
				// Rebinds all rows so that their listeners capture the shifted positions.
				notifyDataSetChanged();

				mydialog.dismiss();

			}
		});

	}





	/**
	 * Returns app.shoppingCartList as captured in the constructor, not the rows shown.
	 */
	public List<Fruit> getFruitList() {
		return data;
	}

	/**
	 * @Description 跟新数据的view界面
	 */
	private void upDateView(final int itemIndex) {
		// getChildAt counts from the first visible row. For example, with first visible 3 and item
		// 5, the row is child 2. An off-screen row gives null, so only the totals change, and
		// getView shows the new count when the row scrolls back.
		int visiblePosition = Shopping_Cart_list.getFirstVisiblePosition();
		   /*即将要更新的Item position - 显示的第一个Item的position*/
		// 然后调用ListView.getChildAt(index)即可得到要更新的view.
	   View view = Shopping_Cart_list.getChildAt(itemIndex - visiblePosition);  
		ViewHolder viewHolder = new ViewHolder();
		AllFruitInfo fruit = list.get(itemIndex);

		if (view != null) {
		// 文字控件
		viewHolder.fruit_name = (TextView) view.findViewById(R.id.shopping_cart_fruit_name);
		viewHolder.fruit_price = (TextView) view.findViewById(R.id.shopping_cart_fruit_price);
		viewHolder.fruit_price_market = (TextView) view.findViewById(R.id.shopping_cart_fruit_price_market);
		viewHolder.item_layout = (LinearLayout) view.findViewById(R.id.shopping_cart_item);
		// Height uses the same screen-relative formula as getView.
		viewHolder.item_layout.getLayoutParams().height = (int) (metrics.heightPixels * 420 / 1920);

		// 加减按钮
		viewHolder.addButton = (RecycleImageView) view.findViewById(R.id.shopping_cart_add);
		viewHolder.substract = (RecycleImageView) view.findViewById(R.id.shopping_cart_subtract);
		viewHolder.fruitNumber = (EditText) view.findViewById(R.id.shopping_cart_fruit_number);
		viewHolder.delete = (Button) view.findViewById(R.id.shopping_cart_fruit_delete);
		// 图片
		viewHolder.fruit_img = (RecycleImageView) view.findViewById(R.id.shopping_cart_fruit);

		// 数量改变
		viewHolder.fruitNumber.setText("" + fruit.getItemnum());
		}

		list.set(itemIndex, fruit);

		// 总价跟新
		BigDecimal totalpric = new BigDecimal(0);
		
		// Same totals rule as the delete dialog: only rows with a store above 0, sell price times
		// count, and saving equal to market total minus sell total.
		for (int i = 0; i < list.size(); i++) {
			AllFruitInfo fruit1 = list.get(i);

			if (fruit1.getStore() > 0) {
				int listFruitNumber = Integer.parseInt(list.get(i)
						.getItemnum());// 数量
				BigDecimal listNumber = new BigDecimal(listFruitNumber + "");
				BigDecimal listpric = new BigDecimal(list.get(i)
						.getSellprice()); // 售价
				BigDecimal big_everyFruiyPrice = listpric
						.multiply(listNumber);

				BigDecimal everyFruitMarketPrice = new BigDecimal(list
						.get(i).getMarketprice());// 市场价
				BigDecimal ereryFruit_totlaMarketPrice = everyFruitMarketPrice
						.multiply(listNumber);

				youhui_price = youhui_price
						.add(ereryFruit_totlaMarketPrice
								.subtract(big_everyFruiyPrice));

				totalpric = totalpric.add(big_everyFruiyPrice);// 改价格。
			}
		}

		//修改广播
		sendBroadCast(context);
		

		// 跟新view的价格
		paySell.setText("¥" + totalpric);
		paySellOff.setText("(已优惠: " + youhui_price + ")");

		// Reset so that the next pass starts its sum from zero.
		youhui_price = new BigDecimal("0");

	}


	
}
