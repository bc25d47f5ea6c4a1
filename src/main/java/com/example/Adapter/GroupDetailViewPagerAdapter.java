/*
 * Feeds a ViewPager with one image page per path in the supplied list and keeps a row of indicator
 * dots in step with the selected page. The constructor does all the setup in order: it builds the
 * page views and starts their Glide loads, adds one dot per path to dotLayout, then installs a
 * page-change listener that highlights the dot for the selected page. Pages are built once and
 * reused. instantiateItem attaches the prebuilt view, and destroyItem detaches it and clears its
 * background callback.
 */
package com.example.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.Biz.GetNavigationBarHeight;
import com.example.MyView.RecycleImageView;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图片广告展示
 * 
 */
public class GroupDetailViewPagerAdapter extends PagerAdapter {
	private LinearLayout dotLayout;// 点的布局
	public RecycleImageView imageView;
	public RecycleImageView[] dots;// 点
	private Context context;
	public List<RecycleImageView> mImageViewList;
	public List<String> imageRecourse;
	public DisplayMetrics metrics;
	public ViewPager mPager;
	public RecycleImageView im;

	public GroupDetailViewPagerAdapter(List<String> imageRecourse,
			Context context, LinearLayout dotLayout, DisplayMetrics metrics,
			ViewPager mpager) {
		this.imageRecourse = imageRecourse;
		this.context = context;
		this.dotLayout = dotLayout;
		this.metrics = metrics;
		this.mPager = mpager;
		// The listener installed last indexes into dots, so setDots must have filled that array
		// before any page selection reaches it.
		setImageView(imageRecourse);
		setDots();
		setListener();
	}

	/**
	 * 添加监听
	 */
	private void setListener() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// With 3 images and position 2, dot 2 gets the current-page drawable and dots 0
				// and 1 get the plain one.
				for (int i = 0; i < imageRecourse.size(); i++) {
					if (i == position % imageRecourse.size()) {
						dots[i].setImageDrawable(context.getResources()
								.getDrawable(
										R.drawable.bannericon_crrent));
					} else {
						dots[i].setImageDrawable(context.getResources()
								.getDrawable(R.drawable.bannericon));
					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 设置图片界面
	 */
	private void setImageView(List<String> imageRecource) {
		// Every path gets its own view, built up front, so getCount equals the number of paths. It
		// is 0 when the list is null.
		mImageViewList = new ArrayList<RecycleImageView>();
		if (imageRecource != null) {
			for (int i = 0; i < imageRecource.size(); i++) {
				im = new RecycleImageView(context);
				String imgUrl = "http://phone.freshshop.example/"
						+ imageRecource.get(i);
				// Glide decodes to 1080 x 804 with fitCenter and skips its memory cache. The
				// FIT_XY scale type set below then stretches the result to fill the view.
				Glide.with(context)
						.load(imgUrl)
						.override(1080, 804).fitCenter()
						.placeholder(R.mipmap.tuangou_shoping_main)
						.error(R.mipmap.tuangou_shoping_main)
						.skipMemoryCache(true).into(im);
				// 拉伸图片铺满ImageView
				im.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageViewList.add(im);
			}
		}

	}

	@Override
	public int getCount() {
		return mImageViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The same view object stays in mImageViewList and is added again by instantiateItem when
		// its page comes back.
		container.removeView((View) object);
		unbindDrawables((View) object);
		System.gc();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mImageViewList.get(position));
		return mImageViewList.get(position);
	}

	/**
	 * 添加点点点
	 */
	private void setDots() {

		// The navigation bar height is added to heightPixels so that vertical sizes scale against
		// the full screen height, with 1080 x 1920 as the reference.
		int height = new GetNavigationBarHeight()
				.getNavigationBarHeight(context);
		if (imageRecourse != null) {
			dots = new RecycleImageView[imageRecourse.size()];
			//适配不同分辨率的手机
			for (int i = 0; i < imageRecourse.size(); i++) {
				imageView = new RecycleImageView(context);
				// The initial params size each dot at 60 px on the reference screen. The height
				// and width set just below replace them: on 1080 x 1920 with no bar, the height
				// becomes 57 and the width 1080 * 57 / 1920 = 32, with 40 px of top padding.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						60* metrics.widthPixels / 1080,
						60 * (metrics.heightPixels + height) / 1920));
				imageView.setPadding(0, (metrics.heightPixels + height) * 40 / 1920, 0, 0);
				dots[i] = imageView;
				dots[i].getLayoutParams().height = (metrics.heightPixels
						+ height) * 57 / 1920;
				dots[i].getLayoutParams().width = metrics.widthPixels * 57
						/ 1920;
				// Dot 0 starts highlighted because the pager opens on page 0.
				if (i == 0) {
					dots[i].setImageDrawable(context.getResources().getDrawable(
							R.drawable.bannericon_crrent));
				} else {
					dots[i].setImageDrawable(context.getResources().getDrawable(
							R.drawable.bannericon));
				}
				dotLayout.addView(dots[i]);
				Log.i("cccccccccccccccc", "setDots ");
			}
		}
	}

	/**
	 * Clears the background's callback. For view groups other than AdapterViews, it also recurses
	 * into every child and then removes them all. For a view that is not a ViewGroup, only the
	 * background step applies.
	 */
	private void unbindDrawables(View view) {
		Log.i("skldfjklsdjgkds",
				"0000000000000000000000000000000+GroupDetailViewPagerAdapter");
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}
