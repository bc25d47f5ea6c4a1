/*
 * Shows a flash-sale screen: a pull-to-refresh list whose header holds a status label, a countdown
 * and a row of sale item views, with the list rows filled from the same server reply. HttpManger
 * is built with this fragment's handler, and the handler reads the reply JSON from message what 1
 * under the key "data". A Timer posts what 7 once a second, and each tick takes 1000 ms off
 * countdownMillis. When the countdown reaches zero or is already negative, the tick requests the
 * data again, and the reply resets the countdown from the first sale item's start or end time. The
 * host activity is expected to implement GetStringListener to receive the status text.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.Fragment_miaoshaAdapter;
import com.example.Adapter.SetView;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.been.FruitInfo;
import com.example.been.MiaoShaInfo;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Fragment_miaosha extends Fragment implements XListView.IXListViewListener{
    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null before that, and init() depends on
     * it.
     */
    @ViewInject(R.id.listview)
    XListView listView;
    private HttpManger manger;
    private SaveUserId saveUserId;
    /**
     * Rows for the list adapter, parsed from productInfo and replaced on each reply.
     */
    private List<AllFruitInfo> list;
    /**
     * Header sale items; only the first item's start and end times decide the status and the
     * countdown.
     */
    private List<FruitInfo> list1;
    private Activity hostActivity;
    private LinearLayout linearLayout;
    private MyDialog dialog;
    private TextView kaishi,time,zhuangtai;
    /**
     * Milliseconds left until the first item starts or ends, set on each what 1 reply and lowered
     * by 1000 on each tick.
     */
    private long countdownMillis;
    /**
     * Stays null when the host activity does not implement GetStringListener, because onAttach
     * catches the failed cast.
     */
    private GetStringListener listener;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and messages are handled there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs for every message except the once-a-second tick, so the loading dialog
            // closes on the first reply.
            if(msg.what!=7){
                listView.stopRefresh();
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            switch (msg.what){
                case 1:
                    String s = msg.getData().getString("data");
                    // An empty or missing payload skips all parsing, but the dialog has already
                    // been closed above.
                    if(s!=null&&!s.equals("")){
                        MiaoShaInfo infos = JSONObject.parseObject(s,MiaoShaInfo.class);
                        // skillInfo holds a JSON string of its own, so it is parsed a second time
                        // into another MiaoShaInfo.
                        if(infos.getSkillInfo()!=null&&!infos.getSkillInfo().equals("")){
                            MiaoShaInfo info=JSONObject.parseObject(infos.getSkillInfo(),MiaoShaInfo.class);
                            //解析秒杀上面的数据
                            if(info.getInfo1()!=null&&!info.getInfo1().equals("")){
                                list1 = new ArrayList<>();
                                list1 = JSONArray.parseArray(info.getInfo1(),FruitInfo.class);
                                // This is epoch milliseconds and is compared directly with the
                                // item times below.
                                Long nowtime=System.currentTimeMillis();

                                if(list1!=null&&list1.size()>0){
                                    // Example: start 10:00, end 12:00, now 11:00 gives the selling
                                    // state and a countdown of 3,600,000 ms. A now exactly equal
                                    // to the start or end matches no branch and keeps the previous
                                    // countdown.
                                    if((nowtime>list1.get(0).getStarttime())&&nowtime<list1.get(0).getEndtime()) {
                                        kaishi.setText("抢购中");
                                        zhuangtai.setText("距结束");
                                        listener.getzhuantai("抢购中");
                                        countdownMillis = list1.get(0).getEndtime() - nowtime;
                                    }else if(nowtime<list1.get(0).getStarttime()){
                                        kaishi.setText("即将开始");
                                        zhuangtai.setText("距开始");
                                        listener.getzhuantai("即将开始");
                                        countdownMillis = list1.get(0).getStarttime() - nowtime;
                                    }else if(nowtime>list1.get(0).getEndtime()){
                                        countdownMillis = list1.get(0).getEndtime() - nowtime;
                                        kaishi.setText("已结束");
                                        listener.getzhuantai("已结束");
                                        zhuangtai.setVisibility(View.GONE);
                                        time.setVisibility(View.GONE);
                                        timer.cancel();
                                    }
                                    // The old item views are cleared first so that a refresh does
                                    // not add duplicates.
                                    linearLayout.removeAllViews();
                                    for(int i=0;i<list1.size();i++){
                                        // Each item carries its own product JSON, which is parsed
                                        // for its SetView.
                                        AllFruitInfo infoss=JSONObject.parseObject(list1.get(i).getProductInfo(),AllFruitInfo.class);
                                        SetView setView=new SetView(hostActivity,infoss,list1.get(i).getId(),list1.get(i));
                                        View view = setView.getview();
                                        linearLayout.addView(view);
                                    }
                                }
                            }
                        }
                        // This runs whether or not skill info was present.
                        if(infos.getProductInfo()!=null&&!infos.getProductInfo().equals("")){
                            list = new ArrayList<>();
                            list = JSONArray.parseArray(infos.getProductInfo(),AllFruitInfo.class);
                            if(list!=null){
                                Fragment_miaoshaAdapter adapter=new Fragment_miaoshaAdapter(hostActivity,list);
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                    break;
                case 7: // countdown tick
                    // Example: 2500 ms ticks to 1500, then 500, then -500, so it only hits exactly
                    // 0 when the value was a multiple of 1000. Otherwise the else branch refetches
                    // on the next tick.
                    if(countdownMillis>=0){
                        countdownMillis-=1000;
                        time.setText(getTime(countdownMillis));
                        if(countdownMillis==0){
                            // When slot 6 of the saved user data is non-empty, the per-user
                            // request is sent; otherwise the general one is.
                            String[] userId = saveUserId.getUserId();
                            if(userId[6]!=null&&!userId[6].equals("")){
                                manger.getmiaosha1(userId[6]);
                            }else {
                                manger.getmiaosha();
                            }
                        }
                    }else {
                        String[] userId = saveUserId.getUserId();
                        if(userId[6]!=null&&!userId[6].equals("")){
                            manger.getmiaosha1(userId[6]);
                        }else {
                            manger.getmiaosha();
                        }
                    }
                    break;
            }
        }
    };
    Timer timer = new Timer();
    /**
     * Never scheduled itself; the wrapper in onCreateView calls its run body.
     */
    TimerTask  task = new TimerTask() {
        @Override
        public void run() {
            // hostActivity is set in onAttach, which runs before any view or tick exists.
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Message m = new Message();
                    m.what=7;
                    handler.sendMessage(m);
                }
            });
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_miaosha,null);
        // Injection must come before init(), which adds the header to listView.
        ViewUtils.inject(this, view);
        saveUserId = new SaveUserId(getActivity());
        manger=new HttpManger(handler,getActivity());
        dialog=new MyDialog(getActivity());
        init();
        String[] userId = saveUserId.getUserId();
        if(userId[6]!=null&&!userId[6].equals("")){
            manger.getmiaosha1(userId[6]);
        }else {
            manger.getmiaosha();
        }
        // Closed by the first non-tick message the handler receives.
        dialog.show();
        // A cancelled Timer or an already scheduled TimerTask cannot be scheduled again, so each
        // view gets a fresh Timer and a new wrapper that runs task's body.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, 1000, 1000);  //每次执行task暂停 1000ms
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        return view;
    }
    public void init(){
        // The header is inflated apart from the fragment layout, and each onCreateView adds one
        // header to the freshly injected list.
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.new_shouye_frist,null);
        kaishi = (TextView) view.findViewById(R.id.kaishi);
        time=(TextView)view.findViewById(R.id.time);
        zhuangtai=(TextView)view.findViewById(R.id.zhuangtai);
        linearLayout=(LinearLayout)view.findViewById(R.id.ll);
        listView.addHeaderView(view);
    }

    public interface GetStringListener{
        public void getzhuantai(String str);

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        try {
            listener = (GetStringListener) activity;//获取接口
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the value into hours, minutes and seconds without zero padding. Example: 3,725,000
     * gives "1 : 2 : 5". Values from -999 to 0 give "0 : 0 : 0".
     */
    public static String getTime(long mss) {
        long horse = mss / (1000 * 60 * 60);
        long min = (mss - (1000 * 60 * 60 * horse)) / (1000 * 60);
        long sec = (mss - (1000 * 60 * 60 * horse) - (1000 * 60 * min)) / 1000;
        return horse+" : "+min+" : "+sec;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any further ticks once the fragment is gone.
        timer.cancel();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // The lists are emptied and the data refetched; stopRefresh runs when the reply reaches
        // the handler.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        String[] userId = saveUserId.getUserId();
        if(userId[6]!=null&&!userId[6].equals("")){
            manger.getmiaosha1(userId[6]);
        }else {
            manger.getmiaosha();
        }
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so a load-more gesture is ended at once.
        listView.stopLoadMore();
    }
}
