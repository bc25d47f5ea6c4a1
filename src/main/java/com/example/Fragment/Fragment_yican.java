/*
 * Shows the user's orders of status "2" in a pull-to-refresh list. The request goes out in
 * onStart, so it repeats every time the fragment starts, and again on each pull. A code-5 reply
 * replaces the adapter with a MySendTuanAdapter using the argument 2, built on the Activity saved
 * in onAttach.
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

public class Fragment_yican extends Fragment implements XListView.IXListViewListener{
    @ViewInject(R.id.ll)
    XListView ll;
    //网络请求
    private HttpManger manger;
    /**
     * Created here but never shown by this class; the handler dismisses it only if it is showing.
     */
    private MyDialog dialog;
    /**
     * Saved in onAttach and used as the adapter's context.
     */
    private Activity activity;
    private SaveUserId saveUserId;

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // Every message ends the pull-to-refresh state, whatever its code.
            ll.stopRefresh();
            switch (msg.what){
                case 5:
                    String data=msg.getData().getString("data");
                    List<MyOrderInfo> list=new ArrayList<>();
                    if(data!=null&&!data.equals("")){
                        // A JSON null gives a null list, which is kept from the adapter, while an
                        // empty array shows an empty list.
                        list=JSONArray.parseArray(data,MyOrderInfo.class);
                        if(list!=null){
                            MySendTuanAdapter adapter=new MySendTuanAdapter(activity,list,2);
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
    public void onStart() {
        super.onStart();
        // saveUserId is assigned here, so onRefresh relies on onStart having run first.
        saveUserId=new SaveUserId(getActivity());
        // Element 6 of the stored user data is used as the id.
        manger.findOrderList(saveUserId.getUserId()[6],"2","1");
    }

    @Override
    public void onRefresh() {
        manger.findOrderList(saveUserId.getUserId()[6],"2","1");
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so the footer is stopped right away.
        ll.stopLoadMore();
    }
}
