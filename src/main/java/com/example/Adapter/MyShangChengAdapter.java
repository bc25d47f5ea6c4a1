/*
 * Shows ShangInfo points-mall items, each row with a name, description, points value, image and an
 * exchange button. Items of type "1" open MyIntegralOrderActivity with the item. Every other item
 * gets a confirm dialog whose OK button posts an exchange request through HttpManger for element 6
 * of the saved user id array and the item id. The adapter's Handler has no cases, so replies to
 * that request cause no action here.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Biz.DialogAll;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.activity.MyIntegralOrderActivity;
import com.example.been.ShangInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyShangChengAdapter extends BaseAdapter {
    private List<ShangInfo> list;
    private LayoutInflater inflater;
    private Context context;
    private SaveUserId saveUserId;
    private HttpManger manger;
    /**
     * Empty switch: messages from HttpManger are received but do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    public MyShangChengAdapter(Context context, List<ShangInfo> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        manger = new HttpManger(handler, context);
        saveUserId =new SaveUserId(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        if (view == null) {
            hodler = new ViewHodler();
            view = inflater.inflate(R.layout.adapter_integralmall, null);
            hodler.img = (ImageView) view.findViewById(R.id.img);
            hodler.name = (TextView) view.findViewById(R.id.name);
            hodler.guige = (TextView) view.findViewById(R.id.guige);
            hodler.jifen = (TextView) view.findViewById(R.id.jifen);
            hodler.duihuan = (Button) view.findViewById(R.id.duihuan);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        final ShangInfo info = list.get(i);
        // Each text field is cleared when its value is missing, so recycled rows never keep the
        // previous item's text.
        if (info.getName() != null && !info.getName().equals("")) {
            hodler.name.setText(info.getName());
        } else {
            hodler.name.setText("");
        }
        if (info.getDescription() != null && !info.getDescription().equals("")) {
            hodler.guige.setText(info.getDescription());
        } else {
            hodler.guige.setText("");
        }
        if (info.getValue() != null && !info.getValue().equals("")) {
            // The value gets the points suffix; for example, "100" shows as "100分".
            hodler.jifen.setText(info.getValue() + "分");
        } else {
            hodler.jifen.setText("");
        }
        if (info.getDesimg() != null && !info.getDesimg().equals("")) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(hodler.img, "http://shop.example" + info.getDesimg());
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous item's image.
            hodler.img.setImageDrawable(null);
        }
        hodler.duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "1" goes to the order screen, and every other type code
                // takes the confirm dialog.
                if (info.getType().equals("1")){
                    Intent intent = new Intent(context,MyIntegralOrderActivity.class);
                    // Passing the item through putExtra requires ShangInfo to be Serializable or
                    // Parcelable.
                    intent.putExtra("info",info);
                    context.startActivity(intent);
                }else {
                    setDailogForButton(info);
                }
            }
        });
        return view;
    }

    class ViewHodler {
        ImageView img;
        TextView name, guige, jifen;
        Button duihuan;
    }
    /**
     * Cancel only closes the dialog. Confirm posts the exchange and closes at once, without
     * waiting for a reply.
     */
    private void setDailogForButton(final ShangInfo info){
        View view = LayoutInflater.from(context).inflate(R.layout.item_duihuan, null);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        final DialogAll dialog = new DialogAll(context,0,0,view,R.style.DialogTheme);
        dialog.show();
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manger.exchange(saveUserId.getUserId()[6],info.getId());
                dialog.dismiss();
            }
        });
    }
}
