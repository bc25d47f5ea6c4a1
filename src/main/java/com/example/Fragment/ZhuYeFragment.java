/*
 * Shows a home screen: a banner carousel in the list header and a two-column staggered list loaded
 * in pages through HttpManger. HttpManger is given the Handler h, which handles message 2 (banner
 * JSON), 3 (list JSON) and 6 (version-check flag). onCreateView sends the first banner, list and
 * version requests, then getviews builds the views and setListener wires the two top icons.
 * Pull-to-refresh resets the offset and the accumulated list2 before requesting again, and
 * load-more moves the offset forward by 10. A connectivity receiver registered in getviews shows
 * or hides three offline bars, and onDestroy removes it and drops pending messages.
 */
package com.example.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.RecycleViewAdapter;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Biz.MarginDecoration;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.LunBoInfo;
import com.example.Util.BannerTool;
import com.example.Util.HttpManger;
import com.example.Util.ToastUtil;
import com.example.activity.LocationsActivity;
import com.example.songxianke.DottyActivity;
import com.example.songxianke.MainActivity;
import com.example.songxianke.R;
import com.example.xrecycler_view.XRecyclerView;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhuYeFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View view;
    private BannerTool bannerTool;
    public XRecyclerView recyclerView;
    public LinearLayout firstPageHead;
    private LinearLayout dotLayout;
    private ConnectivityManager connectivityManager;
    private NetWorkChangeBroadcastReceiver netWorkChangeBroadcastReceiver;
    private LinearLayout linearLayout_internet_fail_top;
    private LinearLayout linearLayout_internet_fail_center;
    private LinearLayout linearLayout_internet_fail_buttom;
    ViewPager banner_viewPager;
    private ImageView pagerImg;
    private StaggeredGridLayoutManager layoutManager;
    private DisplayMetrics metrics;
    private ImageView locationImg;
    private ImageView dottyImg;
    private RelativeLayout relative_zhuye;
    private ImageView img_quan;
    private AnimationDrawable animationDrawable;
    private int page = 0;
    RecycleViewAdapter adapter;
    HttpManger manger;
    List<AllFruitInfo> list2 = new ArrayList<>();
    private List<Drawable> list_imgPathDatas;
    private List<ImageView> list_imgage;
    private ImageView banner_left_img, banner_right_img, titleImg;
    private View banner_view_first;
    private View banner_view_second;
    View headView;

    // 处理网络请求返回的数据
    private Handler h = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment has been detached; every branch below needs
            // the activity, so such replies are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {

                case 2:// 轮播图
                    // 获取下载轮播数据图片
                    String data = msg.getData().getString("data");
                    List<LunBoInfo> list = new ArrayList<>();
                    // 轮播图数据不为空
                    if (data != null && !data.equals("")) {
                        // The JSON must be an array of LunBoInfo objects. A null or empty string
                        // leaves the banner as it was.
                        list = JSONArray.parseArray(data, LunBoInfo.class);
                        bannerTool.update(list);
                    }
                    break;
                case 3:// 加载配置列表数据
                    // 数据返回
                    String dataStr = msg.getData().getString("data");
                    List<AllFruitInfo> data1 = new ArrayList();
                    // 数据不为空的情况下
                    if (dataStr != null && !dataStr.equals("")) {
                        // json字符串转换
                        data1 = JSONArray.parseArray(dataStr,
                                AllFruitInfo.class);
                        // list2 collects every page since the last refresh, so the whole
                        // accumulated list is handed to the adapter each time.
                        list2.addAll(data1);
                        adapter.addDataForAdapter(list2);
                        adapter.notifyDataSetChanged();
                    } else {
                        //当没有新数据需要加载的时候
                        ToastUtil.toast(getActivity(), "没有更多数据啦！");
                    }
                    // Every reply hides the loading overlay, stops its animation and ends the
                    // refresh indicator; an empty or missing reply also shows the toast.
                    relative_zhuye.setVisibility(View.INVISIBLE);
                    // The animation started in getviews is stopped by the first list reply,
                    // whether or not it held data.
                    animationDrawable.stop();
                    recyclerView.refreshComplete();
                    break;
                case 6:
                    // The boolean decides the dialog: false opens the update prompt, true does
                    // nothing.
                    boolean state = msg.getData().getBoolean("data");
                    if (state == false) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("发现新版本");    //设置标题
                        builder.setMessage("程序更稳定，内容更丰富"); //设置提示信息
                        //设置立即更新按钮
                        builder.setNegativeButton("立即去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //启动应用市场
                                Uri uri = Uri.parse("market://details?id=com.example.songxianke");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                try {
                                    getActivity().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        //设置不更新按钮
                        builder.setPositiveButton("稍后再说", null);
                        builder.create();    //创建一个AlertDialog
                        builder.show();
                    }
                    break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhuye_fragment, null);//控件初始化
        ViewUtils.inject(this, view);
        manger = new HttpManger(h, getActivity());
        metrics = new DisplayMetrics();
        // 预加载配置
        list_imgPathDatas = new ArrayList<Drawable>();
        list_imgage = new ArrayList<ImageView>();
        // 加载轮播图片
        manger.getlunbo();
        // 加载配置列表数据
        manger.getshouye("0", page + "", 10 + "");
        // The field metrics must be filled before getviews, which uses heightPixels to size the
        // title, icons and header.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getviews();
        setListener();
        // Asks for the version flag that case 6 in h handles.
        manger.getVersionurl("3");
        return view;
    }

    private void setListener() {
        ImageView dotty_image = (ImageView) view.findViewById(R.id.zhuye_dotty);

        dotty_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_dotty = new Intent(getActivity(), DottyActivity.class);
                // Both icons start an explicit activity with the same custom action. They differ
                // only in direction: the dotty icon slides in from the right, the location icon
                // from the left.
                intent_dotty.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_dotty);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.zhuye_fanhui);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_back = new Intent(getActivity(),LocationsActivity.class);
                intent_back.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_back);
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

    }

    private void getviews() {
        banner_view_first = LayoutInflater.from(getActivity()).inflate(R.layout.zhuyebanner_first, null);
        banner_view_second = LayoutInflater.from(getActivity()).inflate(R.layout.zhuyebanner_second, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.zhuye_xrecylerView);
        // 创建一个瀑布流布局管理器
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // 给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 创建适配器，并且设置
        adapter = new RecycleViewAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_header, null);
        // With load-more on and this fragment as the listener, pulling down calls onRefresh and
        // reaching the end calls onLoadMore.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        //注册网络状态的监听
        netWorkChangeBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroy. The two must stay paired or the activity
        // keeps a receiver that points at dead views.
        getActivity().registerReceiver(netWorkChangeBroadcastReceiver, filter);
        linearLayout_internet_fail_top = (LinearLayout) view.findViewById(R.id.linear_internet_top);
        linearLayout_internet_fail_center = (LinearLayout) view.findViewById(R.id.linear_internet_center);
        linearLayout_internet_fail_buttom = (LinearLayout) view.findViewById(R.id.linear_internet_buttom);
        // The banner pager and dot row belong to headView, not the fragment layout. They appear
        // only after addHeaderView below.
        banner_viewPager = (ViewPager) headView.findViewById(R.id.banner_viewpager);
        relative_zhuye = (RelativeLayout) view.findViewById(R.id.relative_shouye_anim);
        img_quan = (ImageView) view.findViewById(R.id.img_shouye_quan);
        // The image's background must be an AnimationDrawable or this cast fails. It spins until
        // the first list reply.
        animationDrawable = (AnimationDrawable) img_quan.getBackground();
        animationDrawable.start();
        GetNavigationBarHeight navigation = new GetNavigationBarHeight();
        int heightBar = navigation.getNavigationBarHeight(getActivity());
        View pagerView = View.inflate(getActivity(), R.layout.adapterpager, null);
        pagerImg = (ImageView) pagerView.findViewById(R.id.pagerImg);
        //将轮播图控件及其图片存入列表
        banner_left_img = (ImageView) banner_view_first.findViewById(R.id.banner_left_image);
        banner_right_img = (ImageView) banner_view_second.findViewById(R.id.banner_second_image);
        list_imgage.add(banner_left_img);
        list_imgage.add(banner_right_img);
        list_imgPathDatas.add(banner_left_img.getDrawable());
        list_imgPathDatas.add(banner_right_img.getDrawable());
        dotLayout = (LinearLayout) headView.findViewById(R.id.dotLayout);
        locationImg = (ImageView) view.findViewById(R.id.zhuye_fanhui);
        dottyImg = (ImageView) view.findViewById(R.id.zhuye_dotty);
        titleImg = (ImageView) view.findViewById(R.id.firstpage_title);
        ViewGroup.LayoutParams layoutParams = titleImg.getLayoutParams();
        // Each height scales the sum of screen height and navigation bar by a fixed ratio over
        // 1920. For example, 1776 px plus a 144 px bar gives 1920*60/1920 = 60 px here, 90 px for
        // the icons and 663 px for the header. Multiplying before dividing keeps integer
        // precision.
        layoutParams.height = (metrics.heightPixels + heightBar) * 60 / 1920;
        ViewGroup.LayoutParams layoutParams2 = locationImg.getLayoutParams();
        layoutParams2.height = (metrics.heightPixels + heightBar) * 90 / 1920;
        ViewGroup.LayoutParams layoutParams3 = dottyImg.getLayoutParams();
        layoutParams3.height = (metrics.heightPixels + heightBar) * 90 / 1920;
        firstPageHead = (LinearLayout) headView.findViewById(R.id.zhuye_header);
        ViewGroup.LayoutParams layoutParams_image = firstPageHead.getLayoutParams();
        layoutParams_image.height = (metrics.heightPixels + heightBar) * 663 / 1920;
        // This local copy hides the field of the same name. The spacing below and BannerTool use
        // it.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 获取手机高度
        int height = metrics.heightPixels;
        // 获取手机宽度
        int width = metrics.widthPixels;
        // Example: on a 1080x1920 screen this gives 27 and 35, halved with integer division to 13
        // and 17. The list gets 17 px side padding, and MarginDecoration receives 17 and 13.
        int screen_height = 27 * height / 1920;
        int screen_width = 35 * width / 1080;
        screen_height = screen_height / 2;
        screen_width = screen_width / 2;
        recyclerView.setPadding(screen_width, 0, screen_width, 0);
        recyclerView.addHeaderView(headView);
        recyclerView.addItemDecoration(new MarginDecoration(screen_width, screen_height, adapter));
        recyclerView.setHasFixedSize(true);
        // The cast means the fragment must be hosted by MainActivity; in any other activity it
        // throws here.
        bannerTool = new BannerTool(banner_viewPager, (MainActivity) getActivity(), dotLayout, true, metrics);
    }

    @Override
    public void onRefresh() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no usable network the refresh indicator is simply stopped, and the current list and
        // page offset stay as they are.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {

            recyclerView.refreshComplete();


        } else {
            //有网络时刷新数据
            getDataFromInternetForPullFrush();
        }
    }


    @Override
    public void onLoadMore() {
        // The offset grows by the page size of 10: 0 on first load, then 10, 20 and so on. The
        // first argument stays "0".
        page += 10;
        manger.getshouye("0", page + "", 10 + "");
    }

    public void getDataFromInternetForPullFrush() {
        // 刷新首页List数据 方法
        page = 0;
        list2 = new ArrayList<>();
        // 开启一个子线程来下载数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                manger.getlunbo();
                manger.getshouye("0", "0", 10 + "");
            }
        }).start();
    }

    /**
     * If any network reports CONNECTED, the three offline bars are hidden and the method returns
     * early. If the service is missing or no network is connected, the bars are shown.
     */
    public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                for (int i = 0; i < networkInfos.length; i++) {
                    NetworkInfo.State state = networkInfos[i].getState();
                    if (NetworkInfo.State.CONNECTED == state) {
                        linearLayout_internet_fail_top.setVisibility(View.GONE);
                        linearLayout_internet_fail_center.setVisibility(View.GONE);
                        linearLayout_internet_fail_buttom.setVisibility(View.GONE);
                        return;
                    }
                }
            }

            linearLayout_internet_fail_top.setVisibility(View.VISIBLE);
            linearLayout_internet_fail_center.setVisibility(View.VISIBLE);
            linearLayout_internet_fail_buttom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(netWorkChangeBroadcastReceiver);
        // Passing null removes every pending message and callback, so no reply is handled once the
        // fragment is destroyed.
        h.removeCallbacksAndMessages(null);
    }
}
