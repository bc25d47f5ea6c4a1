/*
 * Binds a list of AllFruitInfo products to ListView rows. Each row shows a name, prices, a label,
 * a picture and a badge, plus buttons that raise or lower a count for that row. A plus or minus
 * press sends a cart change through HttpManger, and its replies come back to the handler here,
 * which closes the wait dialog and, on message 9, sets addedToCart and shows a toast. The counts
 * array keeps each position's count so a recycled row shows the right number, while the click
 * listeners read and write the count through the row's num text.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.AlertDialog.WaitDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.GoodsFruitActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MaiYiZengYiAdapter extends BaseAdapter {
    private   LayoutInflater inflater;
    private   List<AllFruitInfo> list;
    private Context context;
    /**
     * Scratch value shared by every row; it holds only the count most recently computed by a plus
     * or minus click.
     */
    private int cartCount;
    /**
     * Count shown for each row position, restored whenever a row is bound.
     */
    private SparseIntArray counts = new SparseIntArray();
    //请求数据
    private HttpManger manger;
    private  WaitDialog dialog;
    /**
     * Becomes 1 once a message with what 9 arrives; nothing here sets it back to 0.
     */
    private int addedToCart = 0;
    private SaveUserId saveUserId;
    //处理请求
    private Handler handler = new Handler() {
        // Runs for every reply HttpManger posts to this handler: the wait dialog is closed
        // whatever the code, and only code 9 adds the toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            switch(msg.what){
                case 9:
                    addedToCart = 1;
                    ToastUtil.toast(context, "加入购物车");
                    break;
            }
        };
    };public MaiYiZengYiAdapter(Context context, List<AllFruitInfo> list){
        this.context=context;
        this.list=list;
        saveUserId = new SaveUserId(context);
        // Field initializers run before this constructor body, so handler already exists when it
        // is handed to HttpManger.
        manger =new HttpManger(handler,context);
        inflater=LayoutInflater.from(context);
        // One wait dialog is shared by all rows and is shown after each cart request.
        dialog =new WaitDialog(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size():0 ;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        // A new row inflates the layout once and caches its views in a ViewHodler tag; a recycled
        // row reuses the tag, so every per-row value below must be set again on each call.
        if(convertView==null){
            hodler =new ViewHodler();
            convertView=inflater.inflate(R.layout.adapter_shouyep,null);
            hodler.img=(ImageView) convertView.findViewById(R.id.img);
            hodler.img1=(ImageView) convertView.findViewById(R.id.img1);
            hodler.jian=(ImageView) convertView.findViewById(R.id.jian);
            hodler.jia=(ImageView) convertView.findViewById(R.id.jia);
            hodler.maiyizengyi=(ImageView) convertView.findViewById(R.id.maiyizengyi);
            hodler.tianjia=(ImageView) convertView.findViewById(R.id.tianjia);
            hodler.name=(TextView) convertView.findViewById(R.id.name) ;
            hodler.miaoshu=(TextView) convertView.findViewById(R.id.miaoshu) ;
            hodler.oldprice=(TextView) convertView.findViewById(R.id.oldprice) ;
            hodler.price=(TextView) convertView.findViewById(R.id.price);
            hodler.num=(TextView) convertView.findViewById(R.id.num);
            hodler.ll=(LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(hodler);
        }else{
            hodler =(ViewHodler) convertView.getTag();
        }
        final AllFruitInfo info =list.get(position);
        final int pos = position;
        // SparseIntArray.get returns 0 for a position never stored, so an untouched row shows 0
        // and hides the count and minus button, while a row stored at 2 shows both.
        int shown = counts.get(pos);
        hodler.num.setText(shown + "");
        hodler.num.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        hodler.jian.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        if(info.getProductname()!=null&&!info.getProductname().equals("")){
            hodler.name.setText(info.getProductname());
        }
        if(info.getSellprice()!=null&&!info.getSellprice().equals("")){
            hodler.price.setText("￥"+info.getSellprice());
        }
        if(info.getMarketprice()!=null&&!info.getMarketprice().equals("")){
            hodler.oldprice.setText("市场价：￥"+info.getMarketprice()+"/份");
        }
        if(info.getLabel()!=null&&!info.getLabel().equals("")){
            hodler.miaoshu.setText(info.getLabel());
        }
        if(info.getTitleImg()!=null&&!info.getTitleImg().equals("")){
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(hodler.img,"http://phone.shop.example"+info.getTitleImg());
        }
        // Only a groups value equal to "4" shows the maiyizengyi badge; any other value hides it
        // again on a recycled row.
        if(info.getGroups().equals("4")){
            hodler.maiyizengyi.setVisibility(View.VISIBLE);

        }else{
            hodler.maiyizengyi.setVisibility(View.GONE);
        }
        // With stock above 0, the plus button is shown and wired. Otherwise tianjia and img1 are
        // shown and jia is hidden, so its earlier listener cannot be clicked.
        if(info.getStore()>0){
            hodler.img1.setVisibility(View.GONE);
            hodler.tianjia.setVisibility(View.GONE);
            hodler.jia.setVisibility(View.VISIBLE);
            hodler.jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is judged by element 0 of the stored user id array being non-empty,
                    // while element 6 is what the cart request sends.
                    if (saveUserId.getUserId()[0] != null && !saveUserId.getUserId()[0].equals("")) {//表示已经登录了
                        // Plus is allowed only while stock exceeds the shown count: with stock 3,
                        // counts 0, 1 and 2 step up to 3, and at 3 the out-of-stock toast appears
                        // instead.
                        if (info.getStore()> Integer.parseInt(hodler.num.getText().toString().trim())) {
                            // The count is raised locally right after the request is sent, without
                            // waiting for the reply; the handler only closes the dialog.
                            manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);//1是添加数量
                            dialog.show();
                            hodler.num.setVisibility(View.VISIBLE);
                            hodler.jian.setVisibility(View.VISIBLE);
                            cartCount = Integer.parseInt(hodler.num.getText().toString().trim()) + 1;
                            hodler.num.setText("" + cartCount);
                            // Storing the new count lets getView restore it when this position is
                            // bound again, even into a different recycled row.
                            counts.put(pos, cartCount);
                        }else{
                            ToastUtil.toast(context,"没有更所库存啦");
                        }

                    } else {
                        Intent intent = new Intent(context, Login_Activity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            hodler.tianjia.setVisibility(View.VISIBLE);
            hodler.jia.setVisibility(View.GONE);
            hodler.img1.setVisibility(View.VISIBLE);
        }
        // Minus is wired whatever the stock, so a row already holding a count can always be
        // lowered.
        hodler.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus does nothing at 0, so the count never goes below 0. It has no login check
                // and reads element 6 of the user id array directly.
                if (Integer.parseInt(hodler.num.getText().toString().trim()) > 0) {
                    cartCount = Integer.parseInt(hodler.num.getText().toString().trim())-1 ;
                    manger.addCar(info.getId(),"-1", saveUserId.getUserId()[6],2);
                    dialog.show();
                    hodler.num.setText("" + cartCount);
                    counts.put(pos, cartCount);
                }
            }
        });
        hodler.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, GoodsFruitActivity.class);
                // putExtra accepts the item here because AllFruitInfo is Serializable or
                // Parcelable; the detail screen receives it under the key info.
                intent.putExtra("info",info);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Holds the views found once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHodler{
    ImageView img;
    ImageView img1;
    ImageView jian;
    ImageView jia;
    ImageView tianjia;
    TextView name;
    TextView miaoshu;
    TextView oldprice;
    TextView price;
    TextView num;
    LinearLayout ll;
    ImageView maiyizengyi;
    }
}
