/*
 * Builds one points-record row per getView call from a single JiLuInfo. The creation time is shown
 * as formatted text. logFrom chooses between a redemption entry with a minus amount in blue and a
 * paid-order entry with a plus amount in hongse.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.been.JiLuInfo;
import com.example.songxianke.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyJiFenAdapter {
    private Context context;
    private JiLuInfo info;
    public LayoutInflater inflater;

    public MyJiFenAdapter(Context context,JiLuInfo info) {
        this.context=context;
        this.info=info;
        inflater=LayoutInflater.from(context);
    }
    public View getView(){
        View view =inflater.inflate(R.layout.adapter_myjifen,null);
        TextView title= (TextView) view.findViewById(R.id.title);
        TextView time= (TextView) view.findViewById(R.id.time);
        TextView shuliang= (TextView) view.findViewById(R.id.shuliang);
        time.setText(GetStringFromLong(info.getCreateTime()));
        // Only a logFrom of exactly "1" counts as redemption; any other value falls to the plus
        // branch.
        if(info.getLogFrom().equals("1")){
            title.setText("积分商城兑换");
            shuliang.setText("-"+info.getChangeNum());
            shuliang.setTextColor(context.getResources().getColor(R.color.blue));
        }else{
            shuliang.setTextColor(context.getResources().getColor(R.color.hongse));
            shuliang.setText("+"+info.getChangeNum());
            title.setText("成功支付订单");
        }
        return view;
    }
    /**
     * Formats epoch milliseconds in the default time zone to minute precision; for example, 0
     * gives 1970-01-01 00:00 when that zone is UTC. A new formatter is built on each call.
     */
    public static String GetStringFromLong(long millisec) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(millisec);
        return dateFormat.format(date);
    }
}
