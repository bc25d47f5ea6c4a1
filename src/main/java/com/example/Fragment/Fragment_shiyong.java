package com.example.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.YouHuiAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.YouHuiInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已使用
 */
public class Fragment_shiyong extends Fragment implements XListView.IXListViewListener{
	private List<YouHuiInfo> list;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private MyDialog dialog;
	@ViewInject(R.id.ll)
	XListView ll;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_nopay,null);
		ViewUtils.inject(this,v);
		manger = new HttpManger(handler,getActivity());
		dialog = new MyDialog(getActivity());
		saveUserId = new SaveUserId(getActivity());
		// Loads coupons for the user id at index 6 with "2" and 2. onRefresh repeats this exact
		// call.
		manger.getCoupons(saveUserId.getUserId()[6],"2",2);
		dialog.show();
		ll.setXListViewListener(this);
		ll.setPullLoadEnable(true);
		ll.setPullRefreshEnable(true);
		return v;
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			// Unless the screen is gone, the dialog and the refresh header are cleared for every message,
			// whatever its code.
			if (dialog.isShowing()){
				dialog.dismiss();
			}
			ll.stopRefresh();
			switch (msg.what){
				// Only what == 2 carries the coupon list.
				case 2:
					String data = msg.getData().getString("data");
					list = new ArrayList<>();
					// If data is null or empty, no adapter is set, so earlier rows stay; an empty
					// array shows an empty list. Each reply replaces the list field.
					if (data!=null && !data.equals("")){
						list = JSONArray.parseArray(data,YouHuiInfo.class);
						if (list != null) {
							YouHuiAdapter adapter = new YouHuiAdapter(getActivity(),list,2);
							ll.setAdapter(adapter);
						}
					}
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		manger.getCoupons(saveUserId.getUserId()[6],"2",2);
	}

	@Override
	public void onLoadMore() {
		// There is no paging. Load-more stops at once.
		ll.stopLoadMore();
	}
}
