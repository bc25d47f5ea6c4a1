/*
 * Shows an order list in a pull-to-refresh XListView using QuanGuoYouListAdapter. onStart shows
 * the loading dialog and requests the list, and onRefresh sends the same request without the
 * dialog. The handler dismisses the dialog, ends the refresh animation, and replaces the adapter
 * with the parsed rows. When the reply carries no data, it uses an empty list instead. Load-more
 * fetches nothing.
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

public class Fragment_quandaifu extends Fragment implements XListView.IXListViewListener{
    @ViewInject(R.id.listview)
    XListView listView;

    private HttpManger manger;
    private SaveUserId saveUserId;
    private MyDialog dialog;
    /**
     * Receives the replies of the HttpManger built in onCreateView; message 5 carries a JSON array
     * of orders under the key "data".
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            // Called before the switch, so the refresh header stops even for messages this handler
            // ignores.
            listView.stopRefresh();
            switch (msg.what)
            {
                // order list response
                case 5:
                    String data =msg.getData().getString("data");
                    List<MyOrderInfo>    list = new ArrayList<>();
                    // An empty reply gives an empty adapter and no toast, which clears the rows of
                    // the previous load.
                    if(data!=null&&!data.equals("")) {
                        list = JSONArray.parseArray(data, MyOrderInfo.class);
                        // A null parse leaves the previous adapter and its rows in place.
                        if (list != null) {
                            QuanGuoYouListAdapter adapter = new QuanGuoYouListAdapter(getActivity(),list,1);
                             listView.setAdapter(adapter);
                        }
                    }else{
                        list = new ArrayList<>();
                        QuanGuoYouListAdapter adapter1 = new QuanGuoYouListAdapter(getActivity(),list,1);
                        listView.setAdapter(adapter1);
                    }
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quandaifu,null);
        ViewUtils.inject(this,view);
        manger = new HttpManger(handler,getActivity());

        // Created in onCreateView, which runs before onStart, so both onStart and onRefresh can
        // read the user array.
        saveUserId = new SaveUserId(getActivity());
        dialog = new MyDialog(getActivity());
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        return view;
    }

    @Override
    public void onStart() {
        // Loading runs on every start, so returning to the screen (after paying an order, say)
        // reloads the list.
        super.onStart();
        // Shown before the request, so the handler's isShowing check finds it open and dismisses
        // it.
        dialog.show();
        manger.findOrderList(saveUserId.getUserId()[6],"1","8");
    }

    @Override
    public void onRefresh() {
        // A refresh uses the pull header as its progress indicator instead of the dialog.
        manger.findOrderList(saveUserId.getUserId()[6],"1","8");
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so this only ends the footer animation.
        listView.stopLoadMore();
    }
}
