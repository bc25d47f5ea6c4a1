/*
 * Holds process-wide state in public fields that activities read and write directly. This state is
 * the cart lists, open activities, login result, chosen pickup shop and the load flags. onCreate
 * captures the WindowManager and initialises JPush before any activity runs.
 * isApplicationBroughtToBackground checks the top running task to tell whether another app is in
 * front.
 */
package com.example.Applacation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.WindowManager;

import com.example.Entity.AllFruitInfo;
import com.example.Entity.Fruit;
import com.example.Entity.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局Application：保存购物车、选中的自提店、打开的页面等全局数据，并初始化极光推送。
 */
public class MineApplication extends Application {
    /** 本地数据库里的购物车 */
    public List<Fruit> shoppingCartList = new ArrayList<Fruit>();
    /** 购物车里的商品详情，结算页从这里读取 */
    public List<AllFruitInfo> list = new ArrayList<AllFruitInfo>();
    /** 打开的主页面 */
    public List<Activity> mainActivities = new ArrayList<Activity>();
    /** 打开的其他页面 */
    public List<Activity> activityList = new ArrayList<Activity>();
    /** 登录成功后返回的用户信息 */
    public LoginSuccessBack loginSuccessBack = new LoginSuccessBack();
    /**
     * This is set in onCreate, so it is null only before the application is created.
     */
    public WindowManager wm;
    /** 选中的自提店 */
    public String shopName;
    public String streetName;
    public LocationInfo shop;
    /**
     * The index of the chosen shop, kept together with shop, shopName and streetName. Whoever
     * changes the selection must update all four.
     */
    public int shopPosition;
    /** 礼盒、干果数据是否已请求成功 */
    public boolean ganguoDataIsApilySuccesed = false;
    public boolean giftBoxDataIsApilySuccesed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 初始化极光推送
        JPushInterface.init(this);
    }

    public List<Fruit> getShoppingCartList() {
        return shoppingCartList;
    }

    /**
     * 判断当前应用程序是否已切换到后台：任务栈顶的页面不属于本应用时为true。
     */
    public boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is asked for.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // The result is true only when the top activity belongs to another package. An empty
            // or null task list, or a null top activity, gives false.
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 登录成功后服务器返回的用户信息。
     */
    public static class LoginSuccessBack {
        private String buyerID;
        private String phone;

        public String getBuyerID() {
            return buyerID;
        }

        public void setBuyerID(String buyerID) {
            this.buyerID = buyerID;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
