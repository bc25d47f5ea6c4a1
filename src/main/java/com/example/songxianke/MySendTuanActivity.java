/*
 * Hosts four fragments in the R.id.ll container and switches between them with four radio buttons,
 * starting on the Fragment_daifu instance. Each tab also has an indicator view, and only the
 * selected tab's indicator is visible. Each fragment is added once, tagged with its class's simple
 * name, and is afterwards only hidden or shown, so it keeps its state. present holds the visible
 * fragment that the next switch hides.
 */
package com.example.songxianke;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.example.Fragment.Fragment_daifa;
import com.example.Fragment.Fragment_daifu;
import com.example.Fragment.Fragment_yican;
import com.example.Fragment.Fragment_yiqu;
import com.example.Util.RestoredFragments;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MySendTuanActivity extends Activity{
	@ViewInject(R.id.daifu)
	  	RadioButton daifu;//待付定
	@ViewInject(R.id.daifa)
  		RadioButton daifa;//待发团
	@ViewInject(R.id.yican)
		RadioButton yican;//已参团
	@ViewInject(R.id.yiqu)
		RadioButton yiqu;//已取团
  	//四个view用于切换时显示选中状态
  	@ViewInject(R.id.view_daifu)
		View view_daifu;
  	@ViewInject(R.id.view_daifa)
		View view_daifa;
  	@ViewInject(R.id.view_yican)
		View view_yican;
  	@ViewInject(R.id.view_yiqu)
		View view_yiqu;
  			private FragmentManager fragmentManager;
  			private FragmentTransaction transaction;
  			private Fragment present;
  			private Fragment_daifu fragment;//待付定
  			private Fragment_yican fragment_yican;//已参团
  			private Fragment_daifa fragment_daifa;//待发团
  			private Fragment_yiqu fragment_yiqu;//已取团

  			@Override
  			protected void onCreate(Bundle savedInstanceState) {
  				super.onCreate(savedInstanceState);
  				setContentView(R.layout.activity_mysendtuan);
  				// Must follow setContentView, since the annotated fields and click bindings are
  				// looked up in that layout.
  				ViewUtils.inject(this);
  				init();
  				// The Fragment_daifu instance is shown first. present must be set before the add
  				// below reads it.
  				present = fragment;
  				fragmentManager = getFragmentManager();
  				transaction = fragmentManager.beginTransaction();
  				// After a recreation the manager holds the fragments added before; they go, so only
  				// the new instances are shown.
  				RestoredFragments.remove(fragmentManager, transaction, fragment, fragment_yican, fragment_daifa, fragment_yiqu);
  			    // The tag is the key smartFragment searches for, so this first fragment is then
  			    // treated as already added.
  			    transaction.add(R.id.ll, present, present.getClass().getSimpleName());
  			    transaction.commit();
  			}
  			public void init() {
  				fragment = new Fragment_daifu();
  				fragment_yican=new Fragment_yican();
  				fragment_daifa=new Fragment_daifa();
  				fragment_yiqu=new Fragment_yiqu();
  			}

  			/**
  			 * ViewUtils.inject routes only these ids to onClick; a view left out here never
  			 * reaches the switch.
  			 */
  			@OnClick({R.id.back,R.id.daifu,R.id.yican,R.id.yiqu,R.id.daifa})
  			public void onClick(View v){
  				switch (v.getId()) {
  				case R.id.back:
  					finish();
  					break;
  				// Each tab branch checks only its own button and makes only its own indicator
  				// VISIBLE. The others become INVISIBLE rather than GONE, so they keep their space
  				// in the layout.
  				case R.id.daifu://待付定 按钮
  					smartFragment(R.id.ll, fragment);
  					daifu.setChecked(true);
  					yican.setChecked(false);
  					daifa.setChecked(false);
  					yiqu.setChecked(false);
  					view_daifu.setVisibility (View.VISIBLE);//可见数据
  					view_yican.setVisibility (View.INVISIBLE);//不可见数据
  					view_daifa.setVisibility (View.INVISIBLE);//不可见数据
  					view_yiqu.setVisibility (View.INVISIBLE);//不可见数据
  					break;
  				case R.id.daifa://待发团
  					smartFragment(R.id.ll, fragment_daifa);
  					daifu.setChecked(false);
  					yican.setChecked(false);
  					daifa.setChecked(true);
  					yiqu.setChecked(false);
  					view_daifu.setVisibility (View.INVISIBLE);//不可见数据
  					view_yican.setVisibility (View.INVISIBLE);//不可见数据
  					view_daifa.setVisibility (View.VISIBLE);//可见数据
  					view_yiqu.setVisibility (View.INVISIBLE);//不可见数据
  					
  					break;
  				case R.id.yican://已参团
  					smartFragment(R.id.ll, fragment_yican);
  					daifu.setChecked(false);
  					yican.setChecked(true);
  					daifa.setChecked(false);
  					yiqu.setChecked(false);
  					view_daifu.setVisibility (View.INVISIBLE);//不可见数据
  					view_yican.setVisibility (View.VISIBLE);//可见数据
  					view_daifa.setVisibility (View.INVISIBLE);//不可见数据
  					view_yiqu.setVisibility (View.INVISIBLE);//不可见数据
  					break;
  				case R.id.yiqu://已取团
  					smartFragment(R.id.ll, fragment_yiqu);
  					daifu.setChecked(false);
  					yican.setChecked(false);
  					daifa.setChecked(false);
  					yiqu.setChecked(true);
  					view_daifu.setVisibility (View.INVISIBLE);//不可见数据
  					view_yican.setVisibility (View.INVISIBLE);//不可见数据
  					view_daifa.setVisibility (View.INVISIBLE);//不可见数据
  					view_yiqu.setVisibility (View.VISIBLE);//可见数据
  					
  					break;

  				default:
  					break;
  				}
  			}
  			/**
  			 * Hides present, then shows target if a fragment with target's class-name tag exists,
  			 * or adds target to container id if it isn't added yet. show acts on target, not on
  			 * what the tag lookup found, so each fragment class must have exactly one instance
  			 * here. present is updated before the single commit, so the next switch hides this
  			 * fragment.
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
