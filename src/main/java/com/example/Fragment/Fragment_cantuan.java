/*
 * Shows a list of AllFruitInfo items fetched by HttpManger.getMain("1"), once when the view is
 * created and again on pull-to-refresh. HttpManger reports back through the handler. The handler
 * hides the loading dialog, ends the refresh animation and, for message 3, parses the JSON array
 * into a MianFeiAdapter in mode 1.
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

/*参团*/
public class Fragment_cantuan extends Fragment implements XListView.IXListViewListener {
    @ViewInject(R.id.ll)
    XListView listView;
    private List<AllFruitInfo> list;
    private MyDialog dialog;
    private HttpManger manger;
    /**
     * Created on the thread that constructs the fragment and used by HttpManger to deliver
     * replies.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, so the dialog and refresh indicator are cleared whatever the
            // result.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            listView.stopRefresh();
            switch (msg.what) {
                // 通过网络获取到接口的数据;
                case 3:
                    String data = msg.getData().getString("data");
                    list = new ArrayList<AllFruitInfo>();
                    // On missing or empty data the old adapter stays, so the list keeps its
                    // previous rows.
                    if (data != null && !data.equals("")) {
                        list = JSONArray.parseArray(data, AllFruitInfo.class);
                        MianFeiAdapter cantuanAdapter = new MianFeiAdapter(getActivity(), list, 1);
                        listView.setAdapter(cantuanAdapter);
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nopay, null);
        // Fills listView from the @ViewInject annotation, so it must precede any use of listView,
        // including in the handler.
        ViewUtils.inject(this, view);
        manger = new HttpManger(handler, getActivity());
        //dialog
        dialog = new MyDialog(getActivity());
        //加载资料
        manger.getMain("1");
        dialog.show();
        //可以下拉刷新
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        return view;
    }

    @Override
    public void onRefresh() {
        //加载资料
        manger.getMain("1");
    }

    @Override
    public void onLoadMore() {
        // Load-more only stops the footer indicator; no further page is requested.
        listView.stopLoadMore();
    }
}
