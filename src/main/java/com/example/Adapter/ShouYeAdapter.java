/*
 * Builds one product card View for one AllFruitInfo, with mode choosing what the card does. In
 * mode 1 the buy button adds the product to the cart. In mode 2 it opens
 * MianFeiTuanQuanOrderActivity, and building the card also sends two finduserintoTim requests. A
 * tap on the card opens the detail activity for modes 1 to 3. Replies from HttpManger reach the
 * handler, which shows toasts or switches the card's buttons. The buttons are fields set in
 * getView, so message 11 acts on the card built last.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.GroupGoodsFruitDetailsActivity;
import com.example.activity.MianFeiTuanQuanOrderActivity;
import com.example.activity.MiaoShaGoodsDetailsActivity;
import com.example.activity.XianGouGoodsDetailsActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

public class ShouYeAdapter {
    /**
     * Only 1, 2 and 3 have click behavior. For any other value, taps on the card and on the buy
     * button do nothing.
     */
    private int mode;
    private AllFruitInfo info;
    public LayoutInflater inflater;
    private Context context;
    /**
     * The three buttons stay null until getView runs and are repointed on every getView call.
     */
    private Button qianggou;
    private Button shouqing;
    private Button yiqianggou;
    private HttpManger manger;
    private SaveUserId saveUserId;
    /**
     * Message 8 shows a non-empty "msg" string, message 9 confirms the cart addition, and message
     * 11 hides the buy button. In its place it shows yiqianggou when the product is in stock and
     * shouqing when it is not.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    String url = msg.getData().getString("msg");
                    if (!(url == null || url.equals(""))) {
                        ToastUtil.toast(context, url);
                    }
                    break;
                case 9:
                    ToastUtil.toast(context, "加入购物车");
                    break;
                case 11:
                    if(info.getStore() >0){
                        yiqianggou.setVisibility(View.VISIBLE);
                        qianggou.setVisibility(View.GONE);
                    }else{
                        shouqing.setVisibility(View.VISIBLE);
                        qianggou.setVisibility(View.GONE);
                    }
            }

        }

        ;
    };

    public ShouYeAdapter(Context context, AllFruitInfo info, int mode) {
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        this.info = info;
        saveUserId = new SaveUserId(context);
        // Replies to requests made through manger arrive at the handler above.
        manger = new HttpManger(handler, context);

    }

    public View getView() {
        // Each call inflates a new card and repoints the button fields.
        View view = inflater.inflate(R.layout.adapter_new_shouye, null);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);

        ImageView img = (ImageView) view.findViewById(R.id.img);

        ImageView view1 = (ImageView) view.findViewById(R.id.maiyizengyi);

        ImageView img1 = (ImageView) view.findViewById(R.id.img1);

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView miaoshu = (TextView) view.findViewById(R.id.miaoshu);
        TextView oldprice = (TextView) view.findViewById(R.id.oldprice);
        TextView price = (TextView) view.findViewById(R.id.price);
        qianggou = (Button) view.findViewById(R.id.qianggou);
        shouqing = (Button) view.findViewById(R.id.shouqing);
        yiqianggou = (Button) view.findViewById(R.id.yiqianggou);

        // Each text is set only when its value is non-empty, otherwise the layout's default stays.
        if (!(info.getProductname() == null || info.getProductname().equals(""))) {
            name.setText(info.getProductname());
        }

        if (!(info.getSellprice() == null || info.getSellprice().equals(""))) {
            price.setText("￥" + info.getSellprice());
        }

        if (!(info.getMarketprice() == null || info.getMarketprice().equals(""))) {
            oldprice.setText("市场价：￥" + info.getMarketprice() + "/份");
        }

        if (!(info.getLabel() == null || info.getLabel().equals(""))) {
            miaoshu.setText(info.getLabel());

        }

        // Loads the image from the host joined with the relative path in getTitleImg.
        if (!(info.getTitleImg() == null || info.getTitleImg().equals(""))) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(img, "http://phone.fruitshop.example"+info.getTitleImg());
        }

        // Two finduserintoTim calls for the user ID at index 6 of getUserId, one with "2" and one
        // with "1".
        if (mode == 2) {
            manger.finduserintoTim(saveUserId.getUserId()[6], info.getId(), "2");
            manger.finduserintoTim(saveUserId.getUserId()[6], info.getId(), "1");
        }

        // Stock sets the first state, and a later message 11 may switch the buttons again.
        if(info.getStore()>0){
            img1.setVisibility(View.GONE);
            shouqing.setVisibility(View.GONE);
            qianggou.setVisibility(View.VISIBLE);
        }else{
            img1.setVisibility(View.VISIBLE);
            shouqing.setVisibility(View.VISIBLE);
            qianggou.setVisibility(View.GONE);
        }

        qianggou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (mode) {
                    case 1:
                        // Without a user ID at index 6, modes 1 and 2 open Login_Activity instead.
                        // Mode 3 has no case, so the buy button does nothing.
                        if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                            Intent intent = new Intent(context, Login_Activity.class);
                            context.startActivity(intent);
                        } else {
                            manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);
                        }
                        break;
                    case 2:
                        if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                            Intent intent = new Intent(context, Login_Activity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MianFeiTuanQuanOrderActivity.class);
                            intent.putExtra("info", info);
                            context.startActivity(intent);
                        }
                        break;
                }

            }
        });

        // Each mode opens its own detail screen with the product, and mode 2 also passes "aa" = 2.
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (mode) {
                    case 1:

                        Intent intent = new Intent(context, XianGouGoodsDetailsActivity.class);
                        intent.putExtra("info", info);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(context, GroupGoodsFruitDetailsActivity.class);
                        intent1.putExtra("info", info);
                        intent1.putExtra("aa", 2);
                        context.startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent(context, MiaoShaGoodsDetailsActivity.class);
                        intent2.putExtra("info", info);
                        context.startActivity(intent2);

                }
            }
        });
        return view;
    }

}
