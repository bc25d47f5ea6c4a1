/*
 * Location screen with two tabs that swap fragments in R.id.ll: Fragment_ziti is added at start
 * and Fragment_peisong when the peisong button is tapped. Switching also swaps the location row
 * and the city button, which opens ChangeCity. The activity serves as
 * Fragment_ziti.GetStringListener, so a string passed back through getAdress lands in cityname.
 */
package com.example.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.Fragment.Fragment_peisong;
import com.example.Fragment.Fragment_quanguoyou;
import com.example.Fragment.Fragment_ziti;
import com.example.Util.RestoredFragments;
import com.example.Util.SaveUserId;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LocationsActivity extends Activity implements Fragment_ziti.GetStringListener{
	private Fragment_ziti fragment;
	private Fragment_peisong fragment_peisong;
	private Fragment_quanguoyou fragment_quanguoyou;
	private SaveUserId saveUserId;
	@ViewInject(R.id.ziti)
	RadioButton ziti;
	@ViewInject(R.id.peisong)
	RadioButton peisong;
	@ViewInject(R.id.location)
	LinearLayout location;
	@ViewInject(R.id.city)
	TextView city;
	@ViewInject(R.id.cityname)
	TextView cityname;
	//切换Fragment
	private Fragment present;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loaction);	
		ViewUtils.inject(this);
		saveUserId=new SaveUserId(this);
		init();
		// present must point at the fragment added below, because smartFragment hides present
		// before showing its target.
		present = fragment;
		fragmentManager = getFragmentManager();
		transaction=fragmentManager.beginTransaction();
		// After a recreation the manager holds the fragments added before; they go, so only
		// the new instances are shown.
		RestoredFragments.remove(fragmentManager, transaction, fragment, fragment_peisong, fragment_quanguoyou);
		// Tagged with its class simple name so smartFragment's findFragmentByTag finds this same
		// instance on later ziti clicks.
		transaction.add(R.id.ll, present,present.getClass().getSimpleName());
		transaction.commit();
	}

	public void init(){
		fragment= new Fragment_ziti();
		fragment_peisong = new Fragment_peisong();
		fragment_quanguoyou= new Fragment_quanguoyou();
	
	}
	@OnClick({R.id.back,R.id.ziti,R.id.peisong,R.id.city})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			LocationsActivity.this.finish();
			break;
	
		case R.id.peisong:
			smartFragment(R.id.ll, fragment_peisong);
			// Both radio buttons are checked by hand; the location row shows only with ziti and
			// the city button only with peisong, each branch setting both views.
			ziti.setChecked(false);
			peisong.setChecked(true);
			location.setVisibility(View.GONE);
			city.setVisibility(View.VISIBLE);
			break;
		case R.id.ziti:
			smartFragment(R.id.ll, fragment);
			ziti.setChecked(true);
			peisong.setChecked(false);
			location.setVisibility(View.VISIBLE);
			city.setVisibility(View.GONE);
			
			break;
		case R.id.city:
			Intent intent=new Intent(LocationsActivity.this, ChangeCity.class);
			startActivity(intent);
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
		// A tag hit means the fragment was added earlier in this activity, such as the ziti one in
		// onCreate or peisong after its first tap, so it is only shown; hiding present in the same
		// transaction leaves the target visible after commit.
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
	@Override
	public void getAdress(String s) {
		// Callback from Fragment_ziti through GetStringListener: the received string s becomes the
		// text of cityname, replacing whatever it showed before.
		cityname.setText(s);
		
	}
}
