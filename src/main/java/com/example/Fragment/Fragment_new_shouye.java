/*
 * Builds a home screen: a pull-to-refresh list whose header holds a banner, four promotion
 * sections, a coupon image and shortcut buttons, all filled from one server response. onCreateView
 * injects the views, builds the header through init, then asks HttpManger for the home data and a
 * version check while a loading dialog shows. HttpManger answers through the shared handler, keyed
 * by msg.what: 1 for home data, 6 for the version result, 18 for the buyer address and 20 for a
 * network failure. Each section arrives as a nested JSON string, parsed with fastjson and drawn
 * into its own LinearLayout after clearing it, so a reload replaces rows rather than appending
 * them. Clicks go through the one onClick switch, which opens the matching activity.
 */
package com.example.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.SetView;
import com.example.Adapter.ShouYeAdapter;
import com.example.Adapter.ShouYepAdapter;
import com.example.Adapter.TwoForOneAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Biz.DialogAll;
import com.example.Entity.AddressInfo;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.LunBoInfo;
import com.example.Util.BannerTool;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.activity.GroupPurchaseActivity;
import com.example.activity.LocationsActivity;
import com.example.activity.MiaoShaActivity;
import com.example.activity.QiangYouHuiQuanActivity;
import com.example.activity.TwoForOneActivity;
import com.example.activity.XianGouActivity;
import com.example.been.FruitInfo;
import com.example.been.QuanGuoInfo;
import com.example.been.ShouYeInfo;
import com.example.been.ShouYeInfos;
import com.example.been.YouHuiQuanInfo;
import com.example.songxianke.DottyActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.MainActivity;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own XListView listener for pull-to-refresh and load-more, and as the click listener
 * for both header views and root-layout views.
 */
