/*
 * Lists the user's coupons of kind "1" in a pull-to-refresh XListView. onCreateView sends the
 * request and shows a loading dialog; when a code-1 reply parses, the handler closes the dialog
 * and installs a new YouHuiAdapter with the argument 1. A pull sends the same request again, and
 * load-more only stops the footer.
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

public class Fragment_weiyong extends Fragment implements XListView.IXListViewListener{
    @ViewInject(R.id.ll)
    XListView ll;
    //网络请求
    private HttpManger manger;
    /**
     * Created in onCreateView before the first request goes out, so the handler can call isShowing
     * on it.
     */
    private MyDialog dialog;
    private List<YouHuiInfo> list;
    private SaveUserId saveUserId;
    /**
     * Every message that comes while the screen is there first ends the loading dialog and the
     * pull-to-refresh state, whatever its code.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            ll.stopRefresh();
            switch (msg.what){
                case 1:
                    String data=msg.getData().getString("data");
                    // A null or empty payload leaves the adapter as it is; an empty array shows an
                    // empty list.
                    list=new ArrayList<>();
                    if(data!=null&&!data.equals("")){
                        // A JSON null parses to a null list, and the check below keeps it from
                        // reaching the adapter.
                        list= JSONArray.parseArray(data, YouHuiInfo.class);
                        if (list != null) {
                            YouHuiAdapter adapter=new YouHuiAdapter(getActivity(),list,1);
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
        saveUserId = new SaveUserId(getActivity());
        // Element 6 of the stored user data is the id. onRefresh sends exactly the same request,
        // so a refresh reloads the same first page.
        manger.getCoupons(saveUserId.getUserId()[6],"1",1);
        // Shown after the request is queued; the handler dismisses it on any reply.
        dialog.show();
        ll.setXListViewListener(this);
        ll.setPullLoadEnable(true);
        ll.setPullRefreshEnable(true);
        return view;
    }

    @Override
    public void onRefresh() {
        manger.getCoupons(saveUserId.getUserId()[6],"1",1);
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so the footer is stopped at once.
        ll.stopLoadMore();
    }
}
