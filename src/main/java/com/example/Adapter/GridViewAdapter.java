/*
 * Binds a list of ShouYeFruit products into grid cells. setDataForAdapter supplies the list, then
 * getView inflates or reuses a cell through its ViewHodler and fills in the name, sell price,
 * market price, a sold-out badge and a Picasso-loaded picture. The list must be set before the
 * grid asks for getCount, because every accessor reads it without a null check.
 */
package com.example.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.ShouYeFruit;
import com.example.songxianke.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private List<ShouYeFruit> xialas;

	private Context context;
	private LayoutInflater inflater;
	int i = 0;
	/**
	 * Holds the cell being bound. It is shared by all getView calls and reassigned on every call,
	 * so it only means something inside a single call.
	 */
	ViewHodler hodler = null;

	public GridViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference. The grid shows the new data only after the caller
	 * notifies the adapter of the change.
	 */
	public void setDataForAdapter(List<ShouYeFruit> xialas) {
		this.xialas = xialas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return xialas.size();
	}

	@Override
	public Object getItem(int position) {
		return xialas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means there is no cell to reuse. The code inflates one, looks up its
		// views once and stores them as the tag, so later reuses skip findViewById.
		if (convertView == null) {
			hodler = new ViewHodler();

			convertView = inflater.inflate(R.layout.item_lv_xialatu, null);
			hodler.tupianimage = (ImageView) (convertView
					.findViewById(R.id.shuiguotu_item));
			hodler.msimage = (ImageView) (convertView
					.findViewById(R.id.maiyi_songer_item));
			hodler.nameTv = (TextView) (convertView
					.findViewById(R.id.shuiguoming_item));
			hodler.jiageTv = (TextView) (convertView
					.findViewById(R.id.jiage_item));
			hodler.oldjgTv = (TextView) (convertView
					.findViewById(R.id.yuanxian_jiage_item));
			hodler.img_shouKong = (ImageView) convertView
					.findViewById(R.id.img_zhuye_hadshoukong);

			convertView.setTag(hodler);

		} else {
			Log.i("sdjfkdsfjkhjsdasd", "convertView=" + convertView);
			hodler = (ViewHodler) convertView.getTag();

		}

		// Any exception while binding, such as a position past the end of the list, is printed and
		// the cell is returned only partly filled.
		try {
			hodler.nameTv.setText(xialas.get(position).getProductName());

			hodler.jiageTv.setText("¥" + String.valueOf(xialas.get(position).getSellPrice() + "/份"));

			hodler.oldjgTv.setText("市场价："
					+ "¥"
					+ String.valueOf(xialas.get(position).getMarketPrice()
							+ "/份"));
			// A stock of zero shows the sold-out badge and positive stock hides it. A negative
			// value matches neither branch, so the badge keeps whatever visibility a reused cell
			// last had.
			if (xialas.get(position).getStockInventory() == 0) {

				hodler.img_shouKong.setVisibility(View.VISIBLE);
			} else if (xialas.get(position).getStockInventory() > 0) {

				hodler.img_shouKong.setVisibility(View.INVISIBLE);
			}

			// 下拉图片
			String imgUrl = "http://www.freshshop.example/shopAdmin"
					+ xialas.get(position).getIcon();
			Log.i("sklfjsarfuisdjkfjksd", imgUrl);
			// The picture is resized to 489 x 489 and bypasses Picasso's memory cache for both
			// reading and writing. The placeholder is also shown when the load fails.
			Picasso.with(context).load(imgUrl).resize(489, 489)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.placeholder(R.mipmap.zhanwei_pic)
					.error(R.mipmap.zhanwei_pic).into(hodler.tupianimage);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHodler {
		ImageView tupianimage;
		ImageView msimage;
		TextView nameTv;
		TextView jiageTv;
		TextView oldjgTv;
		ImageView img_shouKong;// 卖完了图片
	}
}
