/*
 * Binds AllFruitInfo products to RecyclerView rows held in MiaoShaInfos holders. Each row shows a
 * name, a label, prices, a picture and a count with plus and minus buttons. For a logged-in user
 * with enough stock, plus sends a cart change through HttpManger, as minus does, and each updates
 * the count at once. The handler given to HttpManger matches no reply code. The counts array keeps
 * each position's count so a rebound holder shows the right number.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.GoodsFruitActivity;
import com.example.been.MiaoShaInfos;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MiaoShaAdapter extends RecyclerView.Adapter<MiaoShaInfos> {
    private Context context;
    private List<AllFruitInfo> list;
    /**
     * Scratch value shared by all rows, holding the last count set by a click.
     */
    private int quantity;
    /**
     * Count shown for each row position, restored whenever a row is bound.
     */
    private SparseIntArray counts = new SparseIntArray();
    //请求数据
    private HttpManger manger;
    private SaveUserId saveUserId;
    //处理请求
    private Handler handler=new Handler(){
        // Replies from HttpManger arrive here, but no case is listed, so nothing changes after a
        // request.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

            }
        }
    };
    public MiaoShaAdapter(Context context, List<AllFruitInfo> list) {
        this.context=context;
        this.list=list;
        manger=new HttpManger(handler,context);
        saveUserId=new SaveUserId(context);
    }
    /**
     * Each holder gets its own inflated adapter_shouyep view; MiaoShaInfos supplies the child
     * views used in binding.
     */
    @Override
    public MiaoShaInfos onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.adapter_shouyep,null);
        MiaoShaInfos infos=new MiaoShaInfos(view);
        return infos;
    }

    @Override
    public void onBindViewHolder(final MiaoShaInfos holder, int position) {
        final AllFruitInfo info=list.get(position);
        final int pos = position;
        // Absent positions read as 0, which hides the count and minus button. Holders are reused
        // across positions, so this must run on every bind.
        int shown = counts.get(pos);
        holder.num.setText(shown + "");
        holder.num.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        holder.jian.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        //1.给控件赋值
        if(info.getProductname()!=null&&!info.getProductname().equals("")){
            holder.name.setText(info.getProductname());
        }
        if(info.getLabel()!=null&&!info.getLabel().equals("")){//表示描述
            holder.miaoshu.setText(info.getLabel());
        }
        if(info.getSellprice()!=null&&!info.getSellprice().equals("")){//表示价格
            holder.price.setText("￥"+info.getSellprice());
        }
        if(info.getMarketprice()!=null&&!info.getMarketprice().equals("")){//表示市场价
            holder.oldprice.setText("市场价：￥"+info.getMarketprice()+"/份");
        }
        if(info.getTitleImg()!=null&&!info.getTitleImg().equals("")){
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(holder.img,"http://phone.shop.example"+info.getTitleImg());
        }
        if(info.getStore()>0){
            holder.img1.setVisibility(View.GONE);
            holder.jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is judged by element 6 of the stored user id array, the same element
                    // sent with each cart request.
                    if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {//表示已经登录了
                        // Stock is compared with this row's shown count plus the one being added.
                        if (info.getStore() >= Integer.parseInt(holder.num.getText().toString().trim())+1) {
                            // Reached with stock 2 for counts 0 and 1; at count 2 the check 2 >= 3
                            // fails and the toast shows.
                            holder.num.setVisibility(View.VISIBLE);
                            holder.jian.setVisibility(View.VISIBLE);
                            manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);//1是添加数量
                            // The count is raised right after the request is sent, without waiting
                            // for a reply.
                            quantity =Integer.parseInt(holder.num.getText().toString().trim())+1;
                            holder.num.setText(quantity+"");
                            // Stored so the next bind of this position restores the count.
                            counts.put(pos, quantity);
                        }else{
                            ToastUtil.toast(context,"商品库存不足");
                        }

                    }else {//表示没有登录
                        Intent shoppingCartIntent = new Intent();
                        shoppingCartIntent.setClass(context,Login_Activity.class);
                        context.startActivity(shoppingCartIntent);
                    }
                }

            });
        }else{

            holder.img1.setVisibility(View.VISIBLE);
            // Clears a listener a reused holder may carry from an in-stock row, so plus does
            // nothing for an item without stock.
            holder.jia.setOnClickListener(null);

        }
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 0 and needs no login. At 0 the count and minus button stay
                // visible until the row is bound again, when the stored 0 hides them.
                if(Integer.parseInt(holder.num.getText().toString().trim())>0){
                    manger.addCar(info.getId(),"-1",saveUserId.getUserId()[6],2);
                    quantity=Integer.parseInt(holder.num.getText().toString().trim())-1;
                    holder.num.setText(quantity+"");
                    counts.put(pos, quantity);
                }
            }
        });
        // Opens the detail screen with the whole item as extra info.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, GoodsFruitActivity.class);
                intent.putExtra("info",info);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list!=null ? list.size() : 0;
    }
}
