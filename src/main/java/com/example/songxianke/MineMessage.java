/*
 * Shows the signed-in user's message list. onCreate binds the views, reads the display metrics and
 * creates an HttpManger that reports back through the handler. onStart then requests the messages
 * for the seventh entry of SaveUserId.getUserId(), so the list is fetched again each time the
 * screen becomes visible. The handler parses the JSON reply into Message entities and installs a
 * fresh messageAdapter built with those metrics.
 */
package com.example.songxianke;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.messageAdapter;
import com.example.Applacation.MineApplication;
import com.example.GetEntity.Get_Message;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MineMessage extends Activity {
    private messageAdapter adapter;
    private HttpManger manger;
    private Get_Message getMessage;
    private SaveUserId saveUserId;
    private MineApplication application;
    @ViewInject(R.id.mine_thecond_menu_listview)
    private ListView messageListView;
    private DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and may touch the ListView directly. Only what 1 is handled; other codes fall through
     * the switch with no effect.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b;
            switch (msg.what) {
                case 1:
                    b = msg.getData();
                    String result = b.getString("data");
                    List<com.example.Entity.Message> mMessageList = new ArrayList<com.example.Entity.Message>();
                    // On a null or empty reply the list view keeps whatever adapter it already
                    // had, so an earlier list stays on screen.
                    if (result != null && !result.equals("")) {
                        mMessageList = JSONArray.parseArray(result, com.example.Entity.Message.class);
                        adapter = new messageAdapter(mMessageList, MineMessage.this, metrics);
                        messageListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        ViewUtils.inject(this);
        manger = new HttpManger(handler, this);
        setView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        saveUserId = new SaveUserId(this);
        manger.getmessage(saveUserId.getUserId()[6]);
    }

    @Override
    protected void onStop() {
        super.onStop();
        application.isApplicationBroughtToBackground(this);
    }

    private void setView() {
        application = (MineApplication) this.getApplication();
        messageListView = (ListView) findViewById(R.id.mine_thecond_menu_listview);
        // setView runs in onCreate, before onStart sends the request, so the metrics are filled
        // before any adapter receives this same object.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Any view wired to this method simply closes the screen.
     */
    public void doClick(View view) {
        finish();
    }

}
