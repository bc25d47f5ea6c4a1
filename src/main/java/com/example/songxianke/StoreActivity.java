/*
 * Shop detail screen built from a LocationInfo passed as the Serializable extra "shopInfo".
 * initView fills in the street part of the address, the shop name, the opening time, a formatted
 * distance and a closed-shop label, and wires the call button to ShopListener with the shop's
 * contact number. doClick handles back and change-shop; change-shop sends the same shop to
 * LargestShopMap. onStop reports to MineApplication whether the app has gone to the background.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Entity.LocationInfo;
import com.example.Listener.ShopListener;

import java.text.DecimalFormat;

public class StoreActivity extends Activity {
    private TextView storeShopName;//街道名
    private TextView storeStreetName;//店名
    private TextView storeShopIsCreating;//是否停业
    private TextView storeShopOpenTime;//开门营业时间
    private TextView storeShopDistence;//距离
    private String streetName;//地址信息
    private float mydistence;
    private LocationInfo mShop;
    private Button storeButton;
    private MineApplication application;//判断是否切换至后台

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        Intent storIntent = getIntent();
        // If the extra is absent, mShop stays null and initView's first mShop.getAddress() throws,
        // so callers must supply "shopInfo".
        if (storIntent != null)
            mShop = (LocationInfo) storIntent.getSerializableExtra("shopInfo");
        Log.i("mShop", "onCreate " + mShop);
        initView();
    }

    private void initView() {
        application = (MineApplication) getApplication();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        storeShopName = (TextView) findViewById(R.id.store_streetname);
        storeStreetName = (TextView) findViewById(R.id.store_shopname);
        storeShopIsCreating = (TextView) findViewById(R.id.store_iscreating);
        storeShopDistence = (TextView) findViewById(R.id.store_distence);
        storeShopOpenTime = (TextView) findViewById(R.id.store_opentime);
        storeButton = (Button) findViewById(R.id.store_button);
        streetName = mShop.getAddress();
        // The address after the first ASCII semicolon is kept; otherwise the part after the first
        // full-width one; otherwise the whole address. For example, "Area;No. 5 Road" becomes "No.
        // 5 Road". An ASCII ';' wins even when a full-width one comes earlier.
        int fenhaoIndex = mShop.getAddress().indexOf(";");
        if (fenhaoIndex != -1) {
            streetName = mShop.getAddress().substring(fenhaoIndex + 1, mShop.getAddress().length());
        } else {
            fenhaoIndex = mShop.getAddress().indexOf("；");
            if (fenhaoIndex != -1) {
                streetName = mShop.getAddress().substring(fenhaoIndex + 1, mShop.getAddress().length());
            }
        }
        storeShopName.setText(streetName);
        storeStreetName.setText(mShop.getMerchantname());
        storeShopOpenTime.setText(mShop.getOpeningtime());
        mydistence = mShop.getDistence();
        // 保留两位小数
        DecimalFormat mDecimalFormat = new DecimalFormat("##0.00");
        // Distances from 1000 upward are shown in km: 2500 becomes "2.50km", while 850 stays
        // "850.00m".
        if (mydistence >= 1000) {
            mydistence = mydistence / 1000;
            String finaldistence = mDecimalFormat.format(mydistence);
            storeShopDistence.setText(finaldistence + "km");
        } else {
            String finaldistence = mDecimalFormat.format(mydistence);
            storeShopDistence.setText(finaldistence + "m");
        }

        // When this block runs, isusable "1" hides the closed label and any other value shows it;
        // a null isusable leaves the layout's default visibility.
        if (mShop.getIsusable() != null && !mShop.equals("")) {
            if (mShop.getIsusable().equals("1")) {
                storeShopIsCreating.setVisibility(View.GONE);

            } else {
                storeShopIsCreating.setVisibility(View.VISIBLE);

            }
        }
        storeButton.setOnClickListener(new ShopListener(StoreActivity.this, mShop.getContactnumber()));//拨打电话
    }
    // 监听点击事件
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.store_back:
                finish();
                break;
            case R.id.store_changeshop:
                Intent intent = new Intent(StoreActivity.this, LargestShopMap.class);
                intent.putExtra("shopInfor", mShop);
                startActivity(intent);
                break;

        }
    }
    @Override
    public void onBackPressed() {
        // Back triggers a garbage-collection request and then finishes.
        System.gc();//点击返回，清理内存
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();//清理内存
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 判断当前应用程序处于前台还是后台
        application.isApplicationBroughtToBackground(this);
    }
}
