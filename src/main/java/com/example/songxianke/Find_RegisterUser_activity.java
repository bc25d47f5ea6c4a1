/*
 * Password reset screen: the user enters a phone number, requests a verification code, then
 * submits that code with a new password. Each button press reads the three fields on the UI
 * thread, then starts a worker thread with its own Looper that validates them, checks connectivity
 * and calls HttpManger, which was built with the handler h. Messages on h close the progress
 * dialog and either start the 60-second resend countdown (what 3) or close the screen (what 5).
 * onDestroy stops the dialog, drops pending messages on h, cancels the countdown and calls quitAll
 * on workerLoopers, where each worker thread registers itself.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Util.HttpManger;
import com.example.Util.LoginProgressDialog;
import com.example.Util.WorkerLoopers;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码界面
 */

public class Find_RegisterUser_activity extends Activity implements View.OnClickListener {
    private EditText edit_phoneNum;
    private EditText edit_yzNum;
    private EditText edit_pwd;
    private Button btn_getYzNum;
    private Button btn_complate;
    private TextView tv_login;
    private TextView tv_serviceItem;
    private LinearLayout linear_delete_yanzhengNum;
    private LinearLayout linear_delete_newPwd;
    /**
     * Stretched in setView to the screen height plus the navigation bar height.
     */
    private LinearLayout findViewLayout;//控制界面布局

    /**
     * Built with the handler h in onCreate, before any click can reach it, so the worker threads
     * can call it.
     */
    private HttpManger manger;
    private MineApplication application;
    private LoginProgressDialog dialog;
    /**
     * Null until a what-3 message arrives; each such message replaces it with a new 60-second
     * timer, and onDestroy cancels the latest one.
     */
    private TimeCount timeCount;
    /**
     * Shared between the worker threads, which call track after preparing their Looper, and
     * onDestroy, which calls quitAll on it.
     */
    private final WorkerLoopers workerLoopers = new WorkerLoopers();