public class Fragment_new_shouye extends Fragment implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Filled by ViewUtils.inject in onCreateView; init uses it to add the header, so injection
     * must come first.
     */
    @ViewInject(R.id.listview)
    XListView listview;
    private ViewPager banner_viewpager;
    private BannerTool bannerTool;
    /**
     * Section containers: ll takes the seckill rows, ll1 the productRes rows, ll2 the group rows
     * and ll3 the BOGOF rows, each cleared before it is refilled in the handler.
     */
    private LinearLayout ll, ll1, ll2, ll3;
    private HttpManger manger;
    private MyDialog dialog;
    /**
     * Host activity kept from onAttach; the handler passes it to TwoForOneAdapter instead of
     * calling getActivity.
     */
    private Activity aaa;
    private ImageView youhui, jisumiaosha, xiangouqiang, luotuan, buyone;
    /**
     * Coupon data from the latest home response; it stays null until a response carries
     * couponInfo, and while it is null a logged-in user's coupon click does nothing.
     */
    private YouHuiQuanInfo info3;
    //////配送//自提////
    @ViewInject(R.id.peisongs)
    LinearLayout peisong;
    /**
     * peisong and zitis are shown one at a time, chosen by the userpin of the address returned in
     * message 18.
     */
    @ViewInject(R.id.zitis)
    LinearLayout zitis;
    /**
     * Created in onStart; onClick reads it, so clicks rely on onStart having already run.
     */
    private SaveUserId saveUserId;
    /**
     * Starts at 0; set to 1 by onRefresh and onHiddenChanged, and the guide-image popup is shown
     * only while it is not 1.
     */
    private int cc;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is not attached to the container here; the
        // framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_new_shouye, null);
        // Binds the @ViewInject fields and the @OnClick method against this root view, which lets
        // the root-layout ids fenlei, peisongs and zitis reach onClick without explicit listeners.
        ViewUtils.inject(this, view);
        // The handler field is set up when the fragment is constructed, so it already exists when
        // passed here.
        manger = new HttpManger(handler, getActivity());
        dialog = new MyDialog(getActivity());
        init();
        // The loading dialog is shown after the request starts and is dismissed by the handler on
        // any message, success or failure.
        manger.getshouye();
        dialog.show();
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        // The fragment takes pull-refresh and load-more callbacks; load-more only stops the
        // footer.
        listview.setXListViewListener(this);
        // 从服务器获取最新版本的版本号
        manger.getVersionurl("5");
        return view;
    }

    /**
     * Inflates the list header, looks up its views, builds the banner and wires the header click
     * listeners before adding the header to the list.
     */
    public void init() {
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shouyenext, null);
        banner_viewpager = ((ViewPager) view1.findViewById(R.id.banner_viewpager));
        LinearLayout dotLayout = ((LinearLayout) view1.findViewById(R.id.dotLayout));
        ll = ((LinearLayout) view1.findViewById(R.id.ll));
        ll1 = ((LinearLayout) view1.findViewById(R.id.ll1));
        ll2 = ((LinearLayout) view1.findViewById(R.id.ll2));
        ll3 = ((LinearLayout) view1.findViewById(R.id.ll3));

        LinearLayout youhuiquan = (LinearLayout) view1.findViewById(R.id.youhuiquan);

        RadioButton miaiosha, xiangou, tuangou, onefortwo;
        miaiosha = ((RadioButton) view1.findViewById(R.id.miaiosha));
        xiangou = ((RadioButton) view1.findViewById(R.id.xiangou));

        tuangou = ((RadioButton) view1.findViewById(R.id.tuangou));
        onefortwo = ((RadioButton) view1.findViewById(R.id.onefortwo));

        youhui = ((ImageView) view1.findViewById(R.id.youhui));

        jisumiaosha = ((ImageView) view1.findViewById(R.id.jisumiaosha));

        xiangouqiang = ((ImageView) view1.findViewById(R.id.xiangouqiang));

        luotuan = ((ImageView) view1.findViewById(R.id.luotuan));

        buyone = ((ImageView) view1.findViewById(R.id.buyone));

        TextView geng, geng1, geng2, geng3;
        geng = ((TextView) view1.findViewById(R.id.geng));
        geng1 = ((TextView) view1.findViewById(R.id.geng1));
        geng2 = ((TextView) view1.findViewById(R.id.geng2));
        geng3 = ((TextView) view1.findViewById(R.id.geng3));
        //banner大小
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int a = metrics.heightPixels;
        int c = metrics.widthPixels;
        // Scales reference sizes against a 1920x1080 screen, multiplying before dividing so
        // integer division keeps precision; on a 1280-high, 720-wide screen this gives
        // 1280*27/1920 = 18 and 720*35/1080 = 23, and the halves are 9 and 11.
        int broadcast_bkheight = (a * 27) / 1920;
        int broadcast_bkwidth = (c * 35) / 1080;
        int end_bkheight = broadcast_bkheight / 2;
        int end_bkwidth = broadcast_bkwidth / 2;

        // The host activity is cast to MainActivity, so hosting this fragment in any other
        // activity throws ClassCastException here.
        bannerTool = new BannerTool(banner_viewpager, ((MainActivity) getActivity()), dotLayout, true, metrics);
        ///监听事件////
        miaiosha.setOnClickListener(this);
        xiangou.setOnClickListener(this);
        tuangou.setOnClickListener(this);
        onefortwo.setOnClickListener(this);
        youhuiquan.setOnClickListener(this);
        jisumiaosha.setOnClickListener(this);
        xiangouqiang.setOnClickListener(this);
        luotuan.setOnClickListener(this);
        buyone.setOnClickListener(this);
        /////更多//////
        geng.setOnClickListener(this);
        geng1.setOnClickListener(this);
        geng2.setOnClickListener(this);
        geng3.setOnClickListener(this);

        // The header is added once, at creation; the list adapter is only set later, when home
        // data arrives.
        listview.addHeaderView(view1);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new SaveUserId is made on every start; when its seventh stored value is non-null and
        // non-empty, the address is requested and its reply comes back as message 18.
        saveUserId = new SaveUserId(getActivity());
        if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
            manger.getAdress(saveUserId.getUserId()[6], null);
        }
    }

    @Override
    @OnClick({R.id.onefortwo, R.id.tuangou, R.id.xiangou, R.id.miaiosha, R.id.youhuiquan,
            R.id.jisumiaosha, R.id.xiangouqiang, R.id.luotuan, R.id.buyone,
            R.id.fenlei, R.id.geng, R.id.geng1, R.id.geng2, R.id.geng3, R.id.peisongs, R.id.zitis})
    public void onClick(View view) {
        switch (view.getId()) {
            // Same login test as onStart: a logged-in user with coupon data opens the coupon
            // screen with info3 as the "info" extra, while anyone else is sent to the login
            // screen.
            case R.id.youhuiquan:
                //检测用户是否登陆
                if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
                    if (info3 != null) {
                        Intent intent8 = new Intent(getActivity(), QiangYouHuiQuanActivity.class);
                        intent8.putExtra("info", info3);
                        startActivity(intent8);
                    }
                } else {
                    Intent intent8 = new Intent(getActivity(), Login_Activity.class);
                    startActivity(intent8);
                }

                break;
            // Delivery and self-pickup both open LocationsActivity with the same custom action, so
            // the shown branch does not change the destination.
            case R.id.peisongs:
                Intent intent_back1 = new Intent(getActivity(), LocationsActivity.class);
                intent_back1.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_back1);
                break;
            case R.id.zitis:
                Intent intent_back = new Intent(getActivity(), LocationsActivity.class);
                intent_back.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_back);
                break;

            case R.id.fenlei:
                Intent intent_dotty = new Intent(getActivity(), DottyActivity.class);
                intent_dotty.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_dotty);
                break;

            // Each promotion is reachable three ways, by header radio button, section image and
            // "more" text; for example miaiosha, jisumiaosha and geng all open MiaoShaActivity.
            case R.id.miaiosha:
                Intent intent = new Intent(getActivity(), MiaoShaActivity.class);
                startActivity(intent);
                break;
            case R.id.xiangou:
                Intent intent1 = new Intent(getActivity(), XianGouActivity.class);
                startActivity(intent1);
                break;
            case R.id.tuangou:
                Intent intent2 = new Intent(getActivity(), GroupPurchaseActivity.class);
                startActivity(intent2);
                break;
            case R.id.onefortwo:
                Intent intent3 = new Intent(getActivity(), TwoForOneActivity.class);
                startActivity(intent3);
                break;
            case R.id.jisumiaosha:
                Intent intent7 = new Intent(getActivity(), MiaoShaActivity.class);
                startActivity(intent7);
                break;
            case R.id.geng:
                Intent intent11 = new Intent(getActivity(), MiaoShaActivity.class);
                startActivity(intent11);
                break;
            case R.id.xiangouqiang:
                Intent intent6 = new Intent(getActivity(), XianGouActivity.class);
                startActivity(intent6);
                break;
            case R.id.geng1:
                Intent intent12 = new Intent(getActivity(), XianGouActivity.class);
                startActivity(intent12);
                break;
            case R.id.luotuan:
                Intent intent5 = new Intent(getActivity(), GroupPurchaseActivity.class);
                startActivity(intent5);
                break;
            case R.id.geng2:
                Intent intent21 = new Intent(getActivity(), GroupPurchaseActivity.class);
                startActivity(intent21);
                break;
            case R.id.buyone:
                Intent intent4 = new Intent(getActivity(), TwoForOneActivity.class);
                startActivity(intent4);
                break;
            case R.id.geng3:
                Intent intent30 = new Intent(getActivity(), TwoForOneActivity.class);
                startActivity(intent30);
                break;
        }

    }

    /**
     * Created at field initialization with no looper argument, so it runs on the thread that
     * builds the fragment; every HttpManger result lands here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment is detached there is no context for dialogs or image loading, so
            // late replies are dropped.
            if (getActivity() == null) {
                return;
            }
            // Done for every message kind, so a pending refresh header and the loading dialog are
            // cleared even on failure or version replies.
            listview.stopRefresh();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    String data = msg.getData().getString("data");
                    if (data != null && !data.equals("")) {
                        // Message 1 carries the whole home payload; each section field is itself a
                        // JSON string, parsed separately and skipped when null or empty.
                        ShouYeInfo info = JSONObject.parseObject(data, ShouYeInfo.class);
                        if (info != null) {
                            List<LunBoInfo> lunbo = new ArrayList<LunBoInfo>();
                            if (info.getHometurnsfigures() != null && !info.getHometurnsfigures().equals("")) {
                                List<LunBoInfo> list4 = JSONArray.parseArray(info.getHometurnsfigures(), LunBoInfo.class);
                                if (list4 != null) {
                                    // The banner is updated only when the carousel list parses to
                                    // non-null; otherwise it keeps its previous pages.
                                    bannerTool.update(list4);
                                }
                            }
                            if (info.getSeckill() != null && (!info.getSeckill().equals(""))) {
                                // Seckill section: its image goes into jisumiaosha, and each
                                // FruitInfo's productInfo is a further JSON string parsed into
                                // AllFruitInfo for its SetView row.
                                ShouYeInfos infos = JSONObject.parseObject(info.getSeckill(), ShouYeInfos.class);
                                if (infos.getImg() != null && (!infos.getImg().equals(""))) {
                                    BitmapUtils b = new BitmapUtils(getActivity());
                                    // Image paths from the server are relative and are prefixed
                                    // with the shop host before loading.
                                    b.display(jisumiaosha, "http://shop.example" + infos.getImg());

                                }
                                if (infos.getInfo() != null && (!infos.getInfo().equals(""))) {
                                    List<FruitInfo> list = new ArrayList<FruitInfo>();
                                    list = JSONArray.parseArray(infos.getInfo(), FruitInfo.class);
                                    // Cleared before the null check, so a seckill info string that
                                    // parses to null leaves the section empty.
                                    ll.removeAllViews();
                                    if (list != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            AllFruitInfo info1 = JSONObject.parseObject(list.get(i).getProductInfo(), AllFruitInfo.class);
                                            SetView setView = new SetView(getActivity(), info1, list.get(i).getId(), list.get(i));
                                            ll.addView(setView.getview());
                                        }
                                    }

                                }
                            }
                            //引导图弹窗
                            if (info.getGuideImgUrl() != null && !(info.getGuideImgUrl().equals("")) && cc != 1) {
                                // Shown on the first load, while cc is still 0; the retry button
                                // in the network-failure dialog reloads without touching cc, so it
                                // can bring the popup back.
                                setDialogForSelectShop(info.getGuideImgUrl());
                            }
                            if (info.getProductRes() != null && (!info.getProductRes().equals(""))) {
                                // Limited-purchase section, drawn into ll1 with ShouYeAdapter
                                // given 1 as its third argument.
                                ShouYeInfos info1 = JSONObject.parseObject(info.getProductRes(), ShouYeInfos.class);
                                if (info1.getImg() != null && (!info1.getImg().equals(""))) {
                                    BitmapUtils b = new BitmapUtils(getActivity());
                                    b.display(xiangouqiang, "http://shop.example" + info1.getImg());

                                }
                                if (info1.getInfo() != null && (!info1.getInfo().equals(""))) {
                                    List<AllFruitInfo> list = new ArrayList<AllFruitInfo>();
                                    list = JSONArray.parseArray(info1.getInfo(), AllFruitInfo.class);
                                    ll1.removeAllViews();
                                    for (int i = 0; i < list.size(); i++) {
                                        ShouYeAdapter adapter = new ShouYeAdapter(getActivity(), list.get(i), 1);

                                        View view1 = adapter.getView();
                                        ll1.addView(view1);
                                    }
                                }

                            }
                            if (info.getProductDtosGroup() != null && (!info.getProductDtosGroup().equals(""))) {
                                // Group-buy section, drawn into ll2 with the same adapter but 2 as
                                // its third argument.
                                ShouYeInfos info1 = JSONObject.parseObject(info.getProductDtosGroup(), ShouYeInfos.class);
                                if (info1.getImg() != null && (!info1.getImg().equals(""))) {
                                    BitmapUtils b = new BitmapUtils(getActivity());
                                    b.display(luotuan, "http://shop.example" + info1.getImg());

                                }
                                if (info1.getInfo() != null && (!info1.getInfo().equals(""))) {
                                    List<AllFruitInfo> list = new ArrayList<AllFruitInfo>();
                                    list = JSONArray.parseArray(info1.getInfo(), AllFruitInfo.class);
                                    ll2.removeAllViews();
                                    for (int i = 0; i < list.size(); i++) {
                                        ShouYeAdapter adapter = new ShouYeAdapter(getActivity(), list.get(i), 2);
                                        View view1 = adapter.getView();
                                        ll2.addView(view1);
                                    }
                                }
                            }


                            if (info.getProductDtosBOGOF() != null && (!info.getProductDtosBOGOF().equals(""))) {
                                // Buy-one-get-one section, drawn into ll3 by ShouYepAdapter, which
                                // takes no extra argument.
                                ShouYeInfos info1 = JSONObject.parseObject(info.getProductDtosBOGOF(), ShouYeInfos.class);
                                if (info1.getImg() != null && (!info1.getImg().equals(""))) {
                                    BitmapUtils b = new BitmapUtils(getActivity());
                                    b.display(buyone, "http://shop.example" + info1.getImg());

                                }
                                if (info1.getInfo() != null && (!info1.getInfo().equals(""))) {
                                    List<AllFruitInfo> list = new ArrayList<AllFruitInfo>();
                                    list = JSONArray.parseArray(info1.getInfo(), AllFruitInfo.class);
                                    ll3.removeAllViews();
                                    for (int i = 0; i < list.size(); i++) {
                                        ShouYepAdapter adapter = new ShouYepAdapter(getActivity(), list.get(i));
                                        View view1 = adapter.getView();
                                        ll3.addView(view1);
                                    }
                                }
                            }
                            if (info.getCouponInfo() != null && (!info.getCouponInfo().equals(""))) {
                                // Replaced on every response that carries couponInfo; if a later
                                // response lacks it, the earlier coupon stays and onClick still
                                // uses it.
                                info3 = JSONObject.parseObject(info.getCouponInfo(), YouHuiQuanInfo.class);
                                if (info3 != null && info3.getImgurl() != null && (!info3.getImgurl().equals(""))) {
                                    BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                                    bitmapUtils.display(youhui, "http://shop.example" + info3.getImgurl());
                                }
                            }
                            // The main product list below the header gets a new TwoForOneAdapter
                            // on each response, so its contents are swapped whole.
                            if (info.getProductDtos() != null && (!info.getProductDtos().equals(""))) {
                                List<AllFruitInfo> list1 = new ArrayList<AllFruitInfo>();
                                list1 = JSONArray.parseArray(info.getProductDtos(), AllFruitInfo.class);
                                if (list1 != null) {
                                    listview.setAdapter(new TwoForOneAdapter(aaa, list1));
                                }
                            }

                        }

                    }
                    break;
                case 20:
                    // Network failure shows a dialog whose button calls getshouye again and closes
                    // itself.
                    setDailogForButton("网络不给力！！");
                    break;
                case 6:
                    // Version reply: the prompt appears only when the boolean stored under "data"
                    // is false; true does nothing.
                    if (!msg.getData().getBoolean("data")) {
                        AlertDialog.Builder ab = new AlertDialog.Builder(
                                getActivity());
                        ab.setTitle("发现新版本");
                        ab.setMessage("程序更稳定，内容更丰富");
                        // The update button opens a download link with ACTION_VIEW, leaving the
                        // download to whatever app handles the link; the other button just closes
                        // the dialog.
                        ab.setNegativeButton("立即去更新",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        Uri uri = Uri
                                                .parse("http://shop.example/download/app3.0.0_20170601.apk");
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW, uri);
                                        getActivity()
                                                .startActivity(intent);
                                    }
                                });
                        ab.setPositiveButton("稍后再说", null);
                        ab.create();
                        ab.show();
                    }
                    break;
                case 18:
                    // Address reply: buyerAddress is a nested JSON string whose userpin chooses
                    // the block, so "2" shows peisong and any other non-empty value shows zitis,
                    // while a null or empty userpin leaves both unchanged.
                    String datas = msg.getData().getString("data");
                    if (datas != null && !datas.equals("")) {
                        QuanGuoInfo info = JSONObject.parseObject(datas, QuanGuoInfo.class);
                        if (info.getBuyerAddress() != null && !info.getBuyerAddress().equals("")) {
                            AddressInfo info1 = JSONObject.parseObject(info.getBuyerAddress(), AddressInfo.class);
                            if (info1.getUserpin() != null && !info1.getUserpin().equals("")) {
                                if (info1.getUserpin().equals("2")) {
                                    peisong.setVisibility(View.VISIBLE);
                                    zitis.setVisibility(View.GONE);

                                } else {
                                    peisong.setVisibility(View.GONE);
                                    zitis.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    break;
            }
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so aaa is set before any reply can reach the handler.
        aaa = activity;
    }

    /**
     * Guide-image popup: a DialogAll around item_guanggao, with the image loaded after show; the
     * close icon dismisses the same final dialog instance it captured.
     */
    private void setDialogForSelectShop(String url) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_guanggao, null);
        ImageView guanggao = (ImageView) view.findViewById(R.id.guanggao);
        ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);
        final DialogAll dialog = new DialogAll(getActivity(), 0, 0, view, R.style.DialogTheme);
        dialog.show();
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.display(guanggao, "http://shop.example" + url);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Reloads all home data; cc becomes 1 so later responses skip the guide popup.
     */
    @Override
    public void onRefresh() {
        manger.getshouye();
        cc = 1;
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more only stops the footer's loading state.
        listview.stopLoadMore();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            manger.getshouye();
            cc = 1;
        }
    }

    /**
     * Error dialog with a retry button; the dialog is final so the click listener can close the
     * instance it belongs to.
     */
    private void setDailogForButton(String titleText) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shoukong, null);
        TextView title = (TextView) view.findViewById(R.id.text_shoukong_title);
        title.setText(titleText);
        TextView text_ok = (TextView) view.findViewById(R.id.shoukong_queding);
        text_ok.setText("点击刷新");
        final DialogAll dialog = new DialogAll(getActivity(), 0, 0, view, R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manger.getshouye();
                dialog.dismiss();
            }
        });
    }


}
