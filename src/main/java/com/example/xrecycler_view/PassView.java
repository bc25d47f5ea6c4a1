/*
 * Builds a twelve-slot password entry with its own twelve-key grid: the first six slots hold the
 * new password and the last six its confirmation. Each key tap writes into the digits array at
 * currentIndex and masks the matching slot. The twelfth digit joins both halves into strPassword
 * and calls the listener. The two halves are joined as they are and are not compared here.
 */
package com.example.xrecycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.songxianke.R;

/**
 * 设置支付密码的控件：自带数字键盘，先输入六位密码，再输入六位确认密码。
 * When all twelve digits are in, OnPasswordInputFinish.inputFinish is called and getStrPassword
 * returns the two entries joined by ';', e.g. "123456;123456".
 */
public class PassView extends RelativeLayout {
    private static final int PASSWORD_LENGTH = 6;
    /** 键盘：1-9，空，0，删除 */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    /**
     * Grid positions equal KEYS indices, so position 9 is the blank key and position 11 the delete
     * key; these two must change whenever KEYS does.
     */
    private static final int KEY_EMPTY = 9;
    private static final int KEY_DELETE = 11;

    private TextView[] tvList;
    /**
     * Runs parallel to tvList: index i holds the digit masked in slot i, or null once it has been
     * deleted.
     */
    private String[] digits;
    /**
     * The next slot to fill, from 0 to 12, which is also the number of digits entered.
     */
    private int currentIndex = 0;
    /**
     * Set only when the twelfth digit completes, so after a delete it keeps its old value until
     * twelve digits are in again.
     */
    private String strPassword;
    private PasswordView.OnPasswordInputFinish onPasswordInputFinish;

    public PassView(Context context) {
        this(context, null);
    }

    public PassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_popup_pass, this);
        int[] ids = {R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5,
                R.id.tv_pass6, R.id.tv_pass7, R.id.tv_pass8, R.id.tv_pass9, R.id.tv_pass10,
                R.id.tv_pass11, R.id.tv_pass12};
        tvList = new TextView[ids.length];
        digits = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            tvList[i] = (TextView) findViewById(ids[i]);
        }
        GridView gridView = (GridView) findViewById(R.id.gv_keybord);
        gridView.setAdapter(new KeyAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delete steps back one slot and clears it; at slot 0 it does nothing.
                if (position == KEY_DELETE) {
                    if (currentIndex > 0) {
                        currentIndex--;
                        digits[currentIndex] = null;
                        tvList[currentIndex].setText("");
                    }
                } else if (position != KEY_EMPTY && currentIndex < tvList.length) {
                    // Reached only while a slot is free and the key is not the blank one; once all
                    // twelve slots are full, taps are ignored.
                    digits[currentIndex] = KEYS[position];
                    tvList[currentIndex].setText("●");
                    currentIndex++;
                    if (currentIndex == tvList.length) {
                        StringBuilder first = new StringBuilder();
                        StringBuilder second = new StringBuilder();
                        // Slots 0 to 5 form the first entry and slots 6 to 11 the second: digits
                        // 1,2,3,4,5,6 followed by 6,5,4,3,2,1 give "123456;654321".
                        for (int i = 0; i < PASSWORD_LENGTH; i++) {
                            first.append(digits[i]);
                            second.append(digits[i + PASSWORD_LENGTH]);
                        }
                        strPassword = first + ";" + second;
                        if (onPasswordInputFinish != null) {
                            onPasswordInputFinish.inputFinish();
                        }
                    }
                }
            }
        });
    }

    public void setOnFinishInput(PasswordView.OnPasswordInputFinish pass) {
        this.onPasswordInputFinish = pass;
    }

    /**
     * 两次输入的密码，用分号隔开。
     */
    public String getStrPassword() {
        return strPassword;
    }

    private class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return KEYS.length;
        }

        @Override
        public Object getItem(int position) {
            return KEYS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell passed in by the grid is reused, and only its label is reset.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_gride, null);
            }
            TextView key = (TextView) convertView.findViewById(R.id.btn_keys);
            key.setText(KEYS[position]);
            return convertView;
        }
    }
}