    //消息机制
    private Handler h = new Handler() {
        // Runs on the main thread. The dialog is dismissed only while the activity is neither
        // destroyed nor finishing, so no dismiss is attempted on a dead window; the switch below
        // still runs in every case.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityDistory()) {
                if (dialog.animationDrawable != null) {
                    dialog.animationDrawable.stop();
                }
                dialog.dismiss();
            }
            switch (msg.what) {
                case 3:
                    //启动60秒倒计时，不能重复点击获取验证码
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    break;
                case 5:
                    //只有一个关闭界面的功能
                    if (!isActivityDistory()) {
                        if (dialog.animationDrawable != null) {
                            dialog.animationDrawable.stop();
                        }
                        dialog.dismiss();
                    }
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__register_user_activity);
        // Created first because the click handlers use manger and the handler h is passed in here.
        manger = new HttpManger(h, this);
        setView();
        init();
        listenser();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hands this activity to the application on every stop.
        application.isApplicationBroughtToBackground(this);
    }

    //设置界面高度
    private void setView() {
        GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
        int height = getNavigationBarHeight.getNavigationBarHeight(this);
        findViewLayout = (LinearLayout) findViewById(R.id.findviewlayout);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayHeight = dm.heightPixels;
        // Example: a 1920-pixel display and a 126-pixel navigation bar give a layout height of
        // 2046.
        findViewLayout.getLayoutParams().height = displayHeight + height;
    }

    private void init() {
        dialog = LoginProgressDialog.createDialog(this, "请稍后...");
        linear_delete_yanzhengNum = (LinearLayout) findViewById(R.id.delete_yanZhengNum);
        linear_delete_newPwd = (LinearLayout) findViewById(R.id.delete_newPassword);
        application = (MineApplication) getApplication();
        edit_phoneNum = (EditText) findViewById(R.id.Find_Register_num);
        edit_yzNum = (EditText) findViewById(R.id.Find_Register_CAPTCHA);
        edit_pwd = (EditText) findViewById(R.id.Find_Register_password);
        btn_getYzNum = (Button) findViewById(R.id.Find_Register_captcha_btn);
        btn_complate = (Button) findViewById(R.id.Find_Register_complete_btn);
        tv_login = (TextView) findViewById(R.id.Find_Password_login_tv);
        tv_serviceItem = (TextView) findViewById(R.id.Find_Password_fuwu_tv);
        tv_serviceItem.setVisibility(View.INVISIBLE);//将使用协议隐藏起来

        // Must run after the three EditText fields and both clear layouts are found above, because
        // the listeners use them.
        sethint();

    }

    //当获取焦点时，设置成空，失去焦点时，设置成提示语
    private void sethint() {
        // On focus the current hint is saved in the view's tag and cleared; on losing focus it is
        // read back from the tag. Restoring needs the field to have gained focus first so that the
        // tag holds the saved hint.
        edit_phoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if (!hasFocus) {
                    et.setHint(et.getTag().toString());
                } else {
                    String s = et.getHint().toString();
                    et.setTag(s);
                    et.setHint(null);
                }
            }
        });
        edit_yzNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if (!hasFocus) {
                    et.setHint(et.getTag().toString());
                } else {
                    String s = et.getHint().toString();
                    et.setTag(s);
                    et.setHint(null);
                    // Only the clear control of the focused field is visible: this shows the code
                    // field's and hides the password field's; the password listener below does the
                    // reverse.
                    linear_delete_yanzhengNum.setVisibility(View.VISIBLE);
                    linear_delete_newPwd.setVisibility(View.INVISIBLE);
                    // A new click listener is set each time the field gains focus, replacing the
                    // previous one; it empties the text and sets the hint directly.
                    linear_delete_yanzhengNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edit_yzNum.setText("");//清空文本框
                            edit_yzNum.setHint("输入验证码");
                        }
                    });
                }
            }
        });

        edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if (!hasFocus) {
                    et.setHint(et.getTag().toString());
                } else {
                    String s = et.getHint().toString();
                    et.setTag(s);
                    et.setHint(null);
                    linear_delete_yanzhengNum.setVisibility(View.INVISIBLE);
                    linear_delete_newPwd.setVisibility(View.VISIBLE);
                    linear_delete_newPwd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edit_pwd.setText("");
                            edit_pwd.setHint("输入新密码");
                        }
                    });
                }
            }
        });
    }

    //点击事件监听
    private void listenser() {
        btn_getYzNum.setOnClickListener(this);
        btn_complate.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_serviceItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read here on the UI thread and captured as finals, so the worker threads never touch the
        // views to get the input.
        final String phoneNum = edit_phoneNum.getText().toString();
        final String yanzhengNum = edit_yzNum.getText().toString();
        final String password = edit_pwd.getText().toString();
        switch (v.getId()) {
            case R.id.Find_Register_captcha_btn://获取验证码
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A Looper is prepared so Toast can be shown from this worker thread.
                        // Looper.loop() then runs its queue until the activity is destroyed.
                        Looper.prepare();
                        workerLoopers.track();
                        // Checks run in order: empty number, then phone pattern, then an available
                        // active network; only if all pass is the code requested, otherwise one
                        // toast explains the first failure.
                        if (!phoneNum.equals("")) {
                            if (isCorrectPhoneNum(phoneNum)) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                                    manger.getChangepassCode(phoneNum);
                                } else {
                                    Toast.makeText(Find_RegisterUser_activity.this, "没有网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Find_RegisterUser_activity.this, "手机号码不正确", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Find_RegisterUser_activity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                        }
                        Looper.loop();
                    }
                }).start();
                break;
            case R.id.Find_Register_complete_btn:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        workerLoopers.track();
                        // All three fields must be non-empty before the phone pattern and network
                        // are checked; only then is the new password sent with the number and the
                        // code.
                        if (!phoneNum.equals("") && !yanzhengNum.equals("") && !password.equals("")) {
                            if (isCorrectPhoneNum(phoneNum)) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                                    manger.changepass(phoneNum, password, yanzhengNum);
                                } else {
                                    Toast.makeText(Find_RegisterUser_activity.this, "没有网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Find_RegisterUser_activity.this, "手机号码不正确", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(Find_RegisterUser_activity.this, "请将以上信息填写完整", Toast.LENGTH_LONG).show();
                        }

                        Looper.loop();
                    }
                }).start();
                break;
            // Opens the login screen and finishes this one so back does not return here.
            case R.id.Find_Password_login_tv://直接登陆
                Intent loginIntent = new Intent(Find_RegisterUser_activity.this, Login_Activity.class);
                startActivity(loginIntent);
                finish();
                break;
        }

    }

    //判断手机号码
    public boolean isCorrectPhoneNum(String phoneNum) {

        // Eleven digits in total: 1, then a digit from 3 to 9, then eight more. "13812345678"
        // matches; "12812345678" and the ten-digit "1381234567" do not. With ^ and $ anchoring,
        // find succeeds only when the whole string matches.
        String regExp = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNum);
        boolean b = m.find();
        return b;
    }

    //判断界面是否关闭
    private boolean isActivityDistory() {
        // True once the activity is destroyed or has begun finishing; the handler uses this to
        // avoid dismissing the dialog on a window that is going away.
        if (Find_RegisterUser_activity.this.isDestroyed() || Find_RegisterUser_activity.this.isFinishing()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭加载界面，并清空handler
        if (dialog != null && dialog.animationDrawable != null) {
            if (dialog.animationDrawable.isRunning()) {
                dialog.animationDrawable.stop();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Drops queued messages so a late reply cannot start a timer or call finish on a destroyed
        // activity.
        h.removeCallbacksAndMessages(null);
        if (timeCount != null) {
            // Cancelled so further ticks do not update the button of a destroyed activity.
            timeCount.cancel();
        }
        workerLoopers.quitAll();
    }

    /**
     * Returns the lowercase hex MD5 of str, or an empty string if the digest cannot be created.
     */
    public static String MD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a signed byte into 0–255; for example byte -1 becomes 255,
            // written as "ff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Values below 16 give one hex digit, so a leading zero is added: 10 becomes "0a".
            // Each of the 16 digest bytes thus yields two characters, 32 in all.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        String s = hexValue.toString();
        return s;

    }

    //60秒倒计时控件
    class TimeCount extends CountDownTimer {
        /**
         * Arguments are the total duration and the tick interval in milliseconds, passed straight
         * to CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button text and makes it clickable again once the countdown ends.
            btn_getYzNum.setText("获取验证码");
            btn_getYzNum.setTextColor(getResources().getColor(R.color.gggg));
            btn_getYzNum.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable for the whole countdown; for example 59000 ms remaining
            // shows "59秒后重新获取".
            btn_getYzNum.setClickable(false);
            btn_getYzNum.setTextColor(getResources().getColor(R.color.gggg));
            btn_getYzNum.setText(millisUntilFinished / 1000 + "秒后重新获取");

        }
    }
}
