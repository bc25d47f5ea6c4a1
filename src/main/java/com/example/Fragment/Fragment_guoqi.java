/*
 * Lists coupons for the stored user in an XListView. onCreateView and pull-to-refresh send the
 * same getCoupons request with the arguments "3" and 3. The handler acts only on what 3, turning
 * the JSON array reply into a YouHuiAdapter that replaces the list. Load-more fetches nothing and
 * only stops its indicator.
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

public class Fragment_guoqi extends Fragment implements XListView.IXListViewListener {
    private HttpManger manger;
    private MyDialog dialog;
    @ViewInject(R.id.ll)
    XListView ll;

    private List<YouHuiInfo> list ;
    private SaveUserId saveUserId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nopay, null);
        ViewUtils.inject(this, view);
        manger = new HttpManger(handler,getActivity());
        dialog=new MyDialog(getActivity());
        saveUserId=new SaveUserId(getActivity());
        // Element 6 of the array from getUserId is passed as the first argument, the same as in
        // onRefresh.
        manger.getCoupons(saveUserId.getUserId()[6],"3",3);
        dialog.show();
        ll.setPullRefreshEnable(true);
        ll.setPullLoadEnable(true);
        ll.setXListViewListener(this);
        return view;
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the fragment is detached are dropped, because getActivity
            // is needed to build the adapter.
            if (getActivity() == null) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Pull-to-refresh ends on any reply, whatever its what value.
            ll.stopRefresh();
            switch (msg.what) {
                case 3:
                    String data = msg.getData().getString("data");
                    // If data is empty, this fresh list is never given to an adapter, so the
                    // earlier rows stay on screen.
                    list=new ArrayList<YouHuiInfo>();
                    if (data != null && !data.equals("")) {
                        list = JSONArray.parseArray(data,YouHuiInfo.class);
                        // An empty parsed list installs an empty adapter, clearing earlier rows.
                        if (list != null) {
                            YouHuiAdapter adapter=new YouHuiAdapter(getActivity(),list,3);
                            ll.setAdapter(adapter);
                        }
                    }
            }
        }
    };
    //下拉刷新
    @Override
    public void onRefresh() {
        manger.getCoupons(saveUserId.getUserId()[6],"3",3);
    }

    @Override
    public void onLoadMore() {
        // Only one request's worth of coupons is shown, so a pull up ends at once.
        ll.stopLoadMore();
    }
}
