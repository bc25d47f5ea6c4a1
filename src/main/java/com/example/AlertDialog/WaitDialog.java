/*
 * A modal wait dialog built from the CustomDialog style and the dialog_layout layout. Taps outside
 * are ignored, while Back can still cancel it.
 */
package com.example.AlertDialog;

import android.app.Dialog;
import android.content.Context;

import com.example.songxianke.R;

/**
 * 加入购物车等请求进行中时显示的等待框。
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_layout);
        setCanceledOnTouchOutside(false);
    }
}
