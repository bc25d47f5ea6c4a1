package com.example.SetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.example.songxianke.R;

public class TuanGouProgressDialog extends Dialog {

    /**
     * Static, so it is shared by every instance and always points at the most recently created
     * dialog.
     */
    private static TuanGouProgressDialog customProgressDialog = null;

    public TuanGouProgressDialog(Context context) {
        super(context);
    }

    public TuanGouProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call replaces the static reference; earlier dialogs are no longer tracked.
     */
    public static TuanGouProgressDialog createDialog(Context context) {

        customProgressDialog = new TuanGouProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.tuangou_progress_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
        // Looks the image up in the static dialog; its background must be an AnimationDrawable or
        // the cast fails.
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.img_tuangou_progress_quan);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    /**
     * 不设置标题，只返回当前对话框
     */
    public TuanGouProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

}
