/*
 * Hosts three coupon tabs as fragments in one container, swapping between them with hide and show
 * so each fragment keeps its state. init reuses fragments that the FragmentManager already holds,
 * found by a tag equal to the fragment's simple class name, or creates new ones. onCreate makes
 * the unused-coupon fragment current. Each tab click then calls smartFragment, which tracks the
 * visible fragment in present, and recolours the three indicator bars.
 */
package com.example.songxianke;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.example.Fragment.Fragment_guoqi;
import com.example.Fragment.Fragment_shiyong;
import com.example.Fragment.Fragment_weiyong;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的优惠券（三个fragment）
 *
 *
 */
public class MyYouHuiJActivity extends Activity{
	 
	/**
	 * Filled by ViewUtils.inject in onCreate; the fields are null before that call.
	 */
	@ViewInject(R.id.view_wei)
	View view_wei;
	@ViewInject(R.id.view_yi)
	View view_yi;
	@ViewInject(R.id.view_guo)
	View    view_guo;
	private Fragment_shiyong fragment_shiyong;
	private Fragment_guoqi fragment_guoqi;

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment_weiyong fragment;
	/**
	 * The fragment currently shown, which smartFragment hides before showing the next one.
	 */
	private Fragment present;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myyouhuijuan);
		ViewUtils.inject(this);
		init();
		// Needs init to have run first, otherwise fragment is still null here.
		present=fragment;
//		开启Fragment事务
		fragmentManager=getFragmentManager();
		transaction=fragmentManager.beginTransaction();
		// After recreation the fragments can already be attached, so the other two are hidden to
		// leave only the default visible. On a first start the default is added with its
		// class-name tag so later lookups find it.
		if (present.isAdded()) {
			if (fragment_shiyong.isAdded()) {
				transaction.hide(fragment_shiyong);
			}
			if (fragment_guoqi.isAdded()) {
				transaction.hide(fragment_guoqi);
			}
			transaction.show(present);
		} else {
//		将一个fragment添加到activity中
			transaction.add(R.id.ll, present, present.getClass().getSimpleName());
		}
//		提交事务
		transaction.commit();
		
	}

	public void init() {
		fragmentManager=getFragmentManager();
		// Tags are each fragment's simple class name, the same tag used when adding, so this
		// lookup recovers instances kept across recreation.
		fragment = (Fragment_weiyong) fragmentManager.findFragmentByTag(Fragment_weiyong.class.getSimpleName());
		if (fragment == null) {
			fragment = new Fragment_weiyong();
		}
		fragment_shiyong = (Fragment_shiyong) fragmentManager.findFragmentByTag(Fragment_shiyong.class.getSimpleName());
		if (fragment_shiyong == null) {
			fragment_shiyong = new Fragment_shiyong();
		}
		fragment_guoqi = (Fragment_guoqi) fragmentManager.findFragmentByTag(Fragment_guoqi.class.getSimpleName());
		if (fragment_guoqi == null) {
			fragment_guoqi = new Fragment_guoqi();
		}
	}

	@OnClick({R.id.weishi, R.id.yishi, R.id.guoqi, R.id.back})
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击未使用时
		case R.id.weishi:

			smartFragment(R.id.ll,fragment);
			// The chosen tab's bar turns blue and the other two white; the two cases below follow
			// the same pattern.
			view_wei.setBackgroundResource(R.color.blue);
			view_yi.setBackgroundResource(R.color.white);
			view_guo.setBackgroundResource(R.color.white);
			break;
		// 点击已使用时
		case R.id.yishi:
			smartFragment(R.id.ll,fragment_shiyong);
			view_wei.setBackgroundResource(R.color.white);
			view_yi.setBackgroundResource(R.color.blue);
			view_guo.setBackgroundResource(R.color.white);
			break;
		// 点击过期时
		case R.id.guoqi:
			smartFragment(R.id.ll,fragment_guoqi);
			view_wei.setBackgroundResource(R.color.white);
			view_yi.setBackgroundResource(R.color.white);
			view_guo.setBackgroundResource(R.color.blue);
			break;
		case R.id.back:
				finish();
		default:
			break;

		}

	}
	/**
	 * Fragment切换的智能方法
	 * @param containerViewId:容器视图id
	 * @param tagert:目标fragment
	 */
	public  void smartFragment(int containerViewId,Fragment tagert) {
		// Each switch runs in its own transaction: hide the current fragment, then show the target
		// or add it once, and commit.
		fragmentManager=getFragmentManager();
		transaction=fragmentManager.beginTransaction();
//		判断是否有present
		if (present != null) {
			transaction.hide(present);		
		}
		//检查目标视图是否已经添加到Activity里面
		boolean isExit=fragmentManager.findFragmentByTag(tagert.getClass().getSimpleName())!=null;
		 if(isExit){
			 transaction.show(tagert);
		 }else{
			 if(!tagert.isAdded()){
				 transaction.add(containerViewId, tagert,tagert.getClass().getSimpleName());
			 }
		}
		// present is updated before commit so the next switch hides this target.
		present=tagert;
		transaction.commit();
	}
}
