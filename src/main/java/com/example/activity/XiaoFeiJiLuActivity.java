/*
 * Shows a list of consumption records and a balance for the saved user. onCreate injects the
 * views, creates an HttpManger bound to this activity's handler and calls xiaofei with one entry
 * of the stored user-id array. The handler then takes message what 1 and reads the reply text from
 * the bundle key "data". It parses that text into a XiaoFeiInfo, appends one adapter view per
 * record in its logs, and parses its xkAmount a second time to fill jifen.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.XiaoFeiAdapter;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.been.XiaoFeiInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class XiaoFeiJiLuActivity extends Activity {
    @ViewInject(R.id.jifen)
    TextView jifen;
    @ViewInject(R.id.ll)
    LinearLayout ll;
    private HttpManger manger;
    private SaveUserId saveUserId;

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the activity, the main thread, and handleMessage may touch views; any what other
     * than 1 is ignored.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    Bundle bundle1=msg.getData();
                    String  result1=bundle1.getString("data");
                    List<XiaoFeiInfo> list=new ArrayList<XiaoFeiInfo>();
                    // A null or empty reply leaves both the list and jifen as they were.
                    if(result1!=null&&!result1.equals("")){
                        XiaoFeiInfo xiaoFeiInfo = JSONObject.parseObject(result1,XiaoFeiInfo.class);
                        if(xiaoFeiInfo.getLogs()!=null&&!xiaoFeiInfo.getLogs().equals("")){
                            // logs is itself JSON array text, and each element is mapped onto
                            // XiaoFeiInfo again, so one record is one XiaoFeiInfo.
                            list=JSONArray.parseArray(xiaoFeiInfo.getLogs(),XiaoFeiInfo.class);
                            if(list!=null){
                                for (int i=0;i<list.size();i++){
                                    // Each record gets its own adapter, and that adapter's single
                                    // view is appended to ll in list order; ll is never cleared
                                    // here, so a second what-1 message adds the rows again below
                                    // the first set.
                                    XiaoFeiAdapter adapter=new XiaoFeiAdapter(XiaoFeiJiLuActivity.this,list.get(i));
                                    View view=adapter.getView();
                                    ll.addView(view);
                                }
                            }
                        }
                        // the xkAmount field itself holds a nested JSON object with the balance
                        if(xiaoFeiInfo.getXkAmount()!=null&&!xiaoFeiInfo.getXkAmount().equals("")){
                            XiaoFeiInfo  xiaoFeiInfo1=JSONObject.parseObject(xiaoFeiInfo.getXkAmount(),XiaoFeiInfo.class);
                            // jifen keeps its layout text unless the inner object's xkAmount is
                            // non-empty.
                            if(xiaoFeiInfo1.getXkAmount()!=null&&!xiaoFeiInfo1.getXkAmount().equals("")){
                                jifen.setText(xiaoFeiInfo1.getXkAmount());
                            }
                        }

                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaofeijilu);
        // Must run after setContentView; before it, jifen and ll are still null and the back click
        // is not bound.
        ViewUtils.inject(this);
        manger=new HttpManger(handler,this);
        saveUserId=new SaveUserId(this);
        // Passes element 6 of the array from getUserId, so that array must have at least seven
        // entries or this throws ArrayIndexOutOfBoundsException.
        manger.xiaofei(saveUserId.getUserId()[6]);
    }

    @OnClick(R.id.back)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
