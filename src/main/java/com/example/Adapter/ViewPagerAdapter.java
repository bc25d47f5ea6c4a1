package com.example.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the first-run guide: one ImageView per page, in list order.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<ImageView> list;
	private Context context;

	public ViewPagerAdapter(List<ImageView> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = list.get(position);
		// The guide images come from inflated guide layouts, so each one is taken out of its
		// layout before it becomes a page.
		ViewParent parent = imageView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
