/*
 * Registration screen that collects a user name, phone number, SMS code and password, checks them
 * on short-lived background threads and passes valid input to HttpManger. HttpManger is built with
 * handler h, which runs on the main thread and reacts to message codes: 0 and 3 restart the
 * 60-second resend countdown, 1000 shows the progress dialog, 1 and 2 dismiss it (1 also closes
 * the screen), and 9 dismisses it and toasts a "msg" string. TimeCount drives the code button's
 * label and clickability. onDestroy stops the dialog, drops pending messages, cancels the
 * countdown and calls quitAll on the tracked worker loopers.
 */
package com.example.songxianke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.MyView.User_AgreementActivity;
import com.example.Util.HttpManger;
import com.example.Util.LoginProgressDialog;
import com.example.Util.ToastUtil;
import com.example.Util.WorkerLoopers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handler h below is an anonymous inner class that holds this activity; onDestroy removes its
 * pending messages so none are handled after the screen is gone.
 */
@SuppressLint("HandlerLeak")
public class Register_user extends Activity implements OnClickListener {
    private EditText Word_et;
    private Button btn_finish;
    private TextView Register_tv;
    private EditText et_phone, et_yanzheng, et_pwd;
    private Button btn_getYz;
    private TextView tv_login;
    private TextView tv_service;
    private HttpManger manger;
    private String statecode;
    private LoginProgressDialog dialog;
    private LinearLayout findViewLayout;
    private LinearLayout lin_delete_yanzhengNum;
    private LinearLayout lin_delete_newPassword;
    private EditText et_name;
    private LinearLayout delete_name;
    private MineApplication application;
    /**
     * Only one countdown should drive the button, so every restart cancels the old one before
     * replacing it.
     */
    private TimeCount timeCount;
    /**
     * Each background validation thread registers its Looper here after preparing it, and
     * onDestroy calls quitAll on this object.
     */
    private final WorkerLoopers workerLoopers = new WorkerLoopers();

    /**
     * A message passes through both the switch and the if chain below, so one code can be handled
     * twice: for 1, the switch dismisses the dialog and calls finish(), and the later branch then
     * sees isFinishing() true and skips a second dismiss.
     */
    private Handler h = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 9 carries its text in the bundle under "msg"; a null or empty string closes
                // the dialog without a toast.
                case 9:
                    if (dialog.animationDrawable != null) {
                        dialog.animationDrawable.stop();
                    }
                    dialog.dismiss();
                    Bundle data = msg.getData();
                    String msgs = data.getString("msg");
                    if (msgs != null && !msgs.equals("")) {
                        ToastUtil.toast(Register_user.this, msgs);

                    }
                    break;

                case 1:
                    if (dialog.animationDrawable != null) {
                        dialog.animationDrawable.stop();
                    }
                    dialog.dismiss();
                    finish();
                    break;

                // Cancelling first keeps two timers from alternately rewriting the button text.
                case 3:

                    if (timeCount != null) timeCount.cancel();
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    break;

