/*
 * Shows fruit products by category: a seven-button row spread over two radio groups picks the
 * category, and an XListView below lists its products. onCreateView sends two requests, and every
 * reply comes back through the shared handler. There, what 1 fills the list adapter, and what 10
 * stores the type list and copies up to six type names onto bt2–bt7. Clicks, pull-to-refresh,
 * load-more and becoming visible again all check a button and ask HttpManger for the category at
 * the matching index of list. A button whose type has not arrived yet sends no request.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.TwoForOneAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.been.FenLeiInfo;
import com.example.been.FenLeiInfos;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 水果分类页面
 */
public class Fragment_fenlei extends Fragment implements XListView.IXListViewListener {
    private HttpManger manger;
    /**
     * Type list from the what-10 reply. Index i names the category for button bt(i+2), so index 0
     * belongs to bt2 and index 5 to bt7. It starts empty, so size checks made before the reply see
     * zero and send nothing.
     */
    private List<FenLeiInfos> list = new ArrayList<FenLeiInfos>();
    private MyDialog dialog;
    /**
     * Kept in onAttach and handed to the product adapter in the handler's what-1 case.
     */
    private Activity attachedActivity;//上下文对象，这里赋值给了attachedActivity

    @ViewInject(R.id.rg1)
    RadioGroup rg1;
    @ViewInject(R.id.bt1)
    RadioButton bt1;
    @ViewInject(R.id.bt2)
    RadioButton bt2;
    @ViewInject(R.id.bt3)
    RadioButton bt3;
    @ViewInject(R.id.bt4)
    RadioButton bt4;
    @ViewInject(R.id.rg2)
    RadioGroup rg2;
    @ViewInject(R.id.bt5)
    RadioButton bt5;
    @ViewInject(R.id.bt6)
    RadioButton bt6;
    @ViewInject(R.id.bt7)
    RadioButton bt7;
    @ViewInject(R.id.listview)
    XListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fenlei, null);
        ViewUtils.inject(this, view);
        // The handler field is built along with the fragment, so it already exists when it is
        // given to HttpManger here.
        manger = new HttpManger(handler, getActivity());
        dialog = new MyDialog(getActivity());
        // The dialog opens before both requests and is closed by the first reply of either kind,
        // since the handler dismisses it on any message.
        dialog.show();
        manger.getfruitCategory("");
        manger.gettypeList();
        listView.setXListViewListener(this);// 设置下拉刷新和上拉加载监听
        listView.setPullRefreshEnable(true);// 启用下拉刷新
        listView.setPullLoadEnable(true);// 启用上拉载入更多
        return view;
    }

    /**
     * Receives every reply sent by HttpManger. msg.what picks the case, and the JSON text travels
     * in the bundle under "data".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A gesture that sends a request ends with its reply here, so both indicators stop on
            // any message.
            listView.stopRefresh();
            listView.stopLoadMore();
            // Checked first because several replies can follow a single show, and only the first
            // one finds the dialog open.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    String data = msg.getData().getString("data");
                    if (data != null && !data.equals("")) {
                        // The reply is an object whose products field holds a further JSON array
                        // as text, so the data is parsed twice.
                        FenLeiInfo info = JSONObject.parseObject(data, FenLeiInfo.class);
                        List<AllFruitInfo> list1 = new ArrayList<>();
                        // Missing or empty products leave the current adapter and its rows
                        // unchanged.
                        if (info.getProducts() != null && !info.getProducts().equals("")) {
                            list1 = JSONArray.parseArray(info.getProducts(), AllFruitInfo.class);
                            if (list1 != null) {
                                // A new adapter replaces the whole list on each reply; rows are
                                // never appended.
                                listView.setAdapter(new TwoForOneAdapter(attachedActivity, list1));
                            }
                        }
                    }
                    break;
                case 10:
                    String datas = msg.getData().getString("data");
                    if (datas != null && !datas.equals("")) {
                        // Replaces list, so later clicks and load-more index into the new types.
                        list = JSONArray.parseArray(datas, FenLeiInfos.class);
                        if (list != null && list.size() > 0) {
                            // Each label is set only when its index exists. With four types, bt2
                            // to bt5 get names and bt6 and bt7 keep their layout text.
                            if (list.size() >= 1) {
                                bt2.setText(list.get(0).getTYPES());
                            }
                            if (list.size() >= 2) {
                                bt3.setText(list.get(1).getTYPES());
                            }
                            if (list.size() >= 3) {
                                bt4.setText(list.get(2).getTYPES());
                            }
                            if (list.size() >= 4) {
                                bt5.setText(list.get(3).getTYPES());
                            }
                            if (list.size() >= 5) {
                                bt6.setText(list.get(4).getTYPES());
                            }
                            if (list.size() >= 6) {
                                bt7.setText(list.get(5).getTYPES());
                            }
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Shared click handler for the seven buttons. Clearing the other group keeps one button
     * checked across both groups: bt1–bt4 clear rg2, and bt5–bt7 clear rg1.
     */
    @OnClick({R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6, R.id.bt6, R.id.bt7})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt1:
                bt1.setChecked(true);
                manger.getfruitCategory("");
                rg2.clearCheck();
                dialog.show();
                break;
            case R.id.bt2:
                // If the type list has not loaded, no request is sent and no dialog is shown.
                if (list.size() > 0) {
                    manger.getfruitCategory(list.get(0).getTYPES());
                    dialog.show();
                }
                rg2.clearCheck();
                // The button is checked even when no request went out, so the selection can differ
                // from the rows on screen.
                bt2.setChecked(true);
                break;
            case R.id.bt3:
                // These index checks mirror the label checks in the handler: bt3 needs at least
                // two types, and bt7 needs at least six.
                if (list.size() >= 2) {
                    manger.getfruitCategory(list.get(1).getTYPES());
                    dialog.show();
                }
                rg2.clearCheck();
                bt3.setChecked(true);
                break;
            case R.id.bt4:
                if (list.size() >= 3) {
                    manger.getfruitCategory(list.get(2).getTYPES());
                    dialog.show();
                }
                rg2.clearCheck();
                bt4.setChecked(true);
                break;
            case R.id.bt5:
                if (list.size() >= 4) {
                    manger.getfruitCategory(list.get(3).getTYPES());
                    dialog.show();
                }
                rg1.clearCheck();
                bt5.setChecked(true);
                break;
            case R.id.bt6:
                if (list.size() >= 5) {
                    manger.getfruitCategory(list.get(4).getTYPES());
                    dialog.show();
                }
                rg1.clearCheck();
                bt6.setChecked(true);
                break;
            case R.id.bt7:
                if (list.size() >= 6) {
                    manger.getfruitCategory(list.get(5).getTYPES());
                    dialog.show();
                }
                rg1.clearCheck();
                bt7.setChecked(true);
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Every branch ends the same way: bt1 is checked, rg2 is cleared and the startup product
        // request is sent again. A pull down therefore always returns to the first button,
        // whichever one was selected.
        if(bt2.isChecked())
        {
            bt1.setChecked(true);
            rg2.clearCheck();
            manger.getfruitCategory("");
        }else if(bt3.isChecked()){
            bt1.setChecked(true);
            rg2.clearCheck();
            manger.getfruitCategory("");
        }else if(bt4.isChecked()){
            bt1.setChecked(true);
            rg2.clearCheck();
            manger.getfruitCategory("");
        }else if(bt5.isChecked()){
            bt1.setChecked(true);
            manger.getfruitCategory("");
            rg2.clearCheck();
        }else if(bt6.isChecked()){
            bt1.setChecked(true);
            manger.getfruitCategory("");
            rg2.clearCheck();
        }else if(bt7.isChecked()){
            bt1.setChecked(true);
            manger.getfruitCategory("");
            rg2.clearCheck();
        }else{
            bt1.setChecked(true);
            manger.getfruitCategory("");
            rg2.clearCheck();
        }
    }

    // 实现上拉加载更多
    @Override
    public void onLoadMore() {
        // Moves the selection one button forward and loads that button's type, and bt7 wraps round
        // to bt1. Example: with bt3 checked and three types loaded, bt4 is checked and list.get(2)
        // is requested.
        if(bt1.isChecked()){
            bt2.setChecked(true);
            rg2.clearCheck();
            // When the type is missing no request goes out, so no reply would stop the footer
            // indicator, and it is stopped here directly.
            if(list.size()>0)
                manger.getfruitCategory(list.get(0).getTYPES());
            else
                listView.stopLoadMore();
        }else if(bt2.isChecked()){
            bt3.setChecked(true);
            rg2.clearCheck();
            if(list.size()>=2)
                manger.getfruitCategory(list.get(1).getTYPES());
            else
                listView.stopLoadMore();
        }else if(bt3.isChecked()){
            bt4.setChecked(true);
            rg2.clearCheck();
            if(list.size()>=3)
                manger.getfruitCategory(list.get(2).getTYPES());
            else
                listView.stopLoadMore();
        }else if(bt4.isChecked()){
            bt5.setChecked(true);
            rg1.clearCheck();
            if(list.size()>=4)
                manger.getfruitCategory(list.get(3).getTYPES());
            else
                listView.stopLoadMore();
        }else if(bt5.isChecked()){
            bt6.setChecked(true);
            rg1.clearCheck();
            if(list.size()>=5)
                manger.getfruitCategory(list.get(4).getTYPES());
            else
                listView.stopLoadMore();
        }else if(bt6.isChecked()){
            bt7.setChecked(true);
            rg1.clearCheck();
            if(list.size()>=6)
                manger.getfruitCategory(list.get(5).getTYPES());
            else
                listView.stopLoadMore();
        }else if(bt7.isChecked()){
            bt1.setChecked(true);
            rg2.clearCheck();
            manger.getfruitCategory("");
        }else{
            // No button is checked, so there is nothing to step forward from.
            listView.stopLoadMore();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {//实现fragment页面切换刷新fragment界面内容
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the selection resets to bt1 and the products
        // reload, without showing the dialog.
        if (!hidden) {
            bt1.setChecked(true);
            rg2.clearCheck();
            manger.getfruitCategory("");
        }
    }
    @Override
    public void onAttach(Activity activity) {//用于上下文对象接收
        super.onAttach(activity);
        attachedActivity = activity;
    }

}
