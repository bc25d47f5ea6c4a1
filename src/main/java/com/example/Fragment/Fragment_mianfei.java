/*
 * Lists fruit items returned by getMain("2") in an XListView that has a fixed header layout. The
 * same request runs on creation and on pull-to-refresh. The handler parses the JSON array reply
 * under what 3 into AllFruitInfo items and installs a new MianFeiAdapter. Load-more fetches
 * nothing and only stops its indicator.
 */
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
import com.example.Adapter.MianFeiAdapter;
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
 * 今日免费
 */
public class Fragment_mianfei extends Fragment implements XListView.IXListViewListener {
    @ViewInject(R.id.listview)
    XListView listView;
    private HttpManger manger;
    private MyDialog dialog;
    private List<AllFruitInfo> list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mianfei, null);
        ViewUtils.inject(this, view);
        manger = new HttpManger(handler,getActivity());
        dialog=new MyDialog(getActivity());
        manger.getMain("2");
        dialog.show();
        init();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        return view;
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog and the refresh indicator end on any reply, even one with another what
            // value.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            listView.stopRefresh();
            switch (msg.what) {
                case 3:
                    String data = msg.getData().getString("data");
                    list=new ArrayList<AllFruitInfo>();
                    // Empty data keeps the previous rows; otherwise a new adapter replaces them
                    // all.
                    if (data != null && !data.equals("")) {
                        list = JSONArray.parseArray(data,AllFruitInfo.class);
                        listView.setAdapter(new MianFeiAdapter(getActivity(), list,2));

                    }
            }
        }
    };
    /**
     * Adds the header layout to the list. onCreateView calls it once per created view, right after
     * the first request.
     */
    public void init(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_header_mianfei, null);
        listView.addHeaderView(view);
    }

    @Override
    public void onRefresh() {
      manger.getMain("2");
    }

    @Override
    public void onLoadMore() {
        // Only one request's worth of items exists, so a pull up ends at once.
        listView.stopLoadMore();
    }
}
