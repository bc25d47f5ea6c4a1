/*
 * Shows the user's orders of statuses "4" and "5" together in one pull-to-refresh list. Both
 * requests go out at once and both replies arrive as code 5. Each reply is appended to list1 and
 * the adapter is rebuilt over all rows so far, so the row order follows the order in which the
 * replies arrive. A pull clears list1 and sends both requests again.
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

public class Fragment_yiqu extends Fragment implements XListView.IXListViewListener{
    @ViewInject(R.id.ll)
    XListView ll;
    //网络请求
    private HttpManger manger;
    private MyDialog dialog;
    /**
     * Holds only the most recent reply, while list1 holds the combined rows.
     */
    private List<MyOrderInfo> list;
    private SaveUserId saveUserId;
    /**
     * Shared by both replies; without the reset in onRefresh, each pull would add the same orders
     * a second time.
     */
    List<MyOrderInfo> list1=new ArrayList<>();
    private Activity activity;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The first reply of the pair closes the dialog and ends the refresh, and the second
            // reply still adds its rows.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            ll.stopRefresh();
            switch (msg.what){
                case 5:
                    String data=msg.getData().getString("data");
                    list=new ArrayList<>();
                    if(data!=null&&!data.equals("")){
                        list= JSONArray.parseArray(data,MyOrderInfo.class);
                        if(list!=null){
                            list1.addAll(list);
                            // A new adapter over the whole of list1, with the argument 4, is set
                            // after each reply so that both statuses stay visible.
                            MySendTuanAdapter adapter=new MySendTuanAdapter(activity,list1,4);
                            ll.setAdapter(adapter);
                        }
                    }

                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_nopay,null);
        ViewUtils.inject(this,view);
        manger=new HttpManger(handler,getActivity());
        dialog = new MyDialog(getActivity());
        saveUserId=new SaveUserId(getActivity());
        manger.findOrderList(saveUserId.getUserId()[6],"4","1");
        manger.findOrderList(saveUserId.getUserId()[6],"5","1");
        dialog.show();
        ll.setXListViewListener(this);
        ll.setPullLoadEnable(true);
        ll.setPullRefreshEnable(true);
        return view;
    }
    /**
     * 相当于onAttach的重写
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Override
    public void onRefresh() {
        list1=new ArrayList<>();
        // Setting an empty adapter clears the old rows immediately, before either reply comes
        // back.
        ll.setAdapter(new MySendTuanAdapter(activity,list1,4));
        manger.findOrderList(saveUserId.getUserId()[6],"4","1");
        manger.findOrderList(saveUserId.getUserId()[6],"5","1");
    }

    @Override
    public void onLoadMore() {
        ll.stopLoadMore();
    }
}
