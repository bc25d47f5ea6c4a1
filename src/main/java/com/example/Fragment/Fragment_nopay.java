/*
 * Shows one order list in a pull-to-refresh XListView. onCreateView builds the HttpManger around
 * this fragment's handler, so every server reply comes back through handleMessage. onStart and
 * onRefresh send the same findOrderList request, and the handler swaps in a fresh adapter built
 * from the parsed JSON. Load-more fetches nothing and only stops its footer animation.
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

public class Fragment_nopay extends Fragment implements XListView.IXListViewListener {


    /**
     * Bound by ViewUtils.inject in onCreateView and null before that, so the handler and listeners
     * need the view to exist.
     */
    @ViewInject(R.id.ll)
    XListView ll;
    private HttpManger manger;
    /**
     * Stored in onAttach, which runs before onCreateView, and later passed to each adapter.
     */
    private Activity activity;

    private SaveUserId saveUserId;
    private MyDialog dialog;

    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is only shown in onStart, so a pull-to-refresh reply can arrive with it
            // already hidden; the check skips a second dismiss.
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            ll.stopRefresh();
            switch (msg.what)
            {

                // order list response
                case 5:
                    String data =msg.getData().getString("data");
                  List<MyOrderInfo> li = new ArrayList<>();

                   // A missing or empty payload counts as no orders: an empty adapter clears the
                   // old rows and a toast says there is no more data.
                   if(data!=null&&!data.equals(""))
                   {
                      // parseArray can return null; the current adapter is then left as it is.
                      li = JSONArray.parseArray(data,MyOrderInfo.class);
                       if(li!=null){
                           // A new adapter on each reply, so a refresh replaces the rows rather
                           // than appending to them.
                           MyOrderListAdapter mAdapter = new MyOrderListAdapter(activity,li,1);
                           ll.setAdapter(mAdapter);
                       }
                   }else{
                       li = new ArrayList<>();
                       MyOrderListAdapter mAdapter = new MyOrderListAdapter(activity,li,1);
                       ll.setAdapter(mAdapter);
                       ToastUtil.toast(getActivity(), "没有更多数据啦！");
                   }



            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nopay,null);
        ViewUtils.inject(this,view);
        manger=new HttpManger(handler,getActivity());
        dialog =new MyDialog(getActivity());

        // Load-more is enabled even though onLoadMore sends no request, so the footer appears but
        // only stops its own animation.
        ll.setPullLoadEnable(true);
        ll.setPullRefreshEnable(true);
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
        saveUserId = new SaveUserId(getActivity());
        // saveUserId is created here, and onRefresh reuses it, so a refresh only works once
        // onStart has run.
        manger.findOrderList(saveUserId.getUserId()[6],"1","0");
        dialog.show();
    }

    @Override
    public void onRefresh() {
        manger.findOrderList(saveUserId.getUserId()[6],"1","0");
    }

    @Override
    public void onLoadMore() {
        ll.stopLoadMore();
    }
}
