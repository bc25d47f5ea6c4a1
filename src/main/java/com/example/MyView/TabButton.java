/*
 * Swaps the button's background whenever setSelected is called, choosing between two resource ids
 * read from XML attributes. The one-argument constructor reads no attributes, so with it both ids
 * stay 0 and selection never changes the background.
 */
package com.example.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.example.songxianke.R;

/**
 * 选项卡按钮：选中时用 selected_bg_res 作背景，未选中时用 normal_bg_res。
 */
public class TabButton extends Button {
    private int normalBgRes;
    private int selectedBgRes;

    public TabButton(Context context) {
        super(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        normalBgRes = a.getResourceId(R.styleable.TabButton_normal_bg_res, 0);
        selectedBgRes = a.getResourceId(R.styleable.TabButton_selected_bg_res, 0);
        a.recycle();
        // This reapplies the current state so the matching background shows as soon as the view is
        // inflated.
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int res = selected ? selectedBgRes : normalBgRes;
        // An id of 0 means the attribute was missing, so the background set elsewhere is left
        // untouched.
        if (res != 0) {
            setBackgroundResource(res);
        }
    }
}
