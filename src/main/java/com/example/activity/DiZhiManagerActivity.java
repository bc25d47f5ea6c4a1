/*
 * Delivery-area screen that switches between two fragments in one container: Fragment_peisong is
 * shown first and Fragment_quanguodizhi on demand. Each fragment is added once, tagged with its
 * class's simple name. Later switches hide the current fragment and show the other one rather than
 * recreating it.
 */
package com.example.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.example.Fragment.Fragment_peisong;
import com.example.Fragment.Fragment_quanguodizhi;
import com.example.songxianke.R;
import com.example.Util.RestoredFragments;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 配送区域页面
 */
public class DiZhiManagerActivity extends Activity {
	@ViewInject(R.id.peisong)
	RadioButton peisong;

	@ViewInject(R.id.quanguoyou)
	RadioButton quanguoyou;

	private Fragment_peisong fragment;

	private Fragment_quanguodizhi fragment_quanguodizhi;

	private Fragment present;

	private FragmentManager fragmentManager;

	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dizhimanager);
		ViewUtils.inject(this);
		// init must run before present is set, because present.getClass() below needs a non-null
		// fragment.
		init();
		present = fragment;
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// After a recreation the manager holds the fragments added before; they go, so only
		// the new instances are shown.
		RestoredFragments.remove(fragmentManager, transaction, fragment, fragment_quanguodizhi);
		transaction.add(R.id.ll, present, present.getClass().getSimpleName());
		transaction.commit();

	}

	public void init() {
		fragment = new Fragment_peisong();
		fragment_quanguodizhi = new Fragment_quanguodizhi();

	}

	@OnClick({ R.id.back, R.id.city, R.id.peisong, R.id.quanguoyou })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.city:
			Intent intent = new Intent(DiZhiManagerActivity.this, ChangeCity.class);
			startActivity(intent);
			break;
		case R.id.peisong:
			// The two buttons' backgrounds swap so the active tab is blue and the other white.
			smartFragment(R.id.ll, fragment);
			peisong.setBackgroundResource(R.color.blue);
			quanguoyou.setBackgroundResource(R.color.white);
			break;
		case R.id.quanguoyou:
			smartFragment(R.id.ll, fragment_quanguodizhi);
			peisong.setBackgroundResource(R.color.white);
			quanguoyou.setBackgroundResource(R.color.blue);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换碎片方法
	 * 
	 * @param id
	 * @param tagert
	 */
	public void smartFragment(int id, Fragment tagert) {
		fragmentManager = this.getFragmentManager();
		// A new transaction is begun each time, because a committed transaction cannot be
		// committed again.
		transaction = fragmentManager.beginTransaction();
		if (present != null) {
			transaction.hide(present);
		}
		// The tag lookup tells whether this fragment was added before. For example, the first
		// quanguoyou click finds nothing and adds it, and the next click finds it and only shows
		// it. Picking the current fragment again hides and shows it in one transaction, so it
		// stays visible.
		if (fragmentManager.findFragmentByTag(tagert.getClass().getSimpleName()) != null) {
			transaction.show(tagert);
		} else {
			if (!tagert.isAdded()) {
				transaction.add(id, tagert, tagert.getClass().getSimpleName());
			}
		}
		present = tagert;
		transaction.commit();
	}

}
