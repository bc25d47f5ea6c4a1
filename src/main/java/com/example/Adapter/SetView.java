/*
 * Builds one flash-sale product row from an AllFruitInfo (name, label, prices, image, stock) and a
 * FruitInfo (sale id, start and end times in epoch milliseconds), and handles buying from it.
 * getview inflates and fills the row, then chooses which panels show from the stock count and the
 * current time. The pay button sends the logged-in user to HttpManger.buyok, and HttpManger is
 * built with this class's handler, which shows a toast for message 8 and a success dialog for
 * message 7. From that dialog the user can open the order screen with a quantity of one.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Biz.DialogAll;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.MiaoShaGoodsDetailsActivity;
import com.example.activity.XianGouQuenOrderActivity;
import com.example.been.FruitInfo;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SetView {
    private Context context;
    private AllFruitInfo info;
    private String id;
    private LayoutInflater inflater;
    private SaveUserId saveUserId;
    private FruitInfo fruitInfo;
    private HttpManger manger;
    /**
     * Runs on the Looper of the thread that creates this object, so the toast and the dialog are
     * shown from that thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 8:
                    Bundle bundle8 = msg.getData();
                    String msg8 = bundle8.getString("msg");
                    // A null or empty text gives no toast.
                    if(msg8 != null && !msg8.equals("")){
                        ToastUtil.toast(context,msg8);
                    }
                    break;
                case 7:
                    setDailogForButton();
                    break;
            }
        }
    };

    /**
     * The constructor does no network work; nothing is requested until pay is tapped.
     */
    public SetView(Context context, AllFruitInfo name, String id, FruitInfo info1) {
        this.context = context;
        this.info = name;
        this.id = id;
        this.fruitInfo=info1;
        manger=new HttpManger(handler,context);
        inflater = LayoutInflater.from(context);
        saveUserId = new SaveUserId(context);
    }


    /**
     * Each call inflates a new view with no parent and no recycling, so the caller must add the
     * returned view to a layout itself.
     */
    public View getview() {
        View view =inflater.inflate(R.layout.adapter_miaosha, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView miaoshu = (TextView) view.findViewById(R.id.miaoshu);
        TextView oldprice = (TextView) view.findViewById(R.id.oldprice);
        TextView price = (TextView) view.findViewById(R.id.price);
        ImageView img= (ImageView) view.findViewById(R.id.img);
        ImageView img1= (ImageView) view.findViewById(R.id.img1);
        Button pay=(Button)view.findViewById(R.id.pay);
        Button text_yikou=(Button)view.findViewById(R.id.pay1);
        Button yiqianggou=(Button) view.findViewById(R.id.pay2);
        LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll);
        LinearLayout ll1=(LinearLayout)view.findViewById(R.id.ll1);
        LinearLayout ll2=(LinearLayout)view.findViewById(R.id.ll2);
        LinearLayout ll3=(LinearLayout)view.findViewById(R.id.ll3);
        LinearLayout ll4=(LinearLayout)view.findViewById(R.id.ll4);
        // Each text is set only when its value is present, so a missing field keeps whatever text
        // the layout defines.
        if (info.getProductname() != null && !info.getProductname().equals("")) {
            name.setText(info.getProductname());
        }
        if (info.getLabel() != null && !info.getLabel().equals("")) {
            miaoshu.setText(info.getLabel());
        }
        if (info.getSellprice() != null && !info.getSellprice().equals("")) {
            price.setText("￥"+info.getSellprice());
        }
        if (info.getMarketprice() != null && !info.getMarketprice().equals("")) {
            oldprice.setText("市场价："+"￥"+info.getMarketprice()+"/份");
        }
        if (info.getTitleImg() != null && !info.getTitleImg().equals("")) {
            BitmapUtils bitmapUtils=new BitmapUtils(context);
            // getTitleImg is a path appended to a fixed host prefix, and BitmapUtils loads the
            // image into img.
            bitmapUtils.display(img, "http://phone.example" + info.getTitleImg());
        }
        // Stock above zero hides img1 and ll2; zero or negative stock shows them.
        if(info.getStore()>0){
            img1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
        }else{
            img1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
        }
        long l=System.currentTimeMillis();
        // Both bounds are exclusive: with start 1000, end 2000 and now 1500, stock 3 shows ll1 and
        // hides ll3. Now 500 hides ll1 and shows ll3 only if stock is above zero, and now 2500
        // shows ll4. If now lies in the window with no stock, or equals a bound exactly, no branch
        // runs and the layout defaults stay.
        if(info.getStore()>0&&l>fruitInfo.getStarttime()&&l<fruitInfo.getEndtime()){
            ll1.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.GONE);
        }else if(l<fruitInfo.getStarttime()){
            ll1.setVisibility(View.GONE);
            if(info.getStore()>0){
                ll3.setVisibility(View.VISIBLE);
            }
        }else if(l>fruitInfo.getEndtime()){
            ll1.setVisibility(View.GONE);
            ll4.setVisibility(View.VISIBLE);
        }
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 6 of the saved user data is used as the user id; null or empty counts as
                // logged out and opens the login screen instead of buying.
                if(saveUserId.getUserId()[6]==null||saveUserId.getUserId()[6].equals("")){
                    Intent intent=new Intent(context,Login_Activity.class);
                    context.startActivity(intent);
                }else {
                    manger.buyok(saveUserId.getUserId()[6],fruitInfo.getId());
                }
            }
        });
        // Tapping the whole row opens the detail screen with the same two objects and id this row
        // was built from.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MiaoShaGoodsDetailsActivity.class);
                intent.putExtra("info",info);
                intent.putExtra("id",id);
                intent.putExtra("info1",fruitInfo);
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Shown when the handler gets message 7; the dialog is final so that both click handlers can
     * dismiss it.
     */
    private void setDailogForButton() {
        View view= LayoutInflater.from(context).inflate(R.layout.item_chenggong,null);
        TextView qianggou=(TextView)view.findViewById(R.id.qianggou);
        TextView zhifu=(TextView)view.findViewById(R.id.zhifu);
        final DialogAll dialog=new DialogAll(context,0,0,view,R.style.DialogTheme);
        dialog.show();
        qianggou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, XianGouQuenOrderActivity.class);
                // This changes the shared info object itself, so every later use of it, including
                // the detail screen extras, carries item count "1".
                info.setItemnum("1");
                intent.putExtra("info",info);
                intent.putExtra("id",id);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
    /**
     * Formats epoch milliseconds in the default time zone; in UTC, 0 gives "1970-01-01 00:00".
     * Each call makes its own SimpleDateFormat, so calls never share formatter state.
     */
    public static  String GetStringFromLong(long oldtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date(oldtime);
        String sDateTime = sdf.format(dt);
        return sDateTime;
    }
}
