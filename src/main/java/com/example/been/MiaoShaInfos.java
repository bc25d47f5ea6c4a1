package com.example.been;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.songxianke.R;

/**
 * Caches the child views of one RecyclerView item so an adapter can bind data without searching
 * the view tree each time. The constructor looks up ten views by id once, and the public fields
 * expose them directly.
 */
public class MiaoShaInfos extends RecyclerView.ViewHolder {
    public ImageView img;
    public TextView price;
    public TextView oldprice;
    public ImageView jia;
    public ImageView jian;
    public TextView num;
    public TextView name;
    public TextView miaoshu;
    public ImageView img1;
    public LinearLayout ll;

    public MiaoShaInfos(View itemView) {
        super(itemView);
        // Each cast assumes the view with that id has the cast type; a mismatch throws
        // ClassCastException here, and an id absent from the item layout leaves the field null.
        img= (ImageView) itemView.findViewById(R.id.img);
        img1= (ImageView) itemView.findViewById(R.id.img1);
        jia= (ImageView) itemView.findViewById(R.id.jia);
        jian= (ImageView) itemView.findViewById(R.id.jian);
        name= (TextView) itemView.findViewById(R.id.name);
        miaoshu= (TextView) itemView.findViewById(R.id.miaoshu);
        price=(TextView) itemView.findViewById(R.id.price);
        oldprice=(TextView) itemView.findViewById(R.id.oldprice);
        num=(TextView) itemView.findViewById(R.id.num);
        ll=(LinearLayout)itemView.findViewById(R.id.ll);
    }
}
