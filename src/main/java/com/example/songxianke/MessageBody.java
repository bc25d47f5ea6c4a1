/*
 * Shows a coupon image and marks the new-user registration message as read through MessageIsRead.
 * The back image closes the screen. The bitmap is decoded in onCreate and recycled in onDestroy.
 */
package com.example.songxianke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.Applacation.MineApplication;
import com.example.Biz.RecyleImageView;
import com.example.Util.MessageIsRead;

public class MessageBody extends Activity implements View.OnClickListener {
    private MineApplication application;
    private MessageIsRead messageIsRead;
    private Bitmap bitmap;
    private ImageView img;
    private ImageView message_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.message_body);
        application = (MineApplication) getApplication();
        messageIsRead = new MessageIsRead(this);
        // The message is marked read as soon as the screen opens, before anything is shown.
        messageIsRead.saveNewUserZhuCeRead(true);
        message_back = (ImageView) findViewById(R.id.message_back);
        message_back.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img_message_saomatupian);
        bitmap = RecyleImageView.readBitMap(this, R.mipmap.message_coupons);
        img.setImageBitmap(bitmap);
    }

    @Override
    protected void onStop() {
        super.onStop();
        application.isApplicationBroughtToBackground(this);
    }

    @Override
    public void onClick(View v) {
        // Only message_back gets this listener, so any click that reaches here closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        img = null;
        // The bitmap is recycled only once and only if it was decoded, after the ImageView
        // reference has been dropped.
        if (bitmap != null)
        {
            if (!bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }
        System.gc();
    }
}
