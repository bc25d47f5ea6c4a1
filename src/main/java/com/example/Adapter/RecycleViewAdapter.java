/*
 * Binds fruit products into XRecyclerView cards showing name, sell price, market price, a sold-out
 * mark and an image loaded with Glide. Tapping the image opens the product's details screen. The
 * list is supplied through addDataForAdapter, and the item count stays zero while it is null.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.ZhuYeFruit;
import com.example.songxianke.GoodsDetailsActivity;
import com.example.songxianke.R;
import com.example.xrecycler_view.XRecyclerView;

import java.io.Serializable;
import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<ZhuYeFruit> {
    private Context context;
    private List<AllFruitInfo> list_shouye;
    private Object tag;
    private XRecyclerView recyclerView;

    public RecycleViewAdapter(Context context, XRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;

        tag = new Object();


        // list_shouye is still null here, so the adapter starts empty.
        addDataForAdapter(list_shouye);
    }

    /**
     * Only stores the reference; no notify call is made here.
     */
    public void addDataForAdapter(List<AllFruitInfo> list) {
        this.list_shouye = list;
    }

    @Override
    public ZhuYeFruit onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lv_xialatu, viewGroup, false);
        ZhuYeFruit textViewHolder = new ZhuYeFruit(inflate);
        return textViewHolder;
    }

    @Override
    public void onBindViewHolder(ZhuYeFruit textViewHolder, final int i) {
        final AllFruitInfo fruit = list_shouye.get(i);
        textViewHolder.nameTv.setText(fruit.getProductname());
        // For example, a sell price of 12.5 gives "¥12.5/份".
        textViewHolder.jiageTv.setText("¥" + String.valueOf(fruit.getSellprice() + "/份"));
        textViewHolder.oldjgTv.setText("市场价：¥" + String.valueOf(fruit.getMarketprice() + "/份"));
        // Stock 0 shows the sold-out image and positive stock hides it. A negative value keeps
        // whatever the recycled holder last had.
        if (fruit.getStore() == 0) {
            textViewHolder.img_shouKong.setVisibility(View.VISIBLE);
        } else if (fruit.getStore() > 0) {
            textViewHolder.img_shouKong.setVisibility(View.INVISIBLE);
        }

        // The product's image path is appended to the fixed host.
        String imgUrl = "http://phone.fruitshop.example" + fruit.getImgurl();
        // Shows the placeholder while loading and on error, and bypasses the memory cache.
        Glide
                .with(context)
                .load(imgUrl)
                .fitCenter()
                .placeholder(R.mipmap.zhanwei_pic)
                .error(R.mipmap.zhanwei_pic)
                .skipMemoryCache(true)
                .into(textViewHolder.tupianimage);

        textViewHolder.tupianimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gridViewIntent = new Intent(context, GoodsDetailsActivity.class);
                // The cast requires AllFruitInfo to be Serializable; "page" tells the details
                // screen the source.
                gridViewIntent.putExtra("fruitInfo", (Serializable) list_shouye.get(i));
                gridViewIntent.putExtra("page", "zhuye");
                context.startActivity(gridViewIntent);
            }
        });






    }


    @Override
    public int getItemCount() {
        return list_shouye != null ? list_shouye.size() : 0;
    }
}
