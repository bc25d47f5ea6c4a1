/*
 * Shows a single image of the group-buying steps. onCreate decodes it into a Bitmap through
 * RecyleImageView.readBitMap and sets it on the ImageView; the back layout finishes the activity.
 * onDestroy recycles the bitmap and onStop reports the stop to the application object.
 */
package com.example.songxianke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.Applacation.MineApplication;
import com.example.Biz.RecyleImageView;

/**
 * 拼团流程
 */
public class GroupFlowStepActivity extends Activity {
    private MineApplication application;
    private LinearLayout linearLayout_back;
    private ImageView img_tuangou_buzhou;
    /**
     * This activity holds the decoded image and frees it in onDestroy.
     */
    private Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_flow_step);
        application = (MineApplication) getApplication();
        linearLayout_back = (LinearLayout) findViewById(R.id.groupstup);
        img_tuangou_buzhou= (ImageView) findViewById(R.id.img_tuangou_stap);
        bitmap= RecyleImageView.readBitMap(this,R.mipmap.group_buying_process);
        img_tuangou_buzhou.setImageBitmap(bitmap);
        linearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling only a non-null bitmap that is not yet recycled avoids calling recycle twice
        // or on a failed decode.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }
    @Override
    protected void onStop() {
        super.onStop();
        application.isApplicationBroughtToBackground(GroupFlowStepActivity.this);
    }
}
