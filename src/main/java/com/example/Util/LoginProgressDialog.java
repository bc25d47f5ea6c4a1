/*
 * createDialog builds the dialog with its layout, centres it, puts the animation list on the
 * image's background and sets the message. The animation only starts later, in
 * onWindowFocusChanged.
 */
package com.example.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.songxianke.R;

/**
 * 登录、注册时的等待框：转动的图片加一行提示文字。
 * animationDrawable is set once the dialog window gets focus; callers stop it before dismissing.
 */
public class LoginProgressDialog extends Dialog {

    public AnimationDrawable animationDrawable;

    public LoginProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoginProgressDialog createDialog(Context context, String message) {
        LoginProgressDialog dialog = new LoginProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.login_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ImageView imageView = (ImageView) dialog.findViewById(R.id.loadingImageView);
        // The animation list goes on the background rather than as the image source, because
        // onWindowFocusChanged looks for an AnimationDrawable in the background.
        imageView.setBackgroundResource(R.drawable.login_anim_list);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setText(message);
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation starts here once the window has focus, not in createDialog, and until then
        // animationDrawable is null. A later focus change starts the same drawable again, which
        // has no effect while it is already running.
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        Drawable background = imageView.getBackground();
        if (background instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) background;
            animationDrawable.start();
        }
    }
}
