/*
 * Loads order records for the user id stored by SaveUserId into a pull-to-refresh list.
 * onCreateView wires the list listener, shows the dialog and sends findOrderList with index 6 of
 * getUserId() and the fixed arguments "2" and "8"; onRefresh repeats that request. Replies reach
 * the handler, which clears the dialog and refresh header, then turns message code 5's JSON array
 * into MyOrderInfo rows behind a fresh adapter.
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
import com.example.Adapter.QuanGuoYouListAdapter;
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

/**
 * 全国各地发货
 */
public class Fragment_quanguofa extends Fragment implements XListView.IXListViewListener{
    /**
     * Null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.listview)
    XListView listView;
    private HttpManger manger;
    private SaveUserId saveUserId;
    private MyDialog dialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quandaifu,null);
        ViewUtils.inject(this,v);
        // The handler field is already set here, because field initializers run when the fragment
        // is constructed, before onCreateView.
        manger = new HttpManger(handler,getActivity());
        saveUserId = new SaveUserId(getActivity());
        dialog = new MyDialog(getActivity());
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        dialog.show();
        // getUserId() must return at least seven entries, or index 6 throws
        // ArrayIndexOutOfBoundsException.
        manger.findOrderList(saveUserId.getUserId()[6],"2","8");//全国各地发货
        return v;
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reset before the switch, so a reply with any code, not only 5, ends the spinner.
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            listView.stopRefresh();
            switch (msg.what){
                case 5:
                    String data = msg.getData().getString("data");
                    List<MyOrderInfo> list = new ArrayList<>();
                    // Null or empty data leaves the previous adapter and its rows on screen; a
                    // JSON "[]" yields an empty list and blanks them.
                    if (data!=null && !data.equals("")){
                        list = JSONArray.parseArray(data,MyOrderInfo.class);
                        if (list!=null){
                            // A new adapter is built per reply, so a refresh replaces the rows
                            // instead of appending to them.
                            listView.setAdapter(new QuanGuoYouListAdapter(getActivity(),list,2));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Same request as in onCreateView, without the dialog; the pull header stops once the
        // handler receives the reply.
        manger.findOrderList(saveUserId.getUserId()[6],"2","8");
    }

    @Override
    public void onLoadMore() {
        // No further page is fetched; stopping at once resets the footer that
        // setPullLoadEnable(true) allows.
        listView.stopLoadMore();
    }
}
