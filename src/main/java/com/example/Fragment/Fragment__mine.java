/*
 * Builds the personal-center tab. onCreateView inflates the layout, measures the screen, binds the
 * views and wires the click handlers. onResume then refreshes the name, avatar and unread-message
 * dot from the stored login data each time the tab returns to the foreground. A user counts as
 * logged in when the seventh entry of the SaveUserId.getUserId() array is neither null nor empty,
 * and the second entry is shown as the name. Each row handled by onClick sends a logged-out user
 * to Login_Activity instead of the requested screen. The avatar is read from a local JPEG in the
 * upload folder of external storage.
 */
package com.example.Fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Applacation.MineApplication;
import com.example.Listener.KeFuListener;
import com.example.MyView.CircleImageView;
import com.example.Util.MessageIsRead;
import com.example.Util.SaveUserId;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.MineMessage;
import com.example.songxianke.MineSeting;
import com.example.songxianke.MyOrderListActivity;
import com.example.songxianke.MySendTuanActivity;
import com.example.songxianke.MyYouHuiJActivity;
import com.example.songxianke.PersonalInformation;
import com.example.songxianke.R;

import java.io.File;

/*我的*/
public class Fragment__mine extends Fragment implements View.OnClickListener {
    //个人中心顶部
    private CircleImageView userImg;
    /**
     * Bound to the same view id as userImg, so both fields refer to one view.
     */
    private ImageView img;
    private LinearLayout btnDiscountCoupon;//优惠劵
    private LinearLayout btnGroupBuy;//拼团
    private LinearLayout btnMineMessage; //消息
    private LinearLayout btnMyOrder;//订单
    private LinearLayout btnService;//客服
    private LinearLayout btnSetting; //设置
    /**
     * Red dot that marks unread messages; its visibility is set only in onResume.
     */
    private ImageView img_mine_red_circle;
    private LinearLayout mineViewLayout;
    /**
     * Supplies the two read flags that onResume checks to decide whether the dot shows.
     */
    private MessageIsRead messageIsRead;
    private MineApplication mApplication;
    private View mineView;
    /**
     * Created in setView and then read by onResume and onClick, so setView must have run before
     * either of them.
     */
    private SaveUserId saveUserId;
    //设定用户头像的路径
    private File pictureFileDir = new File(Environment.getExternalStorageDirectory(),
            "/upload");
    /**
     * Avatar file inside pictureFileDir. It is decoded only when it exists and the user counts as
     * logged in.
     */
    private File picFile = new File(pictureFileDir, "upload.jpeg");
    public TextView tv_name;
    /**
     * Screen height in pixels, filled by viewviewWidth and used by setView to size the main
     * layout.
     */
    private int viewHeight;
    private int viewviewWidth;

