/*
 * Shows one of two fragments in the R.id.ll container and switches between them from the cantuan
 * and mianfei radio buttons, painting the chosen button blue and the other white. onCreate first
 * builds fresh instances with init, then replaces them with any the fragment manager kept across a
 * recreation, found by their class simple name tag. smartFragment hides whatever present points to
 * and then shows or adds the target, so present must always name the fragment that is currently
 * visible.
 */
package com.example.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.example.Fragment.Fragment_cantuan;
import com.example.Fragment.Fragment_mianfei;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GroupPurchaseActivity extends Activity{
	private Fragment_cantuan fragment;
	private Fragment_mianfei fragment_mianfei;
	@ViewInject(R.id.cantuan)
	RadioButton cantuan;
	@ViewInject(R.id.mianfei)
	RadioButton mianfei;
	
	//切换Fragment
	private Fragment present;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouppurchase);	
		ViewUtils.inject(this);
		init();
		fragmentManager = getFragmentManager();
		// Every fragment is added with its class simple name as tag, so these lookups return the
		// instances the manager restored after a recreation, or null on a first launch.
		Fragment restored = fragmentManager.findFragmentByTag(Fragment_cantuan.class.getSimpleName());
		Fragment restoredMianfei = fragmentManager.findFragmentByTag(Fragment_mianfei.class.getSimpleName());
		if (restoredMianfei != null) {
			fragment_mianfei = (Fragment_mianfei) restoredMianfei;
		}
		if (restored != null) {
			fragment = (Fragment_cantuan) restored;
			// The restored fragment that is still visible becomes present: the mianfei one if it
			// exists and is not hidden, otherwise the cantuan one.
			present = (restoredMianfei != null && !restoredMianfei.isHidden()) ? fragment_mianfei : fragment;
		} else {
			// First launch: nothing was restored, so the new cantuan fragment becomes present and
			// is added under its tag.
			present = fragment;
			transaction=fragmentManager.beginTransaction();
			transaction.add(R.id.ll, present,present.getClass().getSimpleName());
			transaction.commit();
		}
	}

	public void init(){
		fragment= new Fragment_cantuan();
		fragment_mianfei = new Fragment_mianfei();
	}
	@OnClick({R.id.back,R.id.cantuan,R.id.mianfei})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			GroupPurchaseActivity.this.finish();
			break;
			
		case R.id.cantuan:
			smartFragment(R.id.ll, fragment);
			cantuan.setBackgroundResource(R.color.blue);
			mianfei.setBackgroundResource(R.color.white);
			break;
			
		case R.id.mianfei:
			smartFragment(R.id.ll, fragment_mianfei);
			cantuan.setBackgroundResource(R.color.white);
			mianfei.setBackgroundResource(R.color.blue);
			break;

		default:
			break;
		}
	}
	
	public void smartFragment(int id,Fragment tagert){
		fragmentManager = getFragmentManager();
		transaction=fragmentManager.beginTransaction();
		if (present != null) {
			transaction.hide(present);
		}
		// A target already registered under its tag is only shown again, so switching back and
		// forth never adds a second copy; for example, a second mianfei click while it is present
		// hides and then shows it in the same transaction.
		if (fragmentManager.findFragmentByTag(tagert.getClass().getSimpleName()) != null) { // 是否已有该标签的Fragment
			transaction.show(tagert);
		} else {
			if (!tagert.isAdded()) { // 先判断是否被add过
				transaction.add(id, tagert, tagert.getClass().getSimpleName());
			}
		}
		present = tagert;
		transaction.commit();
	}
}
