/*
 * Shows the same flash-sale screen as its sibling, but takes the header sale items from the info0
 * field of the nested skill info. Server replies reach the handler as what 1 with JSON under
 * "data", which fills the header item views and the list adapter. A single Timer runs a MyTimetast
 * that posts what 7 each second; the handler counts countdownMillis down by 1000 and refetches
 * when it reaches zero or goes negative. When the first item has ended, only the current task is
 * cancelled, and each new view schedules a new task on the same timer. The host activity is
 * expected to implement GetZhuangListener to receive the status text.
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

public class Fragment_miaosha14 extends Fragment implements XListView.IXListViewListener{
    @ViewInject(R.id.listview)
    XListView listView;
    private HttpManger manger;
    private SaveUserId saveUserId;
    private List<AllFruitInfo> list;
    private List<FruitInfo> list1;
    private Activity hostActivity;
    private LinearLayout linearLayout;
    private MyDialog dialog;
    private TextView kaishi,time,zhuangtai;
    /**
     * Milliseconds left to the first item's start or end, reset by each what 1 reply and lowered
     * per tick.
     */
    private long countdownMillis;
    /**
     * The task currently scheduled for this view; a TimerTask can be scheduled only once, so each
     * view gets a new one.
     */
    private MyTimetast task;
    /**
     * Remains null if the host activity does not implement GetZhuangListener, since onAttach
     * catches the failed cast.
     */
    private GetZhuangListener listener;
    /**
     * Bound to the looper of the thread that creates the fragment, so view updates happen on that
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message except a countdown tick stops the refresh and closes the loading
            // dialog.
            if(msg.what!=7){
                listView.stopRefresh();
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            switch (msg.what){
                case 1:
                    String s = msg.getData().getString("data");
                    // With no payload nothing is parsed, though the dialog has already been
                    // closed.
                    if(s!=null&&!s.equals("")){
                        MiaoShaInfo infos = JSONObject.parseObject(s,MiaoShaInfo.class);
                        // skillInfo is a JSON string in its own right and is parsed again into
                        // MiaoShaInfo.
                        if(infos.getSkillInfo()!=null&&!infos.getSkillInfo().equals("")){
                            MiaoShaInfo info=JSONObject.parseObject(infos.getSkillInfo(),MiaoShaInfo.class);
                            //解析秒杀上面的数据
                            if(info.getInfo0()!=null&&!info.getInfo0().equals("")){
                                list1 = new ArrayList<>();
                                list1 = JSONArray.parseArray(info.getInfo0(),FruitInfo.class);
                                // Epoch milliseconds, compared directly with each item's start and
                                // end times.
                                Long nowtime=System.currentTimeMillis();
                                if(list1!=null&&list1.size()>0){
                                    // Example: start in 90 s gives "即将开始" and a countdown of
                                    // 90,000 ms. A now exactly equal to the start or end falls
                                    // through every branch, leaving the countdown unchanged.
                                    if((nowtime>list1.get(0).getStarttime())&&nowtime<list1.get(0).getEndtime()) {
                                        kaishi.setText("抢购中");
                                        zhuangtai.setText("距结束");
                                        countdownMillis = list1.get(0).getEndtime() - nowtime;
                                        listener.getzhuantais("抢购中");
                                    }else if(nowtime<list1.get(0).getStarttime()){
                                        kaishi.setText("即将开始");
                                        zhuangtai.setText("距开始");
                                        countdownMillis = list1.get(0).getStarttime() - nowtime;
                                        listener.getzhuantais("即将开始");
                                    }else if(nowtime>list1.get(0).getEndtime()){
                                        countdownMillis = list1.get(0).getEndtime() - nowtime;
                                        kaishi.setText("已结束");
                                        listener.getzhuantais("已结束");
                                        zhuangtai.setVisibility(View.GONE);
                                        time.setVisibility(View.GONE);
                                        // This stops all further ticks of the current task. The
                                        // shared timer stays usable for a recreated view.
                                        task.cancel();
                                    }
                                    // Clearing first keeps refreshes from stacking item views.
                                    linearLayout.removeAllViews();
                                    for(int i=0;i<list1.size();i++){
                                        AllFruitInfo infoss=JSONObject.parseObject(list1.get(i).getProductInfo(),AllFruitInfo.class);
                                        SetView setView=new SetView(hostActivity,infoss,list1.get(i).getId(),list1.get(i));
                                        View view = setView.getview();
                                        linearLayout.addView(view);
                                    }
                                }
                            }
                        }
                        // Filled independently of the skill info above.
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
                    // Example: 1500 ms becomes 500, then -500, so exactly 0 is reached only from
                    // multiples of 1000. A negative value makes the next tick refetch instead.
                    if(countdownMillis>=0){
                        countdownMillis-=1000;
                        time.setText(getTime(countdownMillis));
                        if(countdownMillis==0){
                            // The per-user request is used when slot 6 of the saved user data is
                            // non-empty.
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
    /**
     * Shared by every schedule call in this instance. After onDestroy cancels it, scheduling on it
     * throws IllegalStateException.
     */
    Timer timer = new Timer();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_miaosha,null);
        // Must come before init(), which adds the header to listView.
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
        // Dismissed when the handler receives its first non-tick message.
        dialog.show();
        // A new task is needed because the previous one may be scheduled already or cancelled.
        task=new MyTimetast();
        timer.schedule(task, 1000, 1000);  //每次执行task暂停 1000ms
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        return view;
    }
    /**
     * Each call inflates a separate header and attaches it to the current list view.
     */
    public void init(){
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.new_shouye_frist,null);
        kaishi = (TextView) view.findViewById(R.id.kaishi);
        time=(TextView)view.findViewById(R.id.time);
        zhuangtai=(TextView)view.findViewById(R.id.zhuangtai);
        linearLayout=(LinearLayout)view.findViewById(R.id.ll);
        listView.addHeaderView(view);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        try {
            // A host activity that does not implement GetZhuangListener leaves listener null.
            listener = (GetZhuangListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface GetZhuangListener{
        public void getzhuantais(String str);

    }
    /**
     * Splits milliseconds by truncating division. Example: 7,261,000 gives "2 : 1 : 1". Values
     * between -999 and 0 show "0 : 0 : 0".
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
        // Discards every scheduled task, including the current MyTimetast.
        timer.cancel();
       }
    @Override
    public void onStop() {
        super.onStop();
        }
    @Override
    public void onRefresh() {
        // The lists are reset, and stopRefresh waits for the reply in the handler.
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
        // Nothing pages in, so load-more finishes immediately.
        listView.stopLoadMore();
    }
    /**
     * Runs on the Timer's thread and only sends what 7; the handler then processes the tick on its
     * own looper thread.
     */
    class MyTimetast extends TimerTask{

        @Override
        public void run() {
            Message m = new Message();
            m.what=7;
            handler.sendMessage(m);
        }
    }
}
