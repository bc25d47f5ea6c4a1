/*
 * Hosts three order-tab fragments in the container R.id.ll and switches between them by hiding and
 * showing, so each fragment keeps its state once added. init reuses any fragment the
 * FragmentManager already holds under its simple-class-name tag and creates the rest. onCreate
 * then shows the first fragment. present tracks the visible fragment: smartFragment hides it,
 * shows or adds the tapped one and updates present. onClick recolors the tab labels and underlines
 * to match.
 */
package com.example.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.Fragment.Fragment_quandaifu;
import com.example.Fragment.Fragment_quanguofa;
import com.example.Fragment.Fragment_quanwancheng;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *全国送订单管理页
 */
public class MyOrderGuanListActivity extends Activity {
	@ViewInject(R.id.daifu)
	TextView daifu;
	@ViewInject(R.id.daifa)
	TextView daifa;
	@ViewInject(R.id.wancheng)
	TextView wancheng;
	@ViewInject(R.id.view_daifu)
	View view_daifu;
	@ViewInject(R.id.view_daifa)
	View view_daifa;
	@ViewInject(R.id.view_wancheng)
	View view_wancheng;
	/**
	 * Both are reassigned by each smartFragment call, and each transaction is committed once.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Fragment currently shown in R.id.ll; smartFragment hides it before showing the next one.
	 */
	private Fragment present;
	private Fragment_quandaifu fragment;
	private Fragment_quanguofa fragment_quanguofa;
	private Fragment_quanwancheng fragment_quanwancheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderguanlist);
		ViewUtils.inject(this);
		init();
		present = fragment;
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		if (present.isAdded()) {
			// Restored after recreation: show the first tab again, matching the default tab labels.
			if (fragment_quanguofa.isAdded()) {
				transaction.hide(fragment_quanguofa);
			}
			if (fragment_quanwancheng.isAdded()) {
				transaction.hide(fragment_quanwancheng);
			}
			transaction.show(present);
		} else {
			// On a first launch only the first fragment is added; smartFragment adds the other two
			// on their first tap.
			transaction.add(R.id.ll, present, present.getClass().getSimpleName());
		}
		transaction.commit();
	}

	public void init() {
		FragmentManager manager = getFragmentManager();
		// The tags are the same simple class names used when adding. After recreation, the
		// fragments restored by the system are therefore found here instead of being created
		// twice.
		fragment = (Fragment_quandaifu) manager.findFragmentByTag(Fragment_quandaifu.class.getSimpleName());
		if (fragment == null) {
			fragment = new Fragment_quandaifu();
		}
		fragment_quanwancheng = (Fragment_quanwancheng) manager.findFragmentByTag(Fragment_quanwancheng.class.getSimpleName());
		if (fragment_quanwancheng == null) {
			fragment_quanwancheng = new Fragment_quanwancheng();
		}
		fragment_quanguofa = (Fragment_quanguofa) manager.findFragmentByTag(Fragment_quanguofa.class.getSimpleName());
		if (fragment_quanguofa == null) {
			fragment_quanguofa = new Fragment_quanguofa();
		}
	}

	@OnClick({ R.id.back, R.id.ll_daifu, R.id.ll_daifa, R.id.ll_wancheng })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_daifu:
			// The selected tab gets blue text and a blue underline; the other two get body_text_2
			// text and white underlines.
			smartFragment(R.id.ll, fragment);
			daifu.setTextColor(getResources().getColor(R.color.blue));
			daifa.setTextColor(getResources().getColor(R.color.body_text_2));
			wancheng.setTextColor(getResources().getColor(R.color.body_text_2));
			view_daifu.setBackgroundResource(R.color.blue);
			view_daifa.setBackgroundResource(R.color.white);
			view_wancheng.setBackgroundResource(R.color.white);
			break;
		case R.id.ll_daifa:
			smartFragment(R.id.ll, fragment_quanguofa);
			daifu.setTextColor(getResources().getColor(R.color.body_text_2));
			daifa.setTextColor(getResources().getColor(R.color.blue));
			wancheng.setTextColor(getResources().getColor(R.color.body_text_2));
			view_daifu.setBackgroundResource(R.color.white);
			view_daifa.setBackgroundResource(R.color.blue);
			view_wancheng.setBackgroundResource(R.color.white);
			break;
		case R.id.ll_wancheng:
			smartFragment(R.id.ll, fragment_quanwancheng);
			daifu.setTextColor(getResources().getColor(R.color.body_text_2));
			daifa.setTextColor(getResources().getColor(R.color.body_text_2));
			wancheng.setTextColor(getResources().getColor(R.color.blue));
			view_daifu.setBackgroundResource(R.color.white);
			view_daifa.setBackgroundResource(R.color.white);
			view_wancheng.setBackgroundResource(R.color.blue);
			break;
		default:
			break;
		}
	}

	public void smartFragment(int id, Fragment tagert) {
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		if (present != null) {
			transaction.hide(present);
		}
		// A fragment found by its tag is already in the manager, so it is only shown. Tapping the
		// current tab hides and reshows the same fragment in one transaction, which leaves it
		// visible.
		if (fragmentManager.findFragmentByTag(tagert.getClass()
				.getSimpleName()) != null) {
			transaction.show(tagert);
		} else {
			// The isAdded check stops a fragment from being added a second time when the tag
			// lookup does not find it.
			if (!tagert.isAdded()) {
				transaction.add(id, tagert, tagert.getClass().getSimpleName());
			}
		}
		present = tagert;
		transaction.commit();
	}
}
