/*
 * Shows the result of a payment: success or failure, the user's stored phone entry, the time the
 * screen opened and the payment method. The launching intent supplies the boolean "payOrNot" and
 * the string "payWay". setView sizes the layout blocks from screen height, and init binds the
 * views and fills them. Both buttons handled in doClick simply close the screen.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Util.SaveUserId;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 支付结果界面
 */
public class Pay_Or_Not extends Activity {
    //true为支付完成，false为未完成
    private boolean pay_or_not;
    private Intent intent;
    private SaveUserId saveUserId;
    private TextView tv_title_payOrNot,tv_payOrNotInfor,tv_payPhoneNum,tv_payTime,tv_paymentWay,tv_payState;
    private LinearLayout kong;
    private ImageView payCompleteOrNot;
    private Button btn_payOrNot;
    private ImageView payOrNot_img;
    private MineApplication application;
    private LinearLayout payOrNot,getPayOrNotLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__or__not);
        // setView only sizes views and init only binds and fills them; both run before onCreate
        // returns.
        setView();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // application is assigned in init, which onCreate calls, so it is set by the time onStop
        // runs.
        application.isApplicationBroughtToBackground(this);
    }

    private void init() {
        application = (MineApplication) getApplication();
        intent = getIntent();
        // A missing extra counts as failure, because the default is false.
        pay_or_not = intent.getBooleanExtra("payOrNot",false);
        tv_title_payOrNot = (TextView) findViewById(R.id.pay_completeornot_text);
        payOrNot_img = (ImageView) findViewById(R.id.pay_completeornot_img);
        tv_payOrNotInfor = (TextView) findViewById(R.id.pay_completeornot_text_info);
        btn_payOrNot = (Button) findViewById(R.id.pay_complete_btn);
        tv_payPhoneNum = (TextView) findViewById(R.id.the_number_of_goods);
        tv_payTime = (TextView)findViewById(R.id.buy_time);
        tv_payState = (TextView)findViewById(R.id.pay_completeornot);
        tv_paymentWay = (TextView)findViewById(R.id.tpay_way);
        saveUserId = new SaveUserId(this);
        // Shows entry 2 of the stored user array in the phone number field.
        tv_payPhoneNum.setText(saveUserId.getUserId()[2]);

        //系统时间
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat simple=new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        String payTime = simple.format(date);
        tv_payTime.setText(payTime);
        // Success changes only the state text and the icon, and keeps the layout's default title,
        // info text and button label. Failure overrides all of these, including the greyed title
        // and a close label.
        if(pay_or_not){
            tv_payState.setText("支付完成");
            payOrNot_img.setBackgroundResource(R.mipmap.icon_pay_success);
        }else {
            tv_title_payOrNot.setText("支付失败");
            tv_title_payOrNot.setTextColor(Color.GRAY);
            tv_payState.setText("未完成支付");
            payOrNot_img.setBackgroundResource(R.mipmap.pay_shibai);
            tv_payOrNotInfor.setText("支付出错了，重新选购心仪的商品吧！");
            btn_payOrNot.setText("关 闭");
        }
        // "wx" shows WeChat and "zfb" shows Alipay; any other value leaves the method text from
        // the layout.
        if(intent.getStringExtra("payWay").equals("wx")){
            tv_paymentWay.setText("微信");
        }else if (intent.getStringExtra("payWay").equals("zfb")){
            tv_paymentWay.setText("支付宝");
        }
    }

    private void setView() {
        payCompleteOrNot = (ImageView) findViewById(R.id.pay_completeornot_img);
        getPayOrNotLayout = (LinearLayout) findViewById(R.id.payornotlayout);
        /*****适配屏幕*****/
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        /****获取虚拟按键高度****/
        GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
        int navigationBarHeight ;
        /****加载屏幕适配,获取虚拟按键高度传递自己的activity****/
        navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(this);
        payOrNot = (LinearLayout) findViewById(R.id.payornotempty);
        kong = (LinearLayout) findViewById(R.id.kong);
        // Heights scale from a 1920-pixel design using screen height plus navigation bar. At 1280
        // px: spacer 1280*16/1920 = 10 px, status row and icon 48 px each, empty block
        // 1280*280/1920 = 186 px.
        kong.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 16/1920;

        getPayOrNotLayout.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 72/1920;
        payCompleteOrNot.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 72/1920;
        payOrNot.getLayoutParams().height = (metrics.heightPixels+navigationBarHeight) * 280/1920;

        // The logged figure uses a 300/1920 ratio and is only logged, not applied to any view.
        Log.i("uuuuuuuuuuuuuuuu", "setView "+(metrics.heightPixels+navigationBarHeight) * 300/1920);
    }
    public void doClick(View v){
        switch (v.getId()){
            //点击关闭或者返回
            case R.id.pay_complete_btn:
                finish();
                break;
            case R.id.pay_complete_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
