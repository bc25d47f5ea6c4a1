/*
 * Runs the app's main screen, where five radio buttons switch tab fragments inside main_layout
 * through smartFragment, and present tracks which fragment is shown. The cart-size receiver,
 * onStart, onResume and the cart tab send requests through manger when slot 6 of the saved user id
 * array is set. The replies come back to handler, which sets the cart badge and the mine red dot.
 * onCreate registers the receiver and onDestroy unregisters it. Pressing back twice within two
 * seconds writes the in-memory cart back to the local database and kills the process.
 */
package com.example.songxianke;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.example.Applacation.MineApplication;
import com.example.Entity.CarInfo;
import com.example.Entity.Fruit;
import com.example.Fragment.Fragment_fenlei;
import com.example.Fragment.Fragment_new_mine;
import com.example.Fragment.Fragment_new_shouye;
import com.example.Fragment.Fragment_quanguoyou;
import com.example.Fragment.Fragment_shoppingCart;
import com.example.Fragment.GiftBoxAndDriedFruit;
import com.example.Fragment.SongXianTuanFragment;
import com.example.Util.HttpManger;
import com.example.Util.MessageIsRead;
import com.example.Util.RestoredFragments;
import com.example.Util.SaveUserId;
import com.example.Util.ShoppingCartDbManager;
import com.example.broadcast.ShoppingCartSizeChangeReceiver;
import com.example.debug.FirstActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FirstActivity implements View.OnClickListener {

    /**
     * Their checked state is set by hand in onClick and onResume, so exactly one is on after every
     * tab switch.
     */
    private RadioButton radio1, radio2,radio3,radio5,radio4;
    /**
     * The fragment now visible. smartFragment hides it before showing the next one and then
     * replaces it with that target.
     */
    private Fragment present;
    /**
     * The tab fragments are created once in setviews and reused. Switching tabs hides and shows
     * them rather than recreating them.
     */
    private Fragment_quanguoyou fragment5;
    private Fragment_new_shouye fragment;
    private SongXianTuanFragment fragment1;
    private Fragment_fenlei fragment_fenlei;
    public Fragment_shoppingCart fragment2;
    public Fragment_new_mine fragment3;
    private GiftBoxAndDriedFruit giftBoxAndDriedFruit;
    private FragmentManager fragmentManager;
    /**
     * This is reassigned to a fresh transaction each time one is needed, because a committed
     * transaction can't be reused.
     */
    private FragmentTransaction transaction;

    private SharedPreferences myPreferences;
    private SharedPreferences.Editor myEditor;

    private HttpManger manger;
    private MessageIsRead messageIsRead;
    private ImageView img_mine_red_circle;

    /**
     * This is true for two seconds after the first back press. A second press inside that window
     * exits.
     */
    private boolean isExit=false;
    private PopupWindow popupWindow;

    /**
     * The sum of item counts from the latest cart reply. It is reset at the start of each what 5
     * message.
     */
    private int total_sum = 0;
    public TextView text_shopping_num;
    private ShoppingCartDbManager dbManager;
    private MineApplication application;
    private SaveUserId saveUserId;
    /**
     * This handles "com.shoppingcart.size", which onCreate sends to this same activity. isBigZero
     * with slot 6 set starts a server cart query. Any other case hides the badge at once.
     */
    private ShoppingCartSizeChangeReceiver receiver = new ShoppingCartSizeChangeReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent.getAction().equals("com.shoppingcart.size"))
            {
                boolean isBigZero = intent.getBooleanExtra("isBigZero", false);
                if (isBigZero && saveUserId.getUserId()[6] != null)
                {
                    // findCar is keyed by index 0. Its reply arrives as what 5 in handler, which
                    // fills the badge.
                    manger.findCar(saveUserId.getUserId()[0]);
                    Log.i("sdhsjahdsajkdhjksadhgdf", "购物车中的数据大于0");
                }
                else
                {
                    text_shopping_num.setVisibility(View.INVISIBLE);
                    Log.i("sdhsjahdsajkdhjksadhgdf", "购物车中没有数据");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters here. manger and saveUserId must exist before registerReceiver and
        // sendBroadcast, because the receiver uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // manger posts its replies to handler, so results arrive in handleMessage on the main
        // thread.
        manger = new HttpManger(handler, MainActivity.this);
        application = (MineApplication) getApplication();
        messageIsRead = new MessageIsRead(MainActivity.this);
        //初始化消息
        img_mine_red_circle = (ImageView) findViewById(R.id.img_zhuye_mine_yuanque);
        application.mainActivities.add(this);
        text_shopping_num = (TextView) findViewById(R.id.tv_shopping_cart_num);
        dbManager = new ShoppingCartDbManager(this);
        // The old list is emptied and then replaced by the cart rows read from the local database.
        // onBackPressed writes this list back before exit.
        application.shoppingCartList.clear();
        application.shoppingCartList = dbManager.read();
        saveUserId = new SaveUserId(MainActivity.this);
        IntentFilter intentFilter = new IntentFilter("com.shoppingcart.size");
        registerReceiver(receiver, intentFilter);
        // The decision is handed to the receiver rather than made here. For example, 3 stored
        // items send isBigZero true, which starts findCar, while 0 items hide the badge.
        if(saveUserId.getUserId()[6]!=null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.shoppingcart.size");
            if (application.shoppingCartList.size() > 0)
            {
                intent.putExtra("isBigZero", true);
            }
            else
            {
                intent.putExtra("isBigZero", false);
            }
            sendBroadcast(intent);
        }
        Log.i("sytest0008989898","MainActivity_oncreate");
        // This must run before setService, which writes through myEditor.
        setSharedPereference();
        setviews();
        setService();
        getScreentHeight();
        this.getStatusBarHeight();
        this.getNavigationBarHeight();
        // present starts as the home fragment. It is null until setviews has run, so setviews must
        // come first or the add below would fail.
        present = fragment;
        fragmentManager = this.getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // After a recreation the manager holds the fragments added before; they go, so only
        // the new instances are shown.
        RestoredFragments.remove(fragmentManager, transaction, fragment, fragment1, fragment_fenlei, fragment2, fragment3, giftBoxAndDriedFruit, fragment5);
        // The tag is the simple class name, the same key smartFragment looks up, so returning to
        // the home tab shows this instance instead of adding it again.
        transaction.add(R.id.main_layout,present,present.getClass().getSimpleName());
        transaction.commit();

        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
        radio4.setOnClickListener(this);
        radio5.setOnClickListener(this);

    }

    /**
     * The unread-message count is requested each time the screen becomes visible, and the reply
     * arrives as what 11. With no user set, the red dot is hidden instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(saveUserId.getUserId()[6]!=null) {
            manger.getmessagecont(saveUserId.getUserId()[6]);
        }else{
            img_mine_red_circle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The cart count is refreshed on every resume. The static clickCart flag set to 1 switches to
     * the cart tab. It is reset to 0 so the switch happens only once per request.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (saveUserId.getUserId()[6]!=null)
        {
            manger.findCar(saveUserId.getUserId()[0]);
        }


        if (GoodsDetailsActivity.clickCart == 1)
        {
            smartFragment(R.id.main_layout, fragment2);
            radio1.setChecked(false);
            radio2.setChecked(false);
            radio3.setChecked(true);
            radio4.setChecked(false);
            radio5.setChecked(false);
            GoodsDetailsActivity.clickCart = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==0&&resultCode==1){
            Log.i("dsajkkdjsakdjklsahfjkl","onActivityResult----------MainActivity");
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * This opens the shared "AppSharedPreference" file and keeps an editor for it in myEditor.
     */
    private void setSharedPereference(){
        myPreferences=this.getSharedPreferences("AppSharedPreference", Context.MODE_PRIVATE);
        myEditor=myPreferences.edit();
    }

    /**
     * This depends on myEditor from setSharedPereference, so that method must be called first.
     */
    private void setService(){
        myPreferences = this.getSharedPreferences("AppSharedPreference", Context.MODE_PRIVATE);
        myPreferences.getBoolean("receiveMessage", true);
        myPreferences.getBoolean("startReceiveMessage", true);
        myEditor.putBoolean("startReceiveMessage",false);
    }

    private void setviews(){
        fragment= new Fragment_new_shouye();
        fragment1 = new SongXianTuanFragment();
        fragment_fenlei = new Fragment_fenlei();
        fragment2 = new Fragment_shoppingCart();
        fragment3 = new Fragment_new_mine();
        giftBoxAndDriedFruit = new GiftBoxAndDriedFruit();
        fragment5 = new Fragment_quanguoyou();
        radio1 = (RadioButton) findViewById(R.id.zhuye_radio_button);
        radio2 = (RadioButton) findViewById(R.id.songxiantuan_radio_button);
        radio3 = (RadioButton) findViewById(R.id.gouwuche_radio_button);
        radio4 = (RadioButton) findViewById(R.id.wode_radio_button);
        radio5 = (RadioButton) findViewById(R.id.gift_radio_button);
    }

    /**
     * Each case shows one fragment and checks only its own button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.zhuye_radio_button:
                smartFragment(R.id.main_layout,fragment);
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);

                break;
            case R.id.songxiantuan_radio_button:
                // The songxiantuan button shows fragment_fenlei.
                smartFragment(R.id.main_layout,fragment_fenlei);
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
                break;
            case R.id.gift_radio_button:
                // The gift button shows fragment5.
                smartFragment(R.id.main_layout,fragment5);
                radio5.setChecked(true);
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                break;
            // The "myGroup" broadcast goes out before switching. The cart is queried only when
            // slot 6 is set and non-empty, which is stricter than the null-only checks elsewhere.
            case R.id.gouwuche_radio_button:
                Intent inten = new Intent();
                inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inten.setAction("myGroup") ;
                MainActivity.this.sendBroadcast(inten);
                if(saveUserId.getUserId()[6]!=null&&!saveUserId.getUserId()[6].equals("")) {
                    manger.findCar(saveUserId.getUserId()[0]);
                }
                smartFragment(R.id.main_layout, fragment2);
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(true);
                radio4.setChecked(false);
                radio5.setChecked(false);
                break;
            case R.id.wode_radio_button:
                smartFragment(R.id.main_layout,fragment3);
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(true);
                radio5.setChecked(false);
                break;
        }
    }

    /**
     * This hides present, then shows the target if a fragment with its class-name tag is in the
     * manager, or adds it otherwise, all in one commit. For example, the first mine click adds
     * "Fragment_new_mine" and later clicks show it. Clicking the tab already shown queues a hide
     * and then a show of the same fragment, so it stays visible.
     */
    public void smartFragment(int id, Fragment tagert) {
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if(present!=null){
            transaction.hide(present);
        }
        // Lookup by tag means each fragment class can be added under its name only once.
        if(fragmentManager.findFragmentByTag(tagert.getClass().getSimpleName())!=null){
            transaction.show(tagert);
        }else{
            if (!tagert.isAdded()) {
                transaction.add(id, tagert, tagert.getClass().getSimpleName());
            }
        }
        present = tagert;
        transaction.commit();
    }


    /**
     * Runs on the main thread, so views can be touched here. what 5 is a cart reply and what 11 a
     * message count; other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // The count restarts for each reply, so the badge shows that reply's total and
                    // not a running one.
                    total_sum = 0;
                    String data = msg.getData().getString("data");
                    List<CarInfo> list = new ArrayList<>();
                    list.clear();
                    if(data!=null&&!data.equals("")) {
                        // The reply is a JSON array of CarInfo objects.
                        list = JSONArray.parseArray(data, CarInfo.class);
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                // itemnum must be a numeric string or parseInt throws. For
                                // example, counts "2" and "3" give total_sum 5, and the badge text
                                // ends as "5".
                                total_sum += Integer.parseInt(list.get(i).getItemnum());
                                text_shopping_num.setText(total_sum+"");
                                Log.i("123","main---"+total_sum);
                            }
                        }
                    }
                    // An empty cart shows no badge.
                    text_shopping_num.setVisibility(total_sum == 0 ? View.INVISIBLE : View.VISIBLE);
                    break;
                case 11:
                    String dd = msg.getData().getString("data");
                    // The reply is the unread count as text. "0" hides the dot, any other
                    // non-empty value shows it, and null or empty leaves it as it was.
                    if(dd!=null&&!dd.equals("")) {
                        if(!dd.equals("0")){
                            img_mine_red_circle.setVisibility(View.VISIBLE);
                        }
                        else{
                            img_mine_red_circle.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This starts from DisplayMetrics.heightPixels. API 14 to 16 uses getRawHeight and API 17 and
     * up uses getRealSize, both by reflection. Any reflection failure is swallowed and keeps the
     * metrics value, and below API 14 the metrics value is kept as well.
     */
    public int getScreentHeight(){
        WindowManager w = this.getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        if(Build.VERSION.SDK_INT>=14&&Build.VERSION.SDK_INT<17){
            try {
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            }catch(Exception e){
            }
        }else if(Build.VERSION.SDK_INT>=17){
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                heightPixels = realSize.y;
            }catch(Exception e){
            }
        }
        Log.e("realHightPixels",heightPixels+"width");
        return heightPixels;
    }
    /**
     * This reads the framework dimen "status_bar_height" in pixels.
     */
    private int getStatusBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + height);
        return height;
    }
    /**
     * The result is 0 unless the framework dimen exists and checkDeviceHasNavigationBar reports a
     * bar.
     */
    public int getNavigationBarHeight() {
        int result = 0;
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        if (resourceId > 0&&checkDeviceHasNavigationBar(this)) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * This starts from the framework bool config_showNavigationBar. The system property
     * qemu.hw.mainkeys, read through reflection on SystemProperties.get, overrides it: "1" means
     * no bar and "0" means a bar. Other values, or a reflection failure, keep the config value.
     */
    private static boolean checkDeviceHasNavigationBar(MainActivity activty) {
        boolean hasNavigationBar = false;
        Resources rs = activty.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if(id > 0){
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * The first press shows a toast and arms isExit. The Timer clears isExit after 2000 ms on its
     * own thread and then cancels itself.
     */
    @Override
    public void onBackPressed() {
        if(isExit==false){
            Toast.makeText(MainActivity.this,"再次点击退出应用",Toast.LENGTH_SHORT).show();
            isExit=true;
            final Timer mTimer=new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit=false;
                    mTimer.cancel();
                }
            },2000);
        }else{
            Log.i("dfksahfjkhsdjk",""+application.shoppingCartList.size());
            // The stored cart is rewritten from the in-memory list. Each element is cast to Fruit,
            // so a non-Fruit entry would throw before the process is killed.
            dbManager.deleteAllFruit();
            for(int i=0;i<application.shoppingCartList.size();i++){
                dbManager.write((Fruit) application.getShoppingCartList().get(i));
            }
            System.gc();
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("sahdhsajkdsakl","onSaveInstanceState");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The application is notified on every stop so it can check whether the app went to the
        // background.
        application.isApplicationBroughtToBackground(this);
    }
}
