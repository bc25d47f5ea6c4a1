/*
 * Shows two product grids, one per tab, in one fragment and fills whichever grid is visible from a
 * network reply. Creating the view sizes the title and grid spacing from the screen metrics, wires
 * both adapters, and starts a background fetch for the first tab, showing a dialog when online.
 * Tapping a tab swaps the visible frame, flips isShowingGanguo and starts a fetch for that tab;
 * showing the fragment again refetches the current tab. Replies reach handler, which dismisses the
 * dialog and reads isShowingGanguo at arrival time to pick the grid that gets the parsed list.
 */
package com.example.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.GanGuoAdapter;
import com.example.Adapter.GiftBoxAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.AllFruitInfo;
import com.example.MyView.TabButton;
import com.example.Util.HttpManger;
import com.example.songxianke.GoodsDetailsActivity;
import com.example.songxianke.R;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

public class GiftBoxAndDriedFruit extends Fragment implements View.OnClickListener{
    private View view;
    
    /**
     * Message codes for handler; only MSG_FAIL_GANGUO has a case there, so a message with any
     * other code only dismisses the dialog.
     */
    private static final int MSG_GANGUO = 0;
    private static final int MSG_GIFT = 1;
    private static final int MSG_FAIL_GANGUO = 2;
    private static final int MSG_FAIL_GIFT = 3;
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private TabButton ganguo_tabBtn;
    private TabButton lihe_tabBtn;
    private ZhuYeFragment zhuYeFragment;
    private DisplayMetrics metrics;
    /**
     * True while the first tab's frame is visible; handler reads it when a reply arrives, not when
     * the request was sent.
     */
    private boolean isShowingGanguo;
    private FrameLayout frame_ganguo;
    private FrameLayout frame_giftBox;
    private GridView mGridView_ganguo;
    private GridView mGridView_lihe;
    private GanGuoAdapter adapter;
    private GiftBoxAdapter giftBoxAdapter;
    private String ganguoReturnResult;

