/*
 * Draws the view's drawable as a circle. onDraw turns the drawable into a Bitmap, rasterising it
 * if it is not already a bitmap. It scales the bitmap so its shorter side fills the circle's
 * diameter, centres it with a shader matrix, and paints a filled circle, then an optional ring.
 * super.onDraw is never called, so scaleType and the image matrix have no effect.
 */
package com.example.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.songxianke.R;

/**
 * 圆形头像：图片按中心裁成圆形，外圈可画一道边框（属性 border_width、border_color）。
 */
public class CircleImageView extends ImageView {
    /**
     * The two border fields are protected so a subclass constructor can overwrite them after this
     * class has read its own attributes. The one-argument constructor leaves them at 0 and black.
     */
    protected int borderWidth = 0;
    protected int borderColor = Color.BLACK;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outerRadius = Math.min(width, height) / 2f;
        // The border is taken out of the radius, so the picture and the ring together fill the
        // padded content area.
        float radius = outerRadius - borderWidth;

        // 按中心裁剪，把图片缩放到能铺满圆的大小
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger of the two scales makes the bitmap cover the whole circle. For example, with
        // a 200x200 view, a 4px border and a 400x300 bitmap, the radius is 96. The scale is
        // max(0.48, 0.64) = 0.64, which gives 256x192, so 32px are cropped from each side.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        // This centres the scaled bitmap on cx and cy. In the example above, the translation is
        // (100-128, 100-96) = (-28, 4).
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // The stroke is centred on the path, so a radius of outerRadius minus half the width
            // makes the ring fill exactly the band between the picture's edge and outerRadius. In
            // the example above, a 4px stroke at 98 covers 96 to 100.
            canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
        }
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A new bitmap is rasterised on every draw. A drawable with no intrinsic size, such as a
        // ColorDrawable, becomes a 2x2 bitmap that the scale then stretches.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 2;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 2;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
