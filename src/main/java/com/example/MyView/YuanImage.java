/*
 * A CircleImageView that takes its border from a second set of attributes.
 */
package com.example.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.example.songxianke.R;

/**
 * 圆形图片（团购详情里的商品图和用户头像），画法与 CircleImageView 相同；
 * 边框取自属性 border_thickness 和 border_outside_color。
 */
public class YuanImage extends CircleImageView {

    public YuanImage(Context context) {
        super(context);
    }

    public YuanImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuanImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview, defStyle, 0);
        // The superclass constructor has already read border_width and border_color. These lines
        // use those values as defaults, so the roundedimageview attributes replace them only when
        // they are set.
        borderWidth = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, borderWidth);
        borderColor = a.getColor(R.styleable.roundedimageview_border_outside_color, borderColor);
        a.recycle();
    }
}
