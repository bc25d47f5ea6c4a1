/*
 * Shows the combined rows of two order requests that differ only in their second argument ("4" and
 * "5"). Each reply reaches the handler separately as message 5. Its rows are appended to list1,
 * and a new adapter is set over the combined list. onRefresh empties list1 and shows an empty
 * adapter before sending both requests again. Unlike onStart in the other order screens, the
 * loading here happens once, in onCreateView.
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
import com.example.Adapter.MyOrderListAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.MyOrderInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class Fragment_ok extends Fragment implements XListView.IXListViewListener{

    @ViewInject(R.id.ll)
    XListView ll;
    private HttpManger manger;
    private Activity activity;
    private SaveUserId saveUserId;
    private MyDialog dialog;
    /**
     * Collects rows from both requests. onCreateView and onRefresh replace it with a new list
     * rather than clearing it in place, so adapters built earlier keep the old object.
     */
    List<MyOrderInfo> list1 = new ArrayList<>();
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply may arrive after the fragment has left its activity; without this guard the
            // toast would get a null context.
            if (getActivity() == null) {
                return;
            }
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            ll.stopRefresh();
            switch (msg.what)
            {
                // order list response; both requested states are collected into list1
                case 5:
                    String data =msg.getData().getString("data");
                 List<MyOrderInfo>    list = new ArrayList<>();

                    if(data!=null&&!data.equals("")){
                     list=JSONArray.parseArray(data,MyOrderInfo.class);
                      if(list!=null){
                          // Appended, not replaced: if one reply holds 2 orders and the other 3,
                          // the list shows 5 rows after the second reply.
                          list1.addAll(list);
                          MyOrderListAdapter mAdapter = new MyOrderListAdapter(activity,list1,3);
                          ll.setAdapter(mAdapter);
                      }

                    }else{
                        // An empty reply to either request shows this toast, even when the other
                        // request returned rows.
                        ToastUtil.toast(getActivity(), "没有更多数据啦！");
                    }
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_nopay layout, which supplies the same R.id.ll list view.
        View view = inflater.inflate(R.layout.fragment_nopay,null);
        ViewUtils.inject(this,view);
        manger=new HttpManger(handler,getActivity());
        dialog =new MyDialog(getActivity());
        saveUserId = new SaveUserId(getActivity());
        list1 = new ArrayList<>();
        manger.findOrderList(saveUserId.getUserId()[6],"4","0");
        manger.findOrderList(saveUserId.getUserId()[6],"5","0");
        // One dialog covers two requests, and the first reply to arrive dismisses it.
        dialog.show();

        ll.setPullRefreshEnable(true);
        ll.setPullLoadEnable(true);
        ll.setXListViewListener(this);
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

    }
    @Override
    public void onRefresh() {
        // A fresh list and an empty adapter clear the screen at once; the two replies then refill
        // list1 in whatever order they arrive.
        list1 = new ArrayList<>();
        ll.setAdapter(new MyOrderListAdapter(activity,list1,3));
        manger.findOrderList(saveUserId.getUserId()[6],"5","0");
        manger.findOrderList(saveUserId.getUserId()[6],"4","0");
    }
    @Override
    public void onLoadMore() {
        ll.stopLoadMore();
    }
}