    /**
     * Runs once per view creation. onResume repeats the login-dependent parts so that changes made
     * on other screens appear when the tab comes back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //顶部面板
        mineView = inflater.inflate(R.layout.fragment_mine, null);
        tv_name = (TextView) mineView.findViewById(R.id.mine_name);
        //会员消息相关
        messageIsRead = new MessageIsRead(getActivity());
        img_mine_red_circle = (ImageView) mineView
                .findViewById(R.id.img_isclick_message);
        //绘制界面
        viewviewWidth();
        setView();
        // Must come after setView, because the button fields it uses are only assigned there.
        setListener();
        Log.i("qidong", "Fragment__mine");
        return mineView;
    }

    private void setListener() {
        btnMineMessage.setOnClickListener(this);
        userImg.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        // Customer service gets its own listener, so onClick has no case for this id.
        btnService.setOnClickListener(new KeFuListener(getActivity()));
        btnDiscountCoupon.setOnClickListener(this);
        btnMyOrder.setOnClickListener(this);
        btnGroupBuy.setOnClickListener(this);
    }

    //绘制页面
    private void setView() {
        //登陆信息
        mApplication = (MineApplication) getActivity().getApplication();
        saveUserId = new SaveUserId(getActivity());
        //用户名字
        tv_name = (TextView) mineView.findViewById(R.id.mine_name);
        userImg = (CircleImageView) mineView.findViewById(R.id.mine_img);
        //用户头像与名字
        // 用户已登录
        if (saveUserId.getUserId()[6] != null
                && !saveUserId.getUserId()[6].equals("")) {
            tv_name.setText(saveUserId.getUserId()[1]);
            //优先从本地获取存储的头像
            if (picFile.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(picFile
                        .getAbsolutePath());
                userImg.setImageBitmap(bm);
            }
        }
        img = (ImageView) mineView.findViewById(R.id.mine_img);
        btnMyOrder = (LinearLayout) mineView.findViewById(R.id.mine_myorder);
        btnMineMessage = (LinearLayout) mineView
                .findViewById(R.id.mine_message);
        btnGroupBuy = (LinearLayout) mineView.findViewById(R.id.mine_myteam_buying);
        btnSetting = (LinearLayout) mineView.findViewById(R.id.mine_setting);
        btnService = (LinearLayout) mineView.findViewById(R.id.mine_custom_service);
        btnDiscountCoupon = (LinearLayout) mineView
                .findViewById(R.id.mine_mycoupon);
        //按屏幕高度设定布局高度
        mineViewLayout = (LinearLayout) mineView.findViewById(R.id.mineviewlayout);
        // The height scales with screen height by 1755/1920 in integer arithmetic, which
        // truncates. A 1920-pixel screen gives 1755, and a 1280-pixel screen gives 1280*1755/1920
        // = 1170.
        mineViewLayout.getLayoutParams().height = viewHeight * 1755 / 1920;
    }

    /**
     * Recomputes everything that depends on login on each resume, so logging in or out on another
     * screen shows up when this tab returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        //消息红点
        if (saveUserId.getUserId()[6] != null
                && !saveUserId.getUserId()[6].equals("")) {
            //判断消息
            if (messageIsRead.getGouWuCheZhiNanReadOrNo()
                    && messageIsRead.getNewUserZhuCeReadOrNo()) {
                // The dot is hidden only when both read flags are true. One unread flag is enough
                // to show it, and a logged-out user never sees it.
                img_mine_red_circle.setVisibility(View.INVISIBLE);
            } else {
                img_mine_red_circle.setVisibility(View.VISIBLE);
            }
        } else {
            img_mine_red_circle.setVisibility(View.INVISIBLE);
        }//用户名字
        //登陆了
        if (saveUserId.getUserId()[6] != null
                && !saveUserId.getUserId()[6].equals("")) {
            //有名字读取
            if (saveUserId.getUserId()[1] != null) {
                // The second entry of the stored array is used as the display name.
                tv_name.setText(saveUserId.getUserId()[1]);
            } else {
                // Fallback name for a logged-in user with no stored name.
                tv_name.setText("果蔬铺");
            }
            //拿到头像
            if (picFile.exists()) {
                // The file is decoded again on every resume, so an avatar saved elsewhere appears
                // without restarting the tab.
                Bitmap bm = BitmapFactory.decodeFile(picFile
                        .getAbsolutePath());
                userImg.setImageBitmap(bm);
                // Requests garbage collection after each decode, since a new bitmap is created on
                // every resume.
                System.gc();
            }
        } else {
            //没有登陆 显示名字
            tv_name.setText("未登录");
            //显示logo
            userImg.setImageResource(R.drawable.app_logo);
        }
    }

    /**
     * Any view id not listed in the switch does nothing.
     */
    @Override
    public void onClick(View v) {
        //跳转
        Intent mineInetent = new Intent();
        // Both intents are built up front, and every case falls back to loginIntent when the user
        // is logged out.
        Intent loginIntent = new Intent(
                getActivity(), Login_Activity.class);
        // Each case repeats the same login check, so a new protected entry needs its own check
        // here.
        switch (v.getId()) {
            // 个人信息
            case R.id.mine_img:
                // 未登录
                if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                    startActivity(loginIntent);
                } else {
                    //登陆
                    mineInetent.setClass(getActivity(),
                            PersonalInformation.class);
                    // The only screen started for a result. Request code 0 is what
                    // onActivityResult matches to take the edited name.
                    startActivityForResult(mineInetent, 0);
                }
                break;//我的订单
            case R.id.mine_myorder:
                // 未登录
                if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                    startActivity(loginIntent);
                } else {
                    //订单列表
                    mineInetent.setClass(getActivity(), MyOrderListActivity.class);
                    startActivity(mineInetent);
                }
                break;//我的团购
            case R.id.mine_myteam_buying:
                // 未登录
                if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                    startActivity(loginIntent);
                } else {
                    mineInetent.setClass(getActivity(), MySendTuanActivity.class);
                    startActivity(mineInetent);
                }
                break;//我的现金劵
            case R.id.mine_mycoupon:
                // 未登录
                if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                    startActivity(loginIntent);
                } else {

                    mineInetent.setClass(getActivity(), MyYouHuiJActivity.class);
                    startActivity(mineInetent);
                }
                break;//我的消息
            case R.id.mine_message:
                // 未登录
                if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                    startActivity(loginIntent);
                } else {
                    mineInetent.setClass(getActivity(), MineMessage.class);
                    startActivity(mineInetent);
                }
                break;
            case R.id.mine_setting:
                // 未登录
                if (saveUserId.getUserId()[6] == null || saveUserId.getUserId()[6].equals("")) {
                    startActivity(loginIntent);
                } else {
                    mineInetent.setClass(getActivity(), MineSeting.class);
                    startActivity(mineInetent);
                }
                break;
        }
    }

    //算view的宽和高
    private void viewviewWidth() {
        // Reads pixel sizes of the activity's default display, so an attached activity is
        // required; onCreateView calls this before setView.
        DisplayMetrics metrics = new DisplayMetrics();
        // 用getWindowManager()得到WindowManager，然后再getDefaultDisplay()得到Display对象
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        viewviewWidth = metrics.widthPixels; // 屏幕宽度（像素）
        viewHeight = metrics.heightPixels; // 屏幕高度（像素）
    }

    //返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 0 with result code 1 and takes the new name from the "name"
        // extra, so data must be present in that case.
        if (requestCode == 0 && resultCode == 1) {
            String name = data.getStringExtra("name");
            //设定名字
            tv_name.setText(name);

        }
    }

    //登录成功广播
    public class LoginSuccessBroadCast extends BroadcastReceiver {

        /**
         * Acts only on the action "myAction" and logs its "data" extra; no view is changed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("myAction")) {
                String phone = intent.getStringExtra("data");
                Log.i("Phonr", phone);
            }
        }
    }
}
