/*
 * Shows a three-page swipeable guide on the first launch and then hands off to Start_activity; on
 * later launches it forwards at once. A boolean stored under key "first" in the "app_first"
 * preferences decides which path onCreate takes, and it is written false before the pages are
 * built. init, dataView and listenser must run in that order, because each uses views looked up by
 * the one before. A page-change listener keeps the three dots and the start button in step with
 * the current page, and onDestroy releases the page and dot images.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.Adapter.ViewPagerAdapter;
import com.example.Biz.RecyleImageView;

import java.util.ArrayList;
import java.util.List;

public class Guid_activity extends Activity {
	
	/**
	 * Page images in swipe order, handed to ViewPagerAdapter; index 2 is the last page.
	 */
	private List<ImageView> list_viewPager_item;
	
	private ViewPagerAdapter adapter;
	private Button btn_btnQiDong;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private View view_first,view_second,view_thried;
	private ImageView img_left,img_center,img_right;
	private ImageView img_leftPoint,img_rightPoint,img_centerPoint;
	/**
	 * Indicator dots in the same order as the pages, so index i here matches page i.
	 */
	private List<ImageView> list_point;
	/**
	 * Read once in onCreate; true when the preference has never been written.
	 */
	private boolean flag_isFirst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid_activity);
		flag_isFirst = getIsFirstEnter();
		// The guide pages are shown only on the first launch
		if(flag_isFirst == false){
			
			Intent intent = new Intent(Guid_activity.this,Start_activity.class);
			startActivity(intent);
			finish();
		}else{
			
		// Stored before the pages are set up, so the next launch skips the guide even if this one
		// is left without pressing the start button.
		isFirstEnter(false);
		init();
		dataView();
		listenser();
		}
		
		
		
	}
	private void init() {
		inflater = LayoutInflater.from(Guid_activity.this);
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		list_point = new ArrayList<ImageView>();
		list_viewPager_item = new ArrayList<ImageView>();
		
		// Inflated with no parent; only the ImageViews found inside these layouts are kept and
		// given to the adapter.
		view_first = inflater.inflate(R.layout.guide_first, null);
		view_second = inflater.inflate(R.layout.guide_second, null);
		view_thried = inflater.inflate(R.layout.guide_thrid, null);
		img_left = (ImageView)view_first.findViewById(R.id.img_left);
		img_center = (ImageView)view_second.findViewById(R.id.img_center);
		img_right = (ImageView)view_thried.findViewById(R.id.img_right);
		// The dots and the start button come from the activity's own layout, not from the pages,
		// so they stay in place while pages swipe.
		img_leftPoint =  (ImageView)findViewById(R.id.dot_first);
		img_centerPoint =  (ImageView)findViewById(R.id.dot_second);
		img_rightPoint =  (ImageView)findViewById(R.id.dot_serid);
		btn_btnQiDong = (Button)findViewById(R.id.t_guide);
	}
	private void dataView() {
		list_viewPager_item.add(img_left);
		list_viewPager_item.add(img_center);
		list_viewPager_item.add(img_right);
		// Page 0 is shown first, so its dot starts as the selected one.
		img_leftPoint.setImageResource(R.mipmap.dot_xuanzhong);
		img_centerPoint.setImageResource(R.mipmap.dot);
		img_rightPoint.setImageResource(R.mipmap.dot);
		
		list_point.add(img_leftPoint);list_point.add(img_centerPoint);list_point.add(img_rightPoint);
		
		adapter = new ViewPagerAdapter(list_viewPager_item,this);
		viewPager.setAdapter(adapter);
		
	}
	private void listenser(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// The button ends visible only on page 2: for position 2, passes i=0 and i=1 hide
				// it and the last pass, i=2, shows it; for position 0 or 1, the pass at i=2 takes
				// the else branch and hides it.
				for(int i =0 ; i< list_point.size(); i++){
					
					if( i == position ){
						((ImageView)list_point.get(i)).setImageResource(R.mipmap.dot_xuanzhong);
						if(i == 2){
							btn_btnQiDong.setVisibility(View.VISIBLE);
						}
					}else{
						((ImageView)list_point.get(i)).setImageResource(R.mipmap.dot);
						btn_btnQiDong.setVisibility(View.INVISIBLE);
					}
					
					
				}
				
				// Dots are hidden on the last page
				if(position ==2 ){
					img_leftPoint.setVisibility(View.INVISIBLE);
					img_centerPoint.setVisibility(View.INVISIBLE);
					img_rightPoint.setVisibility(View.INVISIBLE);
				}else{
					
					img_leftPoint.setVisibility(View.VISIBLE);
					img_centerPoint.setVisibility(View.VISIBLE);
					img_rightPoint.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		btn_btnQiDong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Guid_activity.this,Start_activity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	private void isFirstEnter(boolean flag) {
		 
		 // The file name and key must match those read in getIsFirstEnter; commit writes before
		 // returning, so the value is stored before the pages are set up.
		 SharedPreferences sp = this.getSharedPreferences("app_first",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit(); 
		editor.putBoolean("first", flag);
		editor.commit();
		 
	}
 
	private boolean getIsFirstEnter() {
		// Defaults to true when the key is absent, so a fresh install shows the guide.
		boolean flag = this.getSharedPreferences("app_first", MODE_PRIVATE)
				.getBoolean("first", true);
		
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RecyleImageView.releaseImageViewResouce(img_left);
		RecyleImageView.releaseImageViewResouce(img_center);
		RecyleImageView.releaseImageViewResouce(img_right);
		
		RecyleImageView.releaseImageViewResouce(img_leftPoint);
		RecyleImageView.releaseImageViewResouce(img_centerPoint);
		RecyleImageView.releaseImageViewResouce(img_rightPoint);
		
		// Clearing these references stops the activity from holding the inflated pages after it is
		// destroyed.
		view_first=null;
		view_second=null;
		view_thried=null;
		System.gc();
	}

}
