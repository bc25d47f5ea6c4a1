/*
 * Shows a caller-supplied view as a centred dialog in the given style. A positive width or height
 * is written into the window's layout parameters, in pixels.
 */
package com.example.Biz;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用的自定义对话框：内容是调用方传入的布局，使用给定的样式，居中显示。
 * A width or height of 0 keeps the size that the layout asks for.
 */
public class DialogAll extends Dialog {

    public DialogAll(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        // The changed parameters take effect only when they are passed back through setAttributes.
        window.setAttributes(params);
    }
}
