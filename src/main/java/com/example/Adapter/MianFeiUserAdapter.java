/*
 * Builds a single avatar item rather than a list: each getView call inflates a new iten_touxiang
 * view and fills the nickname and round image from the one UserInfo given to the constructor.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.MyView.YuanImage;
import com.example.been.UserInfo;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

public class MianFeiUserAdapter {
    private Context context;
    private UserInfo info;
    private LayoutInflater inflater;

    public MianFeiUserAdapter(Context context, UserInfo info) {
        this.context=context;
        this.info=info;
        inflater=LayoutInflater.from(context);
    }
    public View getView(){
        View view =inflater.inflate(R.layout.iten_touxiang,null);
        YuanImage img = (YuanImage) view.findViewById(R.id.touxiang);
        TextView name = (TextView) view.findViewById(R.id.name);
        if(info.getNickname()!=null&&!info.getNickname().equals("")){
            name.setText(info.getNickname());
        }
        // The image path is appended to a fixed host and loaded by BitmapUtils; an empty path
        // leaves the image view as inflated.
        if(info.getImgUrl()!=null&&!info.getImgUrl().equals("")){
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(img,"http://phone.shop.example"+info.getImgUrl());
        }
        return view;
    }
}
