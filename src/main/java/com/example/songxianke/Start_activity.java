/*
 * Splash screen that shows a startup image from readBitMap with the navigation bar hidden. After a
 * delayed message 0 arrives 3000 ms later, it opens MainActivity and finishes itself.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.example.Biz.RecyleImageView;

public class Start_activity extends Activity {
    private ImageView start_image;    //启动页
    private Bitmap bitmap;
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                Intent intent=new Intent(Start_activity.this,MainActivity.class);
                startActivity(intent);
                Start_activity.this.finish();
            }
        }
    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_activity);
        start_image= (ImageView) findViewById(R.id.start_image);
        bitmap= RecyleImageView.readBitMap(Start_activity.this, R.mipmap.start_qidong);
        start_image.setImageBitmap(bitmap);
        start_image.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        handler.sendEmptyMessageDelayed(0,3000);
    }
    protected void onDestroy() {
        super.onDestroy();
        start_image=null;
        // The isRecycled check keeps the bitmap from being recycled twice.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
        // Removing the pending delayed message stops a splash closed early from still launching
        // MainActivity.
        handler.removeCallbacksAndMessages(null);
        System.gc();
    }
}
