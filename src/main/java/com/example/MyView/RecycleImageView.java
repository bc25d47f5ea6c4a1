/*
 * Behaves like ImageView in every way except drawing. onDraw runs the normal ImageView drawing
 * inside a try block, so a RuntimeException thrown while drawing is printed and that frame stays
 * blank instead of ending the app.
 */
package com.example.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片被回收后不会崩溃的ImageView：绘制时遇到已回收的Bitmap就跳过这一帧。
 */
public class RecycleImageView extends ImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Every RuntimeException is caught here, not only the recycled-bitmap one, so other
            // drawing errors are also only logged.
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap"
            e.printStackTrace();
        }
    }
}