    private MineApplication application;
    private HttpManger manger;
    private MyDialog dialog;
    private List<AllFruitInfo> list;
    private ImageView img_title;
    /**
     * These run on new threads rather than being posted to handler; each asks manger for one
     * category, and manger reports back through handler.
     */
    private Runnable runnable_ganguo;
    private Runnable runnable_gift;
    private ConnectivityManager connectivityManager;
    private RelativeLayout relative_giftBoxEmpty;
    private RelativeLayout relative_ganGuoEmpty;
    private LinearLayout linear_ganguo_lihe;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.giftbox_driedfruit, null);
        // manger is given handler so its replies reach handleMessage; it must be set before
        // initViews, which starts a runnable that uses it.
        manger = new HttpManger(handler, getActivity());
        dialog = new MyDialog(getActivity());
        initViews();
        itemClicklistener();
        // The dialog is shown only when online; initViews has already started the first fetch, and
        // handler dismisses the dialog on any reply.
        if (hadInternet()) {
            dialog.show();
        }
        return view;
    }
    private void itemClicklistener() {
        mGridView_ganguo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid opens the item its own adapter shows at the position.
                AllFruitInfo info = (AllFruitInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("fruitInfo", info);
                intent.putExtra("page", "zhuye");
                startActivity(intent);
            }
        });
        mGridView_lihe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AllFruitInfo info = (AllFruitInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("fruitInfo", info);
                intent.putExtra("page", "zhuye");
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        relative_ganGuoEmpty = (RelativeLayout) view.findViewById(R.id.relative_ganguo_kongkongde);
        relative_giftBoxEmpty = (RelativeLayout) view.findViewById(R.id.relative_gift_box_kongkongde);
        // This must be obtained before hadInternet is first called at the end of this method; if
        // it were null there, the caught exception would make hadInternet return false.
        connectivityManager = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(getActivity().getApplicationContext().CONNECTIVITY_SERVICE);
        linear_ganguo_lihe = (LinearLayout) view.findViewById(R.id.linear_ganguo_and_lihe);
        application = (MineApplication) getActivity().getApplication();
        zhuYeFragment = new ZhuYeFragment();
        // The title height scales a 60 px design height from a 1920 px screen to the real height
        // plus the navigation bar: a 1280 px display with a 0 px bar gives 1280*60/1920 = 40 px.
        int heightBar = new GetNavigationBarHeight().getNavigationBarHeight(getActivity());
        img_title = (ImageView) view.findViewById(R.id.id_img_gift_title);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        img_title.getLayoutParams().height = (metrics.heightPixels + heightBar) * 60 / 1920;
        ganguo_tabBtn = (TabButton) view.findViewById(R.id.id_btn_ganguo);
        lihe_tabBtn = (TabButton) view.findViewById(R.id.id_btn_lihe);
        ganguo_tabBtn.setOnClickListener(this);
        lihe_tabBtn.setOnClickListener(this);
        // The first tab starts selected with its frame visible, and isShowingGanguo must agree,
        // since onClick and handler both rely on it.
        ganguo_tabBtn.setSelected(true);
        lihe_tabBtn.setSelected(false);
        isShowingGanguo = true;
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        mGridView_ganguo = (GridView) view.findViewById(R.id.id_GridView_gift_ganguo);
        mGridView_lihe = (GridView) view.findViewById(R.id.id_gridView_gift_lihe);
        // Spacing and padding scale 35 px per 1080 of width and 27 px per 1920 of height with
        // integer division: a 720x1280 screen gives 720*35/1080 = 23 and 1280*27/1920 = 18.
        int disWidth = width * 35 / 1080;
        int disHeight = height * 27 / 1920;
        mGridView_ganguo.setHorizontalSpacing(disWidth);
        mGridView_ganguo.setVerticalSpacing(disHeight);
        mGridView_lihe.setHorizontalSpacing(disWidth);
        mGridView_lihe.setVerticalSpacing(disHeight);
        mGridView_ganguo.setPadding(disWidth, disHeight, disWidth, 0);
        mGridView_lihe.setPadding(disWidth, disHeight, disWidth, 0);
        // Each adapter is tied to its own grid and set on it; the item click listeners read items
        // back through these adapters.
        adapter = new GanGuoAdapter(getActivity(), mGridView_ganguo);
        giftBoxAdapter = new GiftBoxAdapter(getActivity(), mGridView_lihe);
        mGridView_ganguo.setAdapter(adapter);
        mGridView_lihe.setAdapter(giftBoxAdapter);
        frame_ganguo = (FrameLayout) view.findViewById(R.id.frame_ganguo);
        frame_giftBox = (FrameLayout) view.findViewById(R.id.frame_lihe);
        frame_ganguo.setVisibility(View.VISIBLE);
        frame_giftBox.setVisibility(View.INVISIBLE);

        runnable_ganguo = new Runnable() {
            @Override
            public void run() {
                manger.getboxAndfruit("干果");
            }
        };
        runnable_gift = new Runnable() {
            @Override
            public void run() {
                manger.getboxAndfruit("礼盒");
            }
        };
        // Only the first tab is fetched at creation; the second waits for a tab click.
        boolean hadNet = hadInternet();
        if (hadNet) {
            new Thread(runnable_ganguo).start();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any incoming message closes the loading dialog, whatever its code.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case MSG_FAIL_GANGUO:{
                    String data = msg.getData().getString("data");
                    // If data is null, list stays an empty list and neither grid changes. The
                    // reply fills the grid of the tab now shown.
                    list = new ArrayList<>();
                    if (data != null) {
                        list = JSONArray.parseArray(data, AllFruitInfo.class);
                    }
                    if (data != null && isShowingGanguo) {
                        // An empty array shows the placeholder in place of the grid; the success
                        // flag below is still set, so it records that a reply with data arrived,
                        // not that items exist.
                        if (list.size() == 0) {
                            relative_ganGuoEmpty.setVisibility(View.VISIBLE);
                            mGridView_ganguo.setVisibility(View.INVISIBLE);
                        } else {
                            mGridView_ganguo.setVisibility(View.VISIBLE);
                            relative_ganGuoEmpty.setVisibility(View.INVISIBLE);
                            adapter.addDataToAdapter(list);
                            adapter.notifyDataSetChanged();
                        }
                        application.ganguoDataIsApilySuccesed = true;
                    }
                    // The same parsed list fills the gift-box grid when that tab is shown. Its
                    // success flag is set only when this reply carried data.
                    if (list != null && data != null && !isShowingGanguo) {
                        if (list.size() == 0) {
                            relative_giftBoxEmpty.setVisibility(View.VISIBLE);
                            mGridView_lihe.setVisibility(View.INVISIBLE);
                        } else {
                            relative_giftBoxEmpty.setVisibility(View.INVISIBLE);
                            mGridView_lihe.setVisibility(View.VISIBLE);
                            giftBoxAdapter.addDataToAdapter(list);
                            giftBoxAdapter.notifyDataSetChanged();
                        }
                        application.giftBoxDataIsApilySuccesed = true;
                    }
                }
                    break;
            }
        }
    };

    private boolean hadInternet() {
        try {
            // Returns true only for a non-null active network that reports itself available; a
            // null connectivityManager or any other exception yields false.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            } else if (networkInfo.isAvailable()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case acts only when switching away from the other tab, so tapping the tab already
        // shown does nothing.
        switch (v.getId()) {
            case R.id.id_btn_ganguo:
                if (!isShowingGanguo) {
                    if (runnable_gift != null) {
                        handler.removeCallbacks(runnable_gift);
                    }
                    ganguo_tabBtn.setSelected(true);
                    lihe_tabBtn.setSelected(false);
                    frame_ganguo.setVisibility(View.VISIBLE);
                    frame_giftBox.setVisibility(View.INVISIBLE);
                    // The ternary flips the flag; in this branch it was false, so it becomes true
                    // to match the frame just made visible.
                    isShowingGanguo = isShowingGanguo ? false : true;
                    img_title.setImageResource(R.drawable.gan_guo);
                    // Each switch refetches the tab's category, and the reply lands in whichever
                    // grid is visible when it arrives.
                    getGanGuo();
                }
                break;
            case R.id.id_btn_lihe:
                if (isShowingGanguo) {
                    if (runnable_ganguo != null) {
                        handler.removeCallbacks(runnable_ganguo);
                    }
                    ganguo_tabBtn.setSelected(false);
                    lihe_tabBtn.setSelected(true);
                    frame_ganguo.setVisibility(View.INVISIBLE);
                    frame_giftBox.setVisibility(View.VISIBLE);
                    // Here the flag was true, so it becomes false to match the gift-box frame.
                    isShowingGanguo = isShowingGanguo ? false : true;
                    img_title.setImageResource(R.drawable.li_he);
                    getGiftBox();
                }
                break;
        }
    }
    /**
     * Offline, no thread is started and the grid keeps its earlier contents.
     */
    private void getGiftBox() {
        boolean hadNet = hadInternet();
        if (hadNet) {
            new Thread(runnable_gift).start();
        }
    }

    private void getGanGuo() {
        boolean hadNet = hadInternet();
        if (hadNet) {
            new Thread(runnable_ganguo).start();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refetches only the tab currently shown; the other tab is fetched
        // when its tab is clicked.
        if (!hidden) {
            if (isShowingGanguo) {
                getGanGuo();
            } else {
                getGiftBox();
            }
        }
    }

}
