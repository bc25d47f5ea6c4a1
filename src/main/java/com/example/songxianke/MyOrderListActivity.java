/*
 * Hosts three order fragments in the R.id.ll container and switches between them with three radio
 * buttons, starting on the Fragment_nopay instance. Each fragment is added once, tagged with its
 * class's simple name, and is afterwards only hidden or shown, so it keeps its state. present
 * holds the visible fragment that the next switch hides.
 */
package com.example.songxianke;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.example.Fragment.Fragment_daitihuo;
import com.example.Fragment.Fragment_nopay;
import com.example.Fragment.Fragment_ok;
import com.example.Util.RestoredFragments;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*页面名称:我的订单 
	   fragment容器作用
 */
public class MyOrderListActivity extends Activity{
	@ViewInject(R.id.wancheng)
		RadioButton wancheng;//已完成
	@ViewInject(R.id.nopay)
		RadioButton nopay;//未付款
	@ViewInject(R.id.onget)
		RadioButton noget;//待提货

			private FragmentManager fragmentManager;
			private FragmentTransaction transaction;
			private Fragment present;
			private Fragment_nopay fragment;
			private Fragment_daitihuo fragment_daitihuo;
			private Fragment_ok fragment_ok;
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_myorderlist);
				// Must follow setContentView, since the @ViewInject fields and @OnClick bindings
				// are looked up in that layout.
				ViewUtils.inject(this);
				init();
				present = fragment;
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				// After a recreation the manager holds the fragments added before; they go, so only
				// the new instances are shown.
				RestoredFragments.remove(fragmentManager, transaction, fragment, fragment_daitihuo, fragment_ok);
			    // The tag is the same key smartFragment searches for, so the first tab is already
			    // found as added.
			    transaction.add(R.id.ll, present, present.getClass().getSimpleName());
			    transaction.commit();
			}
			private void init() {
			fragment = new Fragment_nopay();
			fragment_daitihuo=new Fragment_daitihuo();
			fragment_ok=new Fragment_ok();
			}

			@OnClick({R.id.back,R.id.nopay,R.id.onget,R.id.wancheng})
			public void onClick(View v){
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				// Each branch sets all three buttons, so only the tapped one shows as checked.
				case R.id.wancheng://已完成按钮
					smartFragment(R.id.ll, fragment_ok);
					nopay.setChecked(false);
					noget.setChecked(false);
					wancheng.setChecked(true);
					break;
				case R.id.nopay://未付款按钮
					smartFragment(R.id.ll, fragment);
					nopay.setChecked(true);
					noget.setChecked(false);
					wancheng.setChecked(false);
					break;
				case R.id.onget://待提货按钮 
					smartFragment(R.id.ll, fragment_daitihuo);
					nopay.setChecked(false);
					noget.setChecked(true);
					wancheng.setChecked(false);
					break;

				default:
					break;
				}
			}
			/**
			 * Hides present, then shows target if a fragment with target's class-name tag exists,
			 * or adds target to container id if it isn't added yet. The lookup uses the tag but
			 * show acts on target itself, so each fragment class needs exactly one instance here.
			 * present becomes target before the single commit.
			 */
			public void smartFragment(int id,Fragment tagert){
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
			    if(present!=null){
			    	transaction.hide(present);
			    }
			    //说明  当布局中已经存在这个对象
			    if(fragmentManager.findFragmentByTag(tagert.getClass().getSimpleName())!=null){
			    	transaction.show(tagert);
			    }else{
			    	if(!tagert.isAdded()){
			    		transaction.add(id, tagert, tagert.getClass().getSimpleName());
			    	}
			    	
			    }
			    present = tagert;
			    transaction.commit();
		} 
	}
