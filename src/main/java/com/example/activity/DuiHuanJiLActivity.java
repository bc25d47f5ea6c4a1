/*
 * Loads a list of records and a balance through HttpManger.creditLogList and draws them into a
 * plain LinearLayout. onCreate injects the views, builds the HttpManger around this activity's
 * handler and sends one request. The reply is handled as message 1: its "data" JSON fills
 * shuliang, and a nested JSON array is turned row by row into views by DuiHuanJiLAdapter and
 * appended to ll.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.DuiHuanJiLAdapter;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.been.JiLuInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class DuiHuanJiLActivity extends Activity
{
    @ViewInject(R.id.ll)
    LinearLayout ll;
    @ViewInject(R.id.shuliang)
    TextView shuliang;
    private HttpManger manger;
    private SaveUserId saveUserId;
    /**
     * Built in the field initializer on the main thread, so it binds to the main looper and can
     * change views directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    String data = msg.getData().getString("data");
                    List<JiLuInfo> infos = new ArrayList<>();
                    // A null or empty reply leaves shuliang and ll untouched.
                    if (data != null && !data.equals(""))
                    {
                        JiLuInfo info = JSONObject.parseObject(data, JiLuInfo.class);
                        if (info != null)
                        {
                            if (info.getAvailable() != null && !info.getAvailable().equals(""))
                            {
                                shuliang.setText(info.getAvailable());
                            }
                            if (info.getAccount() != null && !info.getAccount().equals(""))
                            {
                                // account holds JSON text of its own, and each element is parsed
                                // into the same JiLuInfo type as the outer object.
                                List<JiLuInfo> length = JSONArray.parseArray(info.getAccount(), JiLuInfo.class);
                                for (int i = 0; i < length.size(); i++)
                                {
                                    // Rows are built all at once, with one adapter per element and
                                    // no recycling. A second message 1 would append its rows after
                                    // the existing ones rather than replace them.
                                    DuiHuanJiLAdapter adapter = new DuiHuanJiLAdapter(DuiHuanJiLActivity.this, length.get(i));
                                    View view = adapter.getView();
                                    ll.addView(view);
                                }
                            }
                        }
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuanjil);
        // Must follow setContentView so the @ViewInject fields find their views; until then ll and
        // shuliang are null.
        ViewUtils.inject(this);
        manger = new HttpManger(handler, this);
        saveUserId = new SaveUserId(this);
        // The first argument is entry 6 of the SaveUserId array, and the other two are passed as
        // given.
        manger.creditLogList(saveUserId.getUserId()[6], "1", 1);
    }

    @OnClick({R.id.back, R.id.guize})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.guize:
                Intent intent = new Intent(this, JiFenGuiZeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
