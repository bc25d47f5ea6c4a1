/*
 * Shows a grid of products from the list the caller passes in. The adapter keeps that list by
 * reference, so the caller's changes appear after notifyDataSetChanged. Each bind sets the
 * sold-out marker, name and prices, and loads a fixed-size picture with Glide. The grid's scroll
 * listener is set again on each bind so that Glide pauses while the grid moves.
 */
package com.example.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.Entity.AllFruitInfo;
import com.example.MyView.RecycleImageView;
import com.example.songxianke.NameOfGoodsActivity;
import com.example.songxianke.R;

import java.util.List;

public class Goods_NameAdapter extends BaseAdapter {
    private NameOfGoodsActivity activity;
    private Context context;
    public List<AllFruitInfo> goods_names;
    private LayoutInflater inflater;
    /**
     * This field is public and reassigned on every bind, so it holds the holder of whichever row
     * was bound last, not of any particular row.
     */
    public ViewHodler hodler;
    private DisplayMetrics metrics;
    private GridView gridView;

    public Goods_NameAdapter(GridView gridView,
            Context context, List<AllFruitInfo> goods_names, DisplayMetrics metrics,NameOfGoodsActivity activity) {
        this.gridView = gridView;
        this.context = context;
        this.goods_names = goods_names;
        inflater = LayoutInflater.from(context);
        this.metrics = metrics;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return goods_names.size();
    }

    @Override
    public Object getItem(int position) {
        return goods_names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the view is prepared, so a position outside the list throws
        // here.
        AllFruitInfo goods_name = goods_names.get(position);
        // Only new views are inflated and tagged; the tag is read again below in both cases.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.goods_name, null);
            hodler.goodsimage = (RecycleImageView) convertView.findViewById(R.id.goodsimage);
            hodler.goodsname = (TextView) convertView.findViewById(R.id.goodsname);
            hodler.goodsprice = (TextView) convertView.findViewById(R.id.goodsprice);
            hodler.goodsoldprice = (TextView) convertView.findViewById(R.id.goodsoldprice);
            hodler.twoofone = (RecycleImageView) convertView.findViewById(R.id.twoofone);
            hodler.img_shoukong = (RecycleImageView) convertView.findViewById(R.id.image_shoukong);
            convertView.setTag(hodler);
        }
        // Reading the tag on both paths leaves hodler pointing at this row's cached views.
        hodler = (ViewHodler) convertView.getTag();

        // Store 0 shows the sold-out image and a store above 0 hides it. A negative store keeps
        // the recycled view's previous state.
        if (goods_names.get(position).getStore() == 0) {
            hodler.img_shoukong.setVisibility(View.VISIBLE);
        } else if (goods_names.get(position).getStore() > 0) {
            hodler.img_shoukong.setVisibility(View.INVISIBLE);
        }

        hodler.goodsname.setText(String.valueOf(goods_name.getProductname()));
        // Example: a sell price of 8 shows ¥8/份.
        hodler.goodsprice.setText(String.valueOf("¥" + goods_name.getSellprice() + "/份"));
        hodler.goodsoldprice.setText("市场价：¥" + String.valueOf(goods_name.getMarketprice() + "/份"));
        String img_url = "http://img.shop.example" + goods_names.get(position).getImgurl();
        // The image is decoded to a fixed 489 by 489 pixel target before fitCenter is applied,
        // with memory caching off.
        Glide.with(context)
                .load(img_url)
                .override(489, 489)
                .fitCenter()
                .placeholder(R.mipmap.zhanwei_pic)
                .error(R.mipmap.zhanwei_pic)
                .skipMemoryCache(true)
                .into(hodler.goodsimage);

        // Each bind replaces the GridView's listener. Glide
        // requests pause while moving and resume when idle.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle resumes Glide, and every other scroll state pauses it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return convertView;
    }

    /**
     * Holds the cached child views of one grid cell and is stored as the cell's tag.
     */
    public class ViewHodler {
        public RecycleImageView twoofone, goodsimage;
        TextView goodsname, goodsprice, goodsoldprice;
        RecycleImageView img_shoukong;
    }
}
