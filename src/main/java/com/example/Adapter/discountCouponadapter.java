/*
 * Binds DiscountCoupon entries to list rows, one row per coupon, showing two images and three
 * texts. Each getView reuses a row's cached holder when it can and sets every view from the coupon
 * at that position. The check image follows the coupon's checkbuttonImg, so the row changes only
 * when the screen alters that field and the list is redrawn.
 */
package com.example.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.DiscountCoupon;
import com.example.songxianke.R;

import java.util.List;

/**
 * Coupon rows of MineDiscountCoupon: the ticket picture, name, range, validity and the check
 * image that the screen flips on a tap.
 */
public class discountCouponadapter extends BaseAdapter {
	private List<DiscountCoupon> list;
	private Context context;
	private DisplayMetrics metrics;
	private LayoutInflater inflater;

	public discountCouponadapter(List<DiscountCoupon> list, Context context, DisplayMetrics metrics) {
		this.list = list;
		this.context = context;
		this.metrics = metrics;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null: there is no null guard here, unlike the other adapters.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// The first use of a row inflates it and stores its five views in the tag. Later binds
		// read them back from the tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_discount_coupon_adapter, null);
			hodler.ticket = (ImageView) convertView.findViewById(R.id.coupon_state);
			hodler.name = (TextView) convertView.findViewById(R.id.title);
			hodler.range = (TextView) convertView.findViewById(R.id.coupon_text);
			hodler.validity = (TextView) convertView.findViewById(R.id.validity);
			hodler.check = (ImageView) convertView.findViewById(R.id.img_checkButton);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		DiscountCoupon coupon = list.get(position);
		// Both images are resource ids. All five views are set on every bind, so a recycled row
		// never keeps another coupon's content.
		hodler.ticket.setImageResource(coupon.getTicketImg());
		hodler.name.setText(coupon.getName());
		hodler.range.setText(coupon.getRange());
		hodler.validity.setText(coupon.getValidity());
		// Redrawing after checkbuttonImg is swapped is what shows the new checked state.
		hodler.check.setImageResource(coupon.getCheckbuttonImg());
		return convertView;
	}

	class ViewHodler {
		ImageView ticket, check;
		TextView name, range, validity;
	}
}
