/*
 * Lists group items in a ListView, refreshes them from the network, and keeps the user's scroll
 * place across refreshes. The getMain("1") request is issued on view creation, on every resume and
 * whenever the fragment is shown again, and resume and show also start a looping animation. The
 * handler hides the animation on any message; for code 3 with data it parses the array, restores
 * the saved scroll position and hands the rows to the adapter. The scroll listener keeps scrollPos
 * and scrollTop current and tracks stops at the end of the list, and onStop drops messages already
 * queued on the handler.
 */
package com.example.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.GroupsAdapter;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.Groups;
import com.example.Util.HttpManger;
import com.example.songxianke.GroupPagesActivity;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;

public class SongXianTuanFragment extends Fragment {

    private View view;
    private ListView listView;
    /**
     * group is read only as a null test in the scroll listener; clicks and replies go through list
     * and adapter.
     */
    private List<Groups> group;
    List<AllFruitInfo> list;
    private GroupsAdapter adapter;
    private RelativeLayout relative_anim;
    private ImageView img_quan;
    /**
     * scrollPos is the first visible row at the last idle stop and scrollTop is that row's pixel
     * offset from the list top; handler passes both to setSelectionFromTop so a refresh lands
     * where the user left off.
     */
    private int scrollPos;
    private int scrollTop;
    private DisplayMetrics metrics;
    private AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.songxiantuan_fragment, null);
        // manger is declared further down but assigned here, and it is given handler so replies
        // reach handleMessage, which uses the views that intiviews sets up.
        manger = new HttpManger(handler, getActivity());
        manger.getMain("1");
        intiviews();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GroupPagesActivity.class);
                // Position indexes the rows the adapter shows, not the group field.
                intent.putExtra("group", (AllFruitInfo) adapter.getItem(position));
                startActivity(intent);
            }
        });
        //监听滑到底部的监听事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //用于存贮当前最后一条数据的位置
            private int getLastVisiblePosition = 0;
            // Screen Y of the last row at the first bottom stop; together with
            // getLastVisiblePosition it tells a repeat stop at the same spot from a new one.
            private int lastVisiblePositionY = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle stop updates scrollPos and checks for the end of the list; other
                // states fall through to the scrollTop update below.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollPos = listView.getFirstVisiblePosition();
                    // True when the adapter's last row is on screen; the last child view is then
                    // that row, and its screen Y is read.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        View v = (View) view.getChildAt(view.getChildCount() - 1);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                        int y = location[1];
                        Log.e("x" + location[0], "y" + location[1]);
                        // On the first stop at the bottom, the position and screen Y are stored.
                        // The return skips the reset, so scrollTop is stored here. Stopping again
                        // at the same spot counts as a second bottom pull.
                        if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {//第一次拖至底部
                            Log.i("dsjkfhjsdkfhdjks", "再次拖至底部，即可翻页");
                            getLastVisiblePosition = view.getLastVisiblePosition();
                            lastVisiblePositionY = y;
                            View first = listView.getChildAt(0);
                            scrollTop = (first == null) ? 0 : first.getTop();
                            return;
                        } else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {
                            Log.i("dsjkfhjsdkfhdjks", "onScrollStateChanged拖至底部");
                        }
                    }
                    // Reached on idle stops that are not a first bottom stop, including a second
                    // stop at the same spot, so the next stop there counts as a first stop again.
                    getLastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                }
                //记录当前的位置
                if (group != null) {
                    View v = listView.getChildAt(0);
                    scrollTop = (v == null) ? 0 : v.getTop();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    private void intiviews() {
        int heightBar = new GetNavigationBarHeight().getNavigationBarHeight(getActivity());
        ImageView xianpintuan = (ImageView) view.findViewById(R.id.xianpintuan);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The banner height uses the same 60-per-1920 scaling: a 1920 px display with a 0 px bar
        // gives exactly 60 px.
        xianpintuan.getLayoutParams().height = (metrics.heightPixels + heightBar) * 60 / 1920;
        listView = (ListView) view.findViewById(R.id.list_groups);
        relative_anim = (RelativeLayout) view.findViewById(R.id.relative_tuangou_anim);
        img_quan = (ImageView) view.findViewById(R.id.img_tuangou_quan);
        group = new ArrayList<>();
        adapter = new GroupsAdapter(getActivity(), metrics, this);
        listView.setAdapter(adapter);
        // The ring's background must be an AnimationDrawable or this cast fails; requests start it
        // and replies stop it.
        animationDrawable = (AnimationDrawable) img_quan.getBackground();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the loading ring and asks again, so returning from a detail screen
        // refreshes the list.
        relative_anim.setVisibility(View.VISIBLE);
        animationDrawable.start();
        manger.getMain("1");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (relative_anim != null) {
                relative_anim.setVisibility(View.VISIBLE);
            }
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            manger.getMain("1");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops messages already queued on handler, so replies queued before the stop are not
        // applied; messages sent afterwards are still handled.
        handler.removeCallbacksAndMessages(null);
    }

    private HttpManger manger;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message ends the loading state, whatever its code or content.
            relative_anim.setVisibility(View.INVISIBLE);
            animationDrawable.stop();
            switch (msg.what) {
                case 3:
                    String data = msg.getData().getString("data");
                    list = new ArrayList<>();
                    // A missing or empty payload leaves the list view untouched and only ends the
                    // animation.
                    if (data != null && !data.equals("")) {
                        list = JSONArray.parseArray(data, AllFruitInfo.class);
                        listView.setVisibility(View.VISIBLE);
                        // The scroll position is applied before the rows are added, using the
                        // values the scroll listener saved at its last stop.
                        listView.setSelectionFromTop(scrollPos, scrollTop);
                        adapter.addDataToAdapter(list);
                        adapter.notifyDataSetChanged();
                    }
                    relative_anim.setVisibility(View.INVISIBLE);
                    animationDrawable.stop();
                    break;
            }
        }
    };

}
