/*
 * Lists the items of one category passed in by the caller. onCreate reads the "productName" and
 * "productId" extras and shows the name. When an id is present, it calls getAllTypeFruit with it
 * behind a loading dialog. The reply is handled as message 4, whose "data" JSON array becomes a
 * fresh MaiYiZengYiAdapter on the XListView. Pull-to-refresh repeats the same request, while
 * load-more only closes its indicator.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.MaiYiZengYiAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.songxianke.R;
import com.example.xrecycler_view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class FeiLeiActivity extends Activity implements XListView.IXListViewListener
{
    private HttpManger manger;
    private MyDialog dialog;
    @ViewInject(R.id.listview)
    XListView listview;
    @ViewInject(R.id.name)
    TextView name;
    private String productId;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Runs for every message code, so any reply, including codes not handled below, ends
            // both the dialog and the refresh spinner.
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            listview.stopRefresh();
            switch (msg.what)
            {
                case 4:
                    String data = msg.getData().getString("data");
                    List<AllFruitInfo> infos = new ArrayList<>();
                    if (data != null && !data.equals(""))
                    {
                        List<AllFruitInfo> length = JSONArray.parseArray(data, AllFruitInfo.class);
                        if (length != null)
                        {

                            // A new adapter replaces the old one each time, so a refresh swaps the
                            // whole list instead of adding to it.
                            listview.setAdapter(new MaiYiZengYiAdapter(FeiLeiActivity.this, length));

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
        setContentView(R.layout.activity_feilei);
        ViewUtils.inject(this);
        manger = new HttpManger(handler, this);
        dialog = new MyDialog(this);
        Intent intent = getIntent();
        if (intent != null)
        {
            String name1 = intent.getStringExtra("productName");
            if (name1 != null && !name1.equals(""))
            {
                name.setText(name1);
            }
            productId = intent.getStringExtra("productId");
            if (productId != null && !productId.equals(""))
            {
                // The dialog is shown after the request is sent. The reply is handled on the main
                // thread only after onCreate returns, so dismiss cannot run before show.
                manger.getAllTypeFruit(productId);
                dialog.show();
            }

        }
        // Load-more is enabled although onLoadMore below fetches nothing further.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
    }

    @OnClick({R.id.back})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        // Without an id no request goes out, so no reply would stop the spinner; it is stopped
        // here instead.
        if (productId != null && !productId.equals(""))
        {
            manger.getAllTypeFruit(productId);
        }
        else
        {
            listview.stopRefresh();
        }
    }

    @Override
    public void onLoadMore()
    {
        listview.stopLoadMore();
    }
}
