/*
 * Helps keep bitmap memory low, both when images are read and when they are released. readBitMap
 * decodes a raw resource at 16 bits per pixel. releaseImageViewResouce detaches an ImageView's
 * drawable and hands it to releaseDrawAbleResouce, which recycles the bitmap behind it.
 */
package com.example.Biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片内存的读取和释放：按低内存方式读取资源图片，页面销毁时回收ImageView或Drawable持有的Bitmap。
 */
public class RecyleImageView {

    /**
     * 以最省内存的方式读取本地资源的图片。
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000×1000 image takes about 2 MB
        // rather than 4 MB. It has no alpha channel, so transparency is lost.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 释放ImageView的图片资源。
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The drawable is detached before its bitmap is recycled, so the view never tries to draw
        // a recycled bitmap.
        imageView.setImageDrawable(null);
        releaseDrawAbleResouce(drawable);
    }

    /**
     * 回收Drawable里的Bitmap。
     */
    public static void releaseDrawAbleResouce(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Null or already recycled bitmaps are skipped, so a second release call does nothing.
            // The bitmap must not still be shown by any other view.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
