package com.example.Entity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.songxianke.R;

/**
 * RecyclerView view holder for one fruit list item. The constructor looks up the image and text
 * views once, so an adapter can rebind them each time the holder is reused without calling
 * findViewById again. Each field is null if its id is missing from the inflated layout.
 */
public class ZhuYeFruit extends RecyclerView.ViewHolder {
    public ImageView tupianimage;
    public ImageView img_shouKong;
    public ImageView msimage;
    public TextView jiageTv;
    public TextView nameTv;
    public TextView oldjgTv;
    public ZhuYeFruit(View itemView) {
        super(itemView);
        tupianimage = (ImageView) itemView.findViewById(R.id.shuiguotu_item);
        img_shouKong= (ImageView) itemView.findViewById(R.id.img_zhuye_hadshoukong);
        msimage= (ImageView) itemView.findViewById(R.id.maiyi_songer_item);
        jiageTv= (TextView) itemView.findViewById(R.id.jiage_item);
        nameTv= (TextView) itemView.findViewById(R.id.shuiguoming_item);
        oldjgTv= (TextView) itemView.findViewById(R.id.yuanxian_jiage_item);
    }
}