                default:
                    break;
            }
            // Code 0 has no case in the switch, falls to default and is handled only here.
            if (msg.what == 0) {
                if (timeCount != null) timeCount.cancel();
                timeCount = new TimeCount(60000, 1000);
                timeCount.start();

            } else if (msg.what == 1) {
                if (!isActivityDistory()) {
                    if (dialog.animationDrawable != null) {
                        dialog.animationDrawable.stop();
                    }
                    dialog.dismiss();
                }

            } else if (msg.what == 1000) {
                // A dialog is never shown once the activity is finishing or destroyed.
                if (!isActivityDistory()) {
                    dialog.show();
                }
            } else if (msg.what == 2) {
                if (!isActivityDistory()) {
                    if (dialog.animationDrawable != null) {
                        dialog.animationDrawable.stop();
                    }
                    dialog.dismiss();
                }
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reginser_user);
        manger = new HttpManger(h, this);
        setView();
        init();
        Listenser();
    }

    ;

    protected void onStop() {
        super.onStop();
        // 判断当前应用程序处于前台还是后台
        application.isApplicationBroughtToBackground(this);

    }

    ;

    /**
     * The root layout's height becomes the reported screen height plus the navigation bar height,
     * e.g. 1920 px plus a 144 px bar gives 2064 px.
     */
    private void setView() {
        findViewLayout = (LinearLayout) findViewById(R.id.findviewlayout);
        // 获取当前界面可用高度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.i("aaaaaaaaaaaaaa", "setView " + metrics.heightPixels);
        GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
        int navigationBarHeight = getNavigationBarHeight
                .getNavigationBarHeight(this);
        // 给当前界面高度重新赋值
        findViewLayout.getLayoutParams().height = metrics.heightPixels
                + navigationBarHeight;
    }

    private void init() {
        // This one dialog is reused by every show and dismiss in handler h.
        dialog = LoginProgressDialog.createDialog(Register_user.this, "请稍后...");
        // 三个删除键
        lin_delete_yanzhengNum = (LinearLayout) findViewById(R.id.delete_yanZhengNum);
        lin_delete_newPassword = (LinearLayout) findViewById(R.id.delete_newPassword);
        delete_name = (LinearLayout) findViewById(R.id.delete_name);

        application = (MineApplication) getApplication();
        Register_tv = (TextView) findViewById(R.id.Find_Register_tv);
        Register_tv.setText("注册新用户");
        // Word_et and et_pwd are looked up with the same view id, so both refer to the same field.
        Word_et = (EditText) findViewById(R.id.Find_Register_password);
        et_phone = (EditText) findViewById(R.id.Find_Register_num);
        et_yanzheng = (EditText) findViewById(R.id.Find_Register_CAPTCHA);
        btn_getYz = (Button) findViewById(R.id.Find_Register_captcha_btn);
        et_pwd = (EditText) findViewById(R.id.Find_Register_password);
        btn_finish = (Button) findViewById(R.id.Find_Register_complete_btn);
        tv_login = (TextView) findViewById(R.id.Find_Password_login_tv);
        tv_service = (TextView) findViewById(R.id.Find_Password_fuwu_tv);
        et_name = (EditText) findViewById(R.id.find_name);
        tv_service.setVisibility(View.VISIBLE);
        // 设置hint变化
        sethint();
    }

    ;

    /**
     * On focus gain each field moves its hint into the view's tag and clears it; on focus loss it
     * restores the hint from the tag. A loss always follows a gain, so the tag is already set. The
     * code, name and password fields also show only their own clear button and hide the other two.
     */
    private void sethint() {
        et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                CharSequence hint = null;
                EditText et = (EditText) view;
                if (!hasFocus) {
                    // The phone field has no clear button; only the hint swap applies to it.
                    et.setHint(et.getTag().toString());
                } else {
                    hint = et.getHint().toString();
                    et.setTag(hint);
                    et.setHint(null);

                }
            }
        });
        et_yanzheng.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                CharSequence hint = null;
                EditText et = (EditText) view;
                if (!hasFocus) {
                    et.setHint(et.getTag().toString());
                } else {
                    hint = et.getHint().toString();
                    et.setTag(hint);
                    et.setHint(null);
                    lin_delete_yanzhengNum.setVisibility(View.VISIBLE);
                    lin_delete_newPassword.setVisibility(View.INVISIBLE);
                    delete_name.setVisibility(View.INVISIBLE);
                    // A new click listener is attached on every focus gain and replaces the
                    // previous one; a tap clears the code and restores its hint.
                    lin_delete_yanzhengNum
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    et_yanzheng.setText("");
                                    et_yanzheng.setHint("输入验证码");
                                }


                            });
                }
            }
        });

        et_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                CharSequence hint = null;
                EditText et = (EditText) view;
                if (!hasFocus) {
                    et.setHint(et.getTag().toString());
                } else {
                    hint = et.getHint().toString();
                    et.setTag(hint);
                    et.setHint(null);
                    lin_delete_yanzhengNum.setVisibility(View.INVISIBLE);
                    lin_delete_newPassword.setVisibility(View.INVISIBLE);
                    delete_name.setVisibility(View.VISIBLE);
                    delete_name.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et_name.setText("");
                            et_name.setHint("输入用户名");
                        }
                    });
                }
            }
        });

        et_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                CharSequence hint = null;
                EditText et = (EditText) view;
                if (!hasFocus) {
                    et.setHint(et.getTag().toString());
                } else {
                    hint = et.getHint().toString();
                    et.setTag(hint);
                    et.setHint(null);
                    lin_delete_yanzhengNum.setVisibility(View.INVISIBLE);
                    lin_delete_newPassword.setVisibility(View.VISIBLE);
                    delete_name.setVisibility(View.INVISIBLE);
                    lin_delete_newPassword
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    et_pwd.setText("");
                                    et_pwd.setHint("输入密码");
                                }
                            });
                }
            }
        });
    }

    private void Listenser() {
        btn_getYz.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_service.setOnClickListener(this);

    }

    public void onClick(View v) {
        // Text is read on the UI thread and captured as finals for the worker threads. All fields
        // except the password are trimmed, so spaces in a password are kept.
        final String mobile = et_phone.getText().toString().trim();
        final String yanzheng = et_yanzheng.getText().toString().trim();
        final String passWord = et_pwd.getText().toString();
        final String name = et_name.getText().toString().trim();
        switch (v.getId()) {
            // 获取验证码
            case R.id.Find_Register_captcha_btn:

                // Toast needs a Looper, so the thread prepares one. Looper.loop() then blocks and
                // keeps the thread alive after the toast until its Looper is quit.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // 在自建线程中准备Looper，以便弹出Toast
                        Looper.prepare();
                        workerLoopers.track();
                        boolean flag = isCorrectPhoneNum(mobile);
                        // Checks run in order: empty phone, then format, then an active and
                        // available network. The code is requested only when all three pass. A
                        // duration of 1 is Toast.LENGTH_LONG.
                        if (!mobile.equals("")) {
                            if (flag) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager
                                        .getActiveNetworkInfo();
                                if ((networkInfo != null)
                                        && (networkInfo.isAvailable())) {

                                    manger.getRegisterCode(mobile);
                                } else {
                                    Toast.makeText(Register_user.this, "没有网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Register_user.this, "您输入的手机号码不正确！", 1).show();
                            }
                        } else {
                            Toast.makeText(Register_user.this, "手机号码不能为空！", 1).show();
                        }
                        Looper.loop();
                    }
                }).start();

                break;
            // 点击注册完成按钮，发网络请求。
            case R.id.Find_Register_complete_btn:
                // The all-digit test runs on the UI thread before the worker starts; for example,
                // the name "12345" gives true and is rejected later.
                boolean result = name.matches("[0-9]+");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        workerLoopers.track();
                        // The checks run in this order: all four fields non-empty, phone format,
                        // network, name not all digits, name pattern. The first failure shows a
                        // toast and stops. Only full success calls register, with arguments in the
                        // order name, phone, password, code.
                        if (!mobile.equals("") && !yanzheng.equals("")
                                && !passWord.equals("") && !name.equals("")) {
                            boolean flag = isCorrectPhoneNum(mobile);
                            if (flag) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager
                                        .getActiveNetworkInfo();
                                if ((networkInfo != null)
                                        && (networkInfo.isAvailable())) {
                                    if (!result) {
                                        boolean main = main(name);
                                        if (main) {

                                            manger.register(name, mobile, passWord,
                                                    yanzheng);
                                        } else {
                                            ToastUtil.toast(Register_user.this,
                                                    "请输入中文，字母，或与数字混合用户名");
                                        }
                                    } else {
                                        ToastUtil.toast(Register_user.this, "用户名不能为纯数字");
                                    }


                                } else {
                                    Toast.makeText(Register_user.this, "没有网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Register_user.this, "手机号码不正确", 1).show();
                            }
                        } else {
                            Toast.makeText(Register_user.this, "请将以上信息填写完整！", 1).show();
                        }
                        Looper.loop();
                    }
                }).start();


                break;
            // 点击服务条款跳转到相应页面。
            case R.id.Find_Password_fuwu_tv:
                Intent fuwu = new Intent(Register_user.this, User_AgreementActivity.class);
                startActivity(fuwu);


                break;
            // 点击登录，跳转到登录界面
            case R.id.Find_Password_login_tv:
                // Finishing here means Back from the login screen does not return to registration.
                Intent i = new Intent(Register_user.this, Login_Activity.class);
                startActivity(i);
                finish();
                break;

            default:
                break;
        }
    }

    ;
    /**
     * Accepts 2 to 10 characters, each a CJK ideograph from the two listed ranges or a \w
     * character (ASCII letter, digit or underscore). matches() requires the whole name to fit, so
     * "张三" and "ab_1" pass, while "a" (too short), "a-b" and an 11-character name fail.
     */
    public boolean main(String name) {
        String all = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,10}";
        Pattern pattern = Pattern.compile(all);
        boolean tf = pattern.matcher(name).matches();
        return tf;
    }
    /**
     * True only when the whole string is one or more ASCII digits, the same test onClick applies
     * to the name; "" and "12a" give false.
     */
    public static  boolean checkname(String mobiles){
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    // 判断手机号格式是否正确。
    public boolean isCorrectPhoneNum(String phoneNum) {
        // Exactly 11 digits beginning 13 to 19. The anchors make find() behave as a full
        // match, so "13812345678" passes and "12812345678" or a 12-digit number fails.
        String regExp = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNum);
        boolean b = m.find();
        return b;
    }
    // 倒数计时。
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // Register_user creates it with 60000 ms total and a 1000 ms tick.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            btn_getYz.setText("获取验证码");
            btn_getYz.setTextColor(getResources().getColor(R.color.gggg));
            btn_getYz.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_getYz.setClickable(false);

            btn_getYz.setTextColor(getResources().getColor(R.color.gggg));
            // Integer division gives whole seconds left: 59999 ms shows 59.
            btn_getYz.setText(millisUntilFinished / 1000 + "秒后重新获取");

        }
    }

    // 判断当前Activty是否已销毁
    private boolean isActivityDistory() {
        // Handler branches use this to skip dialog calls for messages that arrive after finish().
        return isDestroyed() || isFinishing();
    }

    ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.animationDrawable != null) {
                if (dialog.animationDrawable.isRunning()) {
                    dialog.animationDrawable.stop();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        h.removeCallbacksAndMessages(null);
        if (timeCount != null) {
            timeCount.cancel();
        }
        workerLoopers.quitAll();
    }

}
