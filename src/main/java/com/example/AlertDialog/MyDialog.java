/*
 * A modal loading dialog built from the MyDialog style and the my_dialog layout. Touching outside
 * does not close it, but Back still can.
 */
package com.example.AlertDialog;

import android.app.Dialog;
import android.content.Context;

import com.example.songxianke.R;

/**
 * 加载数据时显示的等待框（转圈加“加载中”）。
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.my_dialog);
        setCanceledOnTouchOutside(false);
    }
}
