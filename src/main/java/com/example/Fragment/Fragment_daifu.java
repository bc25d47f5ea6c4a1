/*
 * Lists orders fetched with findOrderList, using the stored user entry and the arguments "1" and
 * "1". The results are shown through MySendTuanAdapter in mode 1. Each onStart sends the request
 * and shows the loading dialog, and pull-to-refresh repeats the request without the dialog. The
 * handler takes message 5, dismisses the dialog and stops the refresh animation.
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
import com.example.Adapter.MySendTuanAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.MyOrderInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/*待付款*/
public class Fragment_daifu extends Fragment implements XListView.IXListViewListener{
	@ViewInject(R.id.ll)
    XListView ll;
	private HttpManger manger;
	/**
	 * Context handed to the adapters, captured in onAttach.
	 */
	private Activity activity ;
	private SaveUserId saveUserId;
	private MyDialog dialog;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ll.stopRefresh();
			switch (msg.what) {
			case 5:
				String data = msg.getData().getString("data");
				List<MyOrderInfo> list = new ArrayList<MyOrderInfo>();
				if(data!=null&&!data.equals("")){
					list = JSONArray.parseArray(data, MyOrderInfo.class);
					if(list != null){
						MySendTuanAdapter adapter = new MySendTuanAdapter(activity, list, 1);
						ll.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}else{
					list = new ArrayList<MyOrderInfo>();
					MySendTuanAdapter adapter = new MySendTuanAdapter(activity, list, 1);
					ll.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		}
	};
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nopay, null);
		ViewUtils.inject(this, view);
		manger = new HttpManger(handler, getActivity());
		dialog =new MyDialog(getActivity());
		ll.setXListViewListener(this);
		ll.setPullLoadEnable(true);ll.setPullRefreshEnable(true);
		return view;
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
	@Override
	public void onStart() {
		super.onStart();
		// saveUserId is created here, so onRefresh depends on onStart having run first.
		saveUserId = new SaveUserId(getActivity());
		manger.findOrderList(saveUserId.getUserId()[6], "1", "1");
		// Shown after the request is sent; the handler dismisses it when any reply arrives.
		dialog.show();
	}
	@Override
	public void onRefresh() {
		manger.findOrderList(saveUserId.getUserId()[6], "1", "1");
	}
	@Override
	public void onLoadMore() {
		// Only stops the footer indicator; no further page is requested.
		ll.stopLoadMore();
	}
}
