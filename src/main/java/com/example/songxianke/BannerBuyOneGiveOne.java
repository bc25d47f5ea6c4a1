/*
 * Shows a banner image, loaded with Glide from the URL in extra "posi", in one of two layouts
 * chosen by extra "yesOrNo". With "yes" it uses the buy-one-give-one layout, wires a go button and
 * resizes a container from the screen height; any other value uses the plain banner layout. Back
 * simply closes the screen, while go closes it with result code 1.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.Biz.GetNavigationBarHeight;
import com.example.MyView.RecycleImageView;

public class BannerBuyOneGiveOne extends Activity implements View.OnClickListener {
    private RelativeLayout second_linear;
    private DisplayMetrics metrics;

    private ImageView img_go,img_back;
    private RecycleImageView recycleImageView;
    private Intent intent;
    private String img_data, yesOrNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        img_data = intent.getStringExtra("posi");
        yesOrNo = intent.getStringExtra("yesOrNo");
        // Both layouts must contain img_activity_main and img_buyone_give_one_back, since those
        // views are looked up after either branch.
        if (yesOrNo.equals("yes")) {
            setContentView(R.layout.activity_banner_buy_one_give_one);
             img_go=(ImageView) findViewById(R.id.img_buyone_give_one_go);
             img_go.setOnClickListener(this);
            initviews();
        } else {
            setContentView(R.layout.activity_shou_ye_banner_message);
        }
        recycleImageView = (RecycleImageView) findViewById(R.id.img_activity_main);
        getImageFromInternet(img_data);
        img_back= (ImageView) findViewById(R.id.img_buyone_give_one_back);
        img_back.setOnClickListener(this);
    }


    private void getImageFromInternet(String img_data) {
        // skipMemoryCache(true) keeps the image out of Glide's memory cache, so each opening
        // decodes it again; fitCenter scales it to fit inside the view.
        Glide.with(this).load(img_data).fitCenter().skipMemoryCache(true)
                .into(recycleImageView);

    }

    private void initviews() {
        second_linear = (RelativeLayout) findViewById(R.id.second_linear);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
        int height = getNavigationBarHeight
                .getNavigationBarHeight(BannerBuyOneGiveOne.this);
        ViewGroup.LayoutParams layoutParams = second_linear.getLayoutParams();
        // Scales the screen height plus the navigation bar height by 1782/1920. For example, 1794
        // + 126 = 1920 px gives 1782 px. Multiplying before dividing keeps the integer result from
        // losing precision.
        layoutParams.height = (metrics.heightPixels + height) * 1782 / 1920;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_buyone_give_one_back:
                finish();
                break;
            case R.id.img_buyone_give_one_go:
                Intent intent = new Intent(BannerBuyOneGiveOne.this,
                        MainActivity.class);

                // Result code 1 is set before finish so that it reaches whichever activity started
                // this one for a result.
                setResult(1, intent);
                finish();
                break;
        }

    }

}
