/*
 * Fills a list of shops, one row per LocationInfo, with the name, a distance and an optional
 * badge. Row sizes are scaled from the screen metrics against a 1080-wide, 1920-high reference,
 * with the navigation bar height added to the screen height, and are set only when a row is first
 * inflated. The stored merchant id decides which row's name is highlighted, and the constructor's
 * i decides whether the badge can show at all. Each bind also starts a location lookup on the
 * given map, and tapping a row's image opens the store screen for that shop.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.example.Biz.FindMyLocation;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Biz.SaveClickMerchantId;
import com.example.Entity.LocationInfo;
import com.example.songxianke.R;
import com.example.songxianke.StoreActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class ShopLocationAdapter extends BaseAdapter {
	private Context context;
	private DisplayMetrics metrics;
	private AMap mLocationMap;
	private MapView mLocationView;
	private List<LocationInfo> shopList;
	private SaveClickMerchantId saveClickMerchantId;
	private float distence;
	/**
	 * Badge switch: only the value 1 lets getView show listIsCreating.
	 */
	private int aa = 0;

	public ShopLocationAdapter(Context context, DisplayMetrics metrics,
			AMap mLocationMap, MapView mLocationView,List<LocationInfo> shopList, int i) {
		super();
		this.context = context;
		this.metrics = metrics;
		this.mLocationMap = mLocationMap;
		this.mLocationView = mLocationView;
		this.shopList = shopList;
		saveClickMerchantId = new SaveClickMerchantId(context);
		this.aa = i;
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable if shopList changes order.
		return position;
	}

	/**
	 * Caches the child views in the row's tag so recycled rows skip findViewById and resizing.
	 */
	class ViewHodler {
		LinearLayout emptylayoutgray;
		LinearLayout emptylayoutright;
		ImageView listimag;
		ImageView listIsCreating;
		LinearLayout emptyLayoutBetween;
		LinearLayout adapterShopLayout;
		TextView tvName;
		TextView tvDistence;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final LocationInfo mShop = shopList.get(position);
		ViewHodler holder = null;

		if (convertView == null) {
			holder = new ViewHodler();
			GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
			int height = getNavigationBarHeight.getNavigationBarHeight(context);
			convertView = View.inflate(context, R.layout.adapter_shop, null);

			holder.emptylayoutgray = (LinearLayout) convertView
					.findViewById(R.id.emptylayoutgray);
			// Example: widthPixels 720 gives 720 * 12 / 1080 = 8 px; integer division drops the
			// fraction.
			holder.emptylayoutgray.getLayoutParams().width = metrics.widthPixels * 12 / 1080;

			holder.emptylayoutright = (LinearLayout) convertView
					.findViewById(R.id.emptylayoutright);
			// This width is divided by 1920, not 1080, so on a 1080-wide screen it is 1080 * 30 /
			// 1920 = 16 px.
			holder.emptylayoutright.getLayoutParams().width = metrics.widthPixels * 30 / 1920;

			holder.listimag = (ImageView) convertView
					.findViewById(R.id.listimg);
			holder.listimag.getLayoutParams().width = metrics.widthPixels * 90 / 1080;
			// With heightPixels 1776 and a 144 px navigation bar the sum is 1920, so the height is
			// 90 px.
			holder.listimag.getLayoutParams().height = (metrics.heightPixels + height)* 90 / 1920;

			holder.listIsCreating = (ImageView) convertView.findViewById(R.id.listiscreating);
			holder.listIsCreating.getLayoutParams().width = metrics.widthPixels * 153 / 1080;
			holder.listIsCreating.getLayoutParams().height = (metrics.heightPixels + height)* 39 / 1920;
			
			holder.emptyLayoutBetween = (LinearLayout) convertView.findViewById(R.id.emptylayoutbetween);
			holder.emptyLayoutBetween.getLayoutParams().width = metrics.widthPixels * 69 / 1920;

			holder.adapterShopLayout = (LinearLayout) convertView.findViewById(R.id.adaptershoplayout);
			holder.adapterShopLayout.getLayoutParams().height = (metrics.heightPixels + height)* 156 / 1920;

			holder.tvName = (TextView) convertView.findViewById(R.id.listshopname);
			holder.tvDistence = (TextView) convertView.findViewById(R.id.listdistence);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The selected flag is reset on every bind, so at most rows matching the stored id are
		// marked.
		if (mShop.getId().equals(saveClickMerchantId.getMerchantInformation()[0])) {
			mShop.setIsSelected(true);
		} else {
			mShop.setIsSelected(false);
		}
		// When no merchant id is stored the color is not set, so a recycled row keeps the color it
		// had before.
		if (saveClickMerchantId.getMerchantInformation()[0] != null) {//取到的数据不为空的话
				if (mShop.getId().equals(saveClickMerchantId
						.getMerchantInformation()[0]) && mShop.isSelected()) {
					holder.tvName.setTextColor(Color.parseColor("#ffd741"));//字体变色
				} else {
					holder.tvName.setTextColor(Color.parseColor("#696270"));//没有变色
				}
		}
		// The field is only scratch space for this bind.
		distence = mShop.getDistence();
		DecimalFormat mDecimalFormat=new DecimalFormat("##0.00");//需要保留两位
		// Metres are shown as metres below 1000 and as kilometres from 1000: 1534 becomes "1.53km"
		// and 850 becomes "850.00m".
		if (distence >= 1000) {
			distence = distence / 1000;

			String finaldistence = mDecimalFormat.format(distence);
			holder.tvDistence.setText(finaldistence + "km");

		} else {

			String finaldistence = mDecimalFormat.format(distence);
			holder.tvDistence.setText(finaldistence + "m");
		}
		holder.tvName.setText(mShop.getMerchantname());
		// Uses getDistance(), a string separate from getDistence(). Only an exact "0" shows the
		// badge, and null or empty hides it.
		if (aa  == 1) {
			if (mShop.getDistance() != null && !mShop.getDistance().equals("")) {
				if(mShop.getDistance().equals("0")){
					holder.listIsCreating.setVisibility(View.VISIBLE);
				}else{
					holder.listIsCreating.setVisibility(View.GONE);
				}
			} else {
				holder.listIsCreating.setVisibility(View.GONE);
			}
		} else {
			// When the adapter was made with any i other than 1, every row hides the badge.
			holder.listIsCreating.setVisibility(View.GONE);
		}

		FindMyLocation myLocation = new FindMyLocation(mLocationMap,
				mLocationView, context);
		// This runs on every bind, recycled or not, so scrolling starts a new location lookup for
		// each row shown.
		myLocation.StartFindMyLocation();
		holder.listimag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent shopInfoIntenet=new Intent(context,StoreActivity.class);
				// position is final so the listener opens the shop it was bound to; the
				// LocationInfo must be Serializable or the cast fails.
				shopInfoIntenet.putExtra("shopInfo", (Serializable) shopList.get(position));
				context.startActivity(shopInfoIntenet);
		
			}
		});
		return convertView;
	}

}
