package com.example.SetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.example.songxianke.R;

public class TuanGouProgressDialog extends Dialog {

    /**
     * Set by createDialog to the dialog itself; held per instance, so no dialog outlives its
     * context.
     */
    private TuanGouProgressDialog customProgressDialog = null;

    public TuanGouProgressDialog(Context context) {
        super(context);
    }

    public TuanGouProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call creates a new dialog that refers only to itself.
     */
    public static TuanGouProgressDialog createDialog(Context context) {

        TuanGouProgressDialog customProgressDialog = new TuanGouProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.customProgressDialog = customProgressDialog;
        customProgressDialog.setContentView(R.layout.tuangou_progress_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
        // Looks the image up in this dialog; its background must be an AnimationDrawable or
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
