/*
 * Fills a grid with products held in the adapter's own list, which addDataToAdapter replaces as a
 * whole. The caller must then call notifyDataSetChanged, since the method does not. getView reuses
 * cached child views, writes the name, prices and stock marker, and loads the picture through
 * Glide. Every bind also sets the grid's scroll listener, which ties Glide's loading to whether
 * the grid is moving.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.Entity.AllFruitInfo;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;

public class GiftBoxAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AllFruitInfo> list_gift_box;
    private GridView mGridView;

    public GiftBoxAdapter(Context context,GridView mGridView) {
        this.context = context;
        this.mGridView=mGridView;
        // The list is assigned once here and later only cleared or filled, so getCount can read
        // its size without a null check.
        this.list_gift_box=new ArrayList<>();
        inflater=LayoutInflater.from(context);
    }

    /**
     * The previous items are cleared before copying, so each call leaves exactly the given batch.
     * The given list itself is not kept.
     */
    public void addDataToAdapter(List<AllFruitInfo> list_gift_box){
        if (this.list_gift_box.size()>0){
            this.list_gift_box.clear();
        }
        this.list_gift_box.addAll(list_gift_box);

    }
    @Override
    public int getCount() {
        return list_gift_box.size();
    }

    @Override
    public Object getItem(int position) {
        return list_gift_box.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated against the parent without being attached to it. The lookups happen
        // once and are cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_xialatu, parent, false);
            viewHolder.tupianimage = (ImageView) convertView.findViewById(R.id.shuiguotu_item);
            viewHolder.img_shouKong = (ImageView) convertView.findViewById(R.id.img_zhuye_hadshoukong);
            viewHolder.msimage = (ImageView) convertView.findViewById(R.id.maiyi_songer_item);
            viewHolder.jiageTv = (TextView) convertView.findViewById(R.id.jiage_item);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.shuiguoming_item);
            viewHolder.oldjgTv = (TextView) convertView.findViewById(R.id.yuanxian_jiage_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllFruitInfo auItme = list_gift_box.get(position);
        viewHolder.nameTv.setText(auItme.getProductname());
        // String concatenation turns the price into text; for example, a market price of 20 reads
        // 市场价：¥20/份.
        viewHolder.jiageTv.setText("¥" + String.valueOf(auItme.getSellprice() + "/份"));
        viewHolder.oldjgTv.setText("市场价：¥" + String.valueOf(auItme.getMarketprice() + "/份"));
        // A negative store matches neither branch, so the sold-out image keeps its state from the
        // view's previous use.
        if (auItme.getStore() == 0) {
            viewHolder.img_shouKong.setVisibility(View.VISIBLE);
        } else if (auItme.getStore() > 0) {
            viewHolder.img_shouKong.setVisibility(View.INVISIBLE);
        }
        String imgUrl = "http://img.shop.example" + auItme.getImgurl();

        // Each bind starts a new Glide load into the same image view with memory caching off. The
        // placeholder and the error image use the same drawable.
        Glide.with(context)
                .load(imgUrl)
                .fitCenter()
                .placeholder(R.mipmap.zhanwei_pic)
                .error(R.mipmap.zhanwei_pic)
                .skipMemoryCache(true)
                .into(viewHolder.tupianimage);
        // This is replaced on every bind. Glide requests
        // pause during scrolling and resume once the grid stops.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle resumes requests, while touch scroll and fling both pause them.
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
     * Holds the child views of one cell and is stored as the tag.
     */
    public class ViewHolder {
        public ImageView tupianimage, msimage, img_shouKong;
        public TextView nameTv, jiageTv, oldjgTv;
    }
}
