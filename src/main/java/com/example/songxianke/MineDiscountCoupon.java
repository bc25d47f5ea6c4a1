/*
 * Lists one fixed coupon for a user whose slot 6 is set and lets them toggle whether it is
 * selected. The choice is stored as boolean "b" in the "flag" preferences, so it outlasts the
 * screen. The back button returns price 5.0 with result code 1 when the coupon is checked and 2
 * when it is not. With no user, it shows the empty layout and sizes its image from the screen
 * height.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.Adapter.discountCouponadapter;
import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.DiscountCoupon;
import com.example.Util.SaveUserId;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券圈
 */
public class MineDiscountCoupon extends Activity {

    private MineApplication application;
    /**
     * Holds exactly one coupon built in setView, so adapter position 0 is always that coupon.
     */
    private List<DiscountCoupon> discountCouponList;
    private LinearLayout discountCouponlLayout;
    private ListView discountCouponlListView;
    private discountCouponadapter mAdapter;
    private Button btn_back ;
    private DisplayMetrics metrics;
    private SaveUserId saveUserId;
    private LinearLayout imgLayout;
    private ImageView discountImg;
    private LinearLayout emptylayoput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mine_discount_coupon);
        saveUserId = new SaveUserId(MineDiscountCoupon.this);
        setView();
    }

    /**
     * saveUserId must be created before this runs, since the branch depends on slot 6.
     */
    private void setView() {
        application = (MineApplication) getApplication();
        discountCouponlListView = (ListView) findViewById(R.id.discountcoupon_listview);
        discountCouponlLayout = (LinearLayout) findViewById(R.id.discountcoupon_empty);
        btn_back = (Button) findViewById(R.id.coupon_button);
        final MineApplication application = (MineApplication) getApplication();
        if (saveUserId.getUserId()[6]!=null) {
            metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            discountCouponList = new ArrayList<>();
            // The icon shown at start comes from the stored flag, which defaults to false, so a
            // new install starts unchecked.
            if (getSharedPreference()) {
                discountCouponList.add(new DiscountCoupon(R.mipmap.ticket, "5元代金券", "使用范围：全场任意消费15元以上。（团购订单不可用）", "有  效  期：2016.04.12-2016.05.12", R.mipmap.check_button));
            } else if (!getSharedPreference()) {
                discountCouponList.add(new DiscountCoupon(R.mipmap.ticket, "5元代金券", "使用范围：全场任意消费15元以上。（团购订单不可用）", "有  效  期：2016.04.12-2016.05.12", R.mipmap.no_check_button));
            }
            mAdapter = new discountCouponadapter(discountCouponList, MineDiscountCoupon.this, metrics);
            discountCouponlListView.setAdapter(mAdapter);
            discountCouponlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The stored flag and the icon are flipped together, so they stay in step.
                    // notifyDataSetChanged redraws the row with the new icon.
                    DiscountCoupon discountCoupon = (DiscountCoupon) mAdapter.getItem(position);
                    if (!getSharedPreference()) {
                        discountCoupon.setCheckbuttonImg(R.mipmap.check_button);
                        setSharedPreference(true);
                    } else {
                        discountCoupon.setCheckbuttonImg(R.mipmap.no_check_button);
                        setSharedPreference(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            btn_back.setOnClickListener(new View.OnClickListener() {
                // One Intent is created per listener and reused for the result.
                Intent intent = new Intent();

                @Override
                public void onClick(View v) {
                    DiscountCoupon discountCoupon = (DiscountCoupon) mAdapter.getItem(0);
                    // The result code is chosen from the icon, not the preference. no_check_button
                    // gives 2 and check_button gives 1, while the price is 5.0 in both cases.
                    if (discountCoupon.getCheckbuttonImg() == R.mipmap.no_check_button) {
                        intent.putExtra("price", 5.0);
                        setResult(2, intent);
                        finish();
                    } else {
                        intent.putExtra("price", 5.0);
                        setResult(1, intent);
                        finish();
                    }
                }
            });
        }else {
            // The empty layout is shown and the list hidden when no user is set.
            discountCouponlLayout.setVisibility(View.VISIBLE);
            discountCouponlListView.setVisibility(View.GONE);
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
            int navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(this);
            imgLayout = (LinearLayout) findViewById(R.id.discountimglayout);
            discountImg = (ImageView) findViewById(R.id.discountimg);
            // The height is 117/1920 of the screen height plus the navigation bar, with the
            // multiply done first so integer division does not round to 0. For example, 1794 + 126
            // = 1920 gives 117 px, and 1280 + 0 gives 78 px.
            imgLayout.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight)*117/1920;
            discountImg.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight)*117/1920;
        }

    }

    /**
     * The public method with a View parameter matches the signature Android needs for an XML
     * onClick handler. It closes the screen.
     */
    public void doClick(View view) {
       finish();
    }

    /**
     * commit writes synchronously, so getSharedPreference sees the new value right away.
     */
    public void setSharedPreference(boolean bl) {
        SharedPreferences sp = getSharedPreferences("flag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("b", bl);
        editor.commit();
    }
    /**
     * Returns false when "b" was never written.
     */
    public boolean getSharedPreference() {
        SharedPreferences sp = getSharedPreferences("flag", Context.MODE_PRIVATE);
        boolean aBoolean = sp.getBoolean("b", false);
        return aBoolean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
