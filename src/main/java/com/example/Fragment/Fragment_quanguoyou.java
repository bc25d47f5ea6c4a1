/*
 * Shows a pull-to-refresh list built from getMain("8") replies. A request goes out when the view
 * is created, on each pull-down, and whenever the fragment is shown again through onHiddenChanged.
 * The handler clears the dialog and refresh header, then for message code 3 parses the JSON array
 * into AllFruitInfo items and sets a new GuanGuoYouAdapter built with the activity saved in
 * onAttach.
 */
package com.example.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.GuanGuoYouAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国各地有
 */
public class Fragment_quanguoyou extends Fragment implements XListView.IXListViewListener{
	@ViewInject(R.id.listview)
	XListView listView;
	private HttpManger manger;
	private MyDialog dialog;
	/**
	 * Set in onAttach, which runs before onCreateView, and used as the adapter context when
	 * replies arrive.
	 */
	private Activity activity;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quanguoyou,null);
		ViewUtils.inject(this,v);
		manger = new HttpManger(handler,getActivity());
		dialog = new MyDialog(getActivity());
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		manger.getMain("8");
		dialog.show();

		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refetches only on becoming visible again, so the list is refreshed after the fragment
		// was hidden; no dialog is shown for this call.
		if (hidden == false){
			manger.getMain("8");
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Cleared for every message code, before the switch looks at it.
			listView.stopRefresh();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what){
				case 3:
					String data = msg.getData().getString("data");
					List<AllFruitInfo> list = new ArrayList<>();
					// Null or empty data keeps the old adapter; an empty array still sets an
					// adapter with no rows.
					if (data!=null && !data.equals("")){
						list = JSONArray.parseArray(data,AllFruitInfo.class);
						if (list!=null){
							listView.setAdapter(new GuanGuoYouAdapter(activity, list));
						}

					}
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		manger.getMain("8");
	}

	@Override
	public void onLoadMore() {
		// Nothing more is loaded; the footer is reset at once.
		listView.stopLoadMore();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
