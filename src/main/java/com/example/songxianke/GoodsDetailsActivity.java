/*
 * Shows one product's detail screen, built from an AllFruitInfo passed in the launching Intent.
 * onCreate splits the product's comma-separated image string into carousel images and two detail
 * images. init then fills the text fields and builds the ViewPager, and setviews wires the
 * quantity buttons. The chosen quantity lives in figure, which the plus and minus listeners change
 * and the add-to-cart button sends through HttpManger. Share results and other events arrive as
 * numbered messages on handler, which shows the toasts; onDestroy stops ShareSDK, drops the
 * adapter's references and clears pending messages.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Biz.SharedDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.Fruit;
import com.example.Util.DetailViewPagerAdapter;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailsActivity extends Activity implements PlatformActionListener {

    /**
     * Set to 1 when the cart icon is tapped; it is public and static so other screens can read it
     * after this one finishes, and nothing in this class resets it.
     */
    public static int clickCart;

    // 商品轮播图片
    private List<String> lunBoImg_list;
    private LinearLayout goodsDotsLayout;
    // 商品所有的信息
    private AllFruitInfo mXiala;
    // 商品所有图片地址拼接成的字符串
    private String lunBoAllImg;
    private ViewPager mViewPager;
    private DetailViewPagerAdapter mAdapter;
    private TextView fruitName;
    private TextView fruitPrice;
    private TextView fruitMarketPrice;
    private TextView fruit_weight;
    private ImageView isShoppingCart;
    private ImageView reduce;// 减
    private ImageView add;// 加
    /**
     * Mirrors the number shown in text; it starts from the layout's initial text and changes only
     * through the plus and minus listeners.
     */
    private int figure;// 数量
    private TextView text;
    // 每次点击加或减时取反
    private boolean ischecked = false;

    private SharedDialog sharedDialog;// 分享的Dialog
    private SaveUserId saveUserId;// 实例化SaveUserId 这个类获取用户信息
    private HttpManger manger;
    private Intent mIntent;
    private MineApplication mAppApplication;
    private TextView text_shoppingNum;
    /**
     * These views are filled by ViewUtils.inject in onCreate and stay null until that call.
     */
    @ViewInject(R.id.diyizhang)
    ImageView diyizhang;// 轮播详情第一张
    @ViewInject(R.id.dierzhang)
    ImageView dierzhang;// 轮播详情第二张

    // 用来判断网络
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdatails);
        // Injection has to follow setContentView so the ids resolve, and it must come before the
        // detail images are loaded into diyizhang and dierzhang below.
        ViewUtils.inject(this);
        // handler is a field initializer, so it already exists when HttpManger receives it here,
        // and results from HttpManger can reach handleMessage.
        manger = new HttpManger(handler, this);
        ShareSDK.initSDK(this);

        saveUserId = new SaveUserId(this);

        lunBoImg_list = new ArrayList<String>();
        mIntent = getIntent();
        // The caller must put the product under the "fruitInfo" extra; later steps read its name,
        // prices, weight, stock and id.
        mXiala = ((AllFruitInfo) mIntent.getSerializableExtra("fruitInfo"));
        mAppApplication = (MineApplication) getApplication();
        Log.i("mIntent", "onCreate " + mXiala);
        if (mXiala != null) {
            lunBoAllImg = mXiala.getDescription();
        }
        // 图片地址之间用逗号隔开,前三张为轮播图,第四、五张为详情图
        String[] imageUrls = lunBoAllImg.split(",");
        // Worked example: "a,b,c,d" puts a, b and c in the carousel, loads d into diyizhang and
        // leaves dierzhang untouched. String.split drops trailing empty strings, so "a,b,," yields
        // only two carousel entries.
        if (imageUrls.length > 0) {
            lunBoImg_list.add(imageUrls[0]);
            if (imageUrls.length > 1) {
                lunBoImg_list.add(imageUrls[1]);
            }
            if (imageUrls.length > 2) {
                lunBoImg_list.add(imageUrls[2]);
            }
            // An empty fourth entry, as in "a,b,c,,e", skips diyizhang, but the fifth entry is
            // still checked on its own and loaded.
            if (imageUrls.length > 3) {
                // 下面两个图片轮播详情图片有时是没有的需要判断
                if (imageUrls[3] != null && !imageUrls[3].equals("")) {
                    BitmapUtils bitmapUtils = new BitmapUtils(this);
                    bitmapUtils.display(diyizhang,
                            "http://phone.shop.example" + imageUrls[3]);
                }
                if (imageUrls.length > 4 && imageUrls[4] != null && !imageUrls[4].equals("")) {
                    BitmapUtils bitmapUtils = new BitmapUtils(this);
                    bitmapUtils.display(dierzhang,
                            "http://phone.shop.example" + imageUrls[4]);
                }
            }
        }

        // init builds the ViewPager from lunBoImg_list, so the list must be filled first; setviews
        // then wires the quantity controls.
        init();
        setviews();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to the application object each time this screen leaves the foreground.
        mAppApplication.isApplicationBroughtToBackground(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否登陆过的判断
        if (saveUserId.getUserId()[6] != null) {
            // The total is the sum of quantities across the application-wide cart list, not just
            // this product.
            if (setShoppingCartTotalNum() == 0) {
                text_shoppingNum.setVisibility(View.INVISIBLE);
            } else {
                text_shoppingNum.setVisibility(View.INVISIBLE);
                text_shoppingNum.setText("1");
            }
        } else {
            text_shoppingNum.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        text_shoppingNum = (TextView) findViewById(R.id.tv_shopping_detials_shop_num);
        GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
        int navigationHeight = getNavigationBarHeight
                .getNavigationBarHeight(this);
        // 按屏幕高度设置购物车图标的高度
        isShoppingCart = (ImageView) findViewById(R.id.fruitinfo_goutoshoppingcart);
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height scales 87 pixels against a 1920-pixel reference height that includes the
        // navigation bar, for example a 1800-pixel display with a 120-pixel bar gives 87 * 1920 /
        // 1920 = 87.
        isShoppingCart.getLayoutParams().height = (87 * (dm.heightPixels + navigationHeight)) / 1920;

        // 显示上个界面传来的数据
        fruitName = (TextView) findViewById(R.id.fruitinfo_name);
        fruitPrice = (TextView) findViewById(R.id.fruit_info_price);
        fruitMarketPrice = (TextView) findViewById(R.id.fruit_info_marketprice);
        fruit_weight = (TextView) findViewById(R.id.fruit_info_weight);
        // When no product was passed, the text views keep their layout defaults; the weight line
        // is only replaced when the weight is non-empty.
        if (mXiala != null) {
            fruitName.setText(mXiala.getProductname());
            fruitPrice.setText("¥" + mXiala.getSellprice() + "/份");
            fruitMarketPrice.setText("¥" + mXiala.getMarketprice() + "/份");
            if (mXiala.getWeight() != null && !mXiala.getWeight().equals("")) {
                fruit_weight.setText("规格：" + mXiala.getWeight());
            }
        }
        initViewPager();
    }

    // 计算购物车的商品数量
    private int setShoppingCartTotalNum() {
        // Adds getNumber of each cart entry; every element must be a Fruit or the cast throws, and
        // an empty cart returns 0.
        int shoppingAllCount = 0;
        for (int i = 0; i < mAppApplication.getShoppingCartList().size(); i++) {
            shoppingAllCount += ((Fruit) mAppApplication.getShoppingCartList().get(i))
                    .getNumber();
        }
        return shoppingAllCount;
    }

    private void initViewPager() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        goodsDotsLayout = (LinearLayout) findViewById(R.id.goods_details_dots);
        mViewPager = ((ViewPager) findViewById(R.id.goods_banner));
        // The adapter receives the dots layout, the pager and the display metrics, so it can build
        // the page indicators and size the images itself.
        mAdapter = new DetailViewPagerAdapter(lunBoImg_list, this,
                goodsDotsLayout, dm, mViewPager, mAppApplication);

        mViewPager.setAdapter(mAdapter);
        // Keeping as many off-screen pages as there are images keeps every carousel page alive
        // while swiping, for example 3 with three images. ViewPager raises a value below 1 to its
        // default of 1.
        mViewPager.setOffscreenPageLimit(lunBoImg_list.size());

    }

    private void setviews() {
        // 减
        reduce = (ImageView) findViewById(R.id.reduce);
        // Click listeners are always set; a tap without a stored user id starts the login
        // screen instead.
        setListener();
        // 加
        add = (ImageView) findViewById(R.id.add);
        setaddListener();
        // 数量
        text = (TextView) findViewById(R.id.goods_text);
        // Integer.valueOf throws NumberFormatException unless the layout gives goods_text a
        // whole-number initial text, so that text must stay numeric.
        figure = Integer.valueOf(text.getText().toString());
        Log.i("tag", "figure=" + figure);
    }

    // +的点击事件
    private void setaddListener() {
            // The listener reads reduce, text and figure only when tapped, by which time setviews
            // has assigned all of them.
            add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 登陆之后才能添加
                    if (needLogin()) {
                        return;
                    }
                    // Highlights the plus icon and resets the minus icon, the reverse of what the
                    // minus listener does.
                    reduce.setBackground(getResources().getDrawable(
                            R.mipmap.goods_reduce_normal));
                    add.setBackground(getResources().getDrawable(
                            R.mipmap.goods_add_pitch));

                    // Both branches do the same thing: the count goes up by one, for example 3
                    // becomes 4, and the cart badge is shown with that number. There is no upper
                    // limit.
                    if (figure == 0) {
                        text.setText(""
                                + (Integer.valueOf(figure).intValue() + 1));
                        figure = figure + 1;
                        text_shoppingNum.setVisibility(View.VISIBLE);
                        text_shoppingNum.setText(figure + "");
                        Log.i("tag", "figure=" + figure);
                    } else {
                        text.setText(""
                                + (Integer.valueOf(figure).intValue() + 1));
                        figure = figure + 1;
                        text_shoppingNum.setVisibility(View.VISIBLE);
                        text_shoppingNum.setText(figure + "");
                        Log.i("tag", "figure=" + figure);
                    }
                    ischecked = !ischecked ? true : false;
                }
            });
    }

    // -的点击事件
    private void setListener() {
            // Like the plus listener, this reads add, text and figure only at click time.
            reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 登陆之后才能添加
                    if (needLogin()) {
                        return;
                    }
                    reduce.setBackground(getResources().getDrawable(
                            R.mipmap.goods_reduce_pitch));
                    add.setBackground(getResources().getDrawable(
                            R.mipmap.goods_add_normal));
                    // The count never drops below 1 here: a tap at 0 or 1 sets it to 1, while a
                    // tap at 5 gives 4.
                    if (figure == 0 || figure == 1) {
                        text.setText("1");
                        figure = 1;
                        text_shoppingNum.setVisibility(View.VISIBLE);
                        text_shoppingNum.setText(figure + "");
                        Log.i("tag", "figure=" + figure);
                    } else {
                        text.setText(""
                                + (Integer.valueOf(figure).intValue() - 1));
                        figure = figure - 1;
                        text_shoppingNum.setVisibility(View.VISIBLE);
                        text_shoppingNum.setText(figure + "");
                        Log.i("tag", "figure=" + figure);
                    }
                    ischecked = ischecked ? false : true;
                }
            });

    }

    // 未登录时打开登录界面
    private boolean needLogin() {
        // A null or empty marker opens Login_Activity and returns true, so the calling listener
        // stops without changing the count or the icons.
        if (saveUserId.getUserId()[6] == null
                || saveUserId.getUserId()[6].equals("")) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, Login_Activity.class);
            startActivity(loginIntent);
            return true;
        }
        return false;
    }

    /**
     * Builds a one-button hint dialog whose title is str; dialog is final so the OK listener can
     * capture it and dismiss it.
     */
    private void setDialogForShoppingShouKong(String str) {
        View hintView = LayoutInflater.from(this).inflate(
                R.layout.dialog_shoukong, null);
        TextView title = (TextView) hintView
                .findViewById(R.id.text_shoukong_title);
        title.setText(str);
        TextView text_ok = (TextView) hintView
                .findViewById(R.id.shoukong_queding);
        text_ok.setText("确定");

        final DialogAll dialog = new DialogAll(GoodsDetailsActivity.this, 0, 0, hintView,
                R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Public with a single View parameter, the signature Android needs for a layout's
     * android:onClick attribute; it dispatches on the clicked view's id. The unchecked warning
     * comes from the HashMap cast of the share item.
     */
    @SuppressWarnings("unchecked")
    public void doClick(View v) {
        Intent shoppingCartIntent = new Intent();
        switch (v.getId()) {
            case R.id.goodsinfo_back:
                // The on-screen back button closes the screen only when product info was received,
                // unlike onBackPressed, which always finishes.
                if (mXiala != null) {
                    finish();
                }
                break;
            // 分享
            case R.id.goods_share:
                // A new dialog is built on every tap, and both listeners are attached to that
                // instance.
                sharedDialog = new SharedDialog(GoodsDetailsActivity.this);
                // 取消按钮的点击事件
                sharedDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharedDialog.dismiss();
                    }
                });
                // 分享平台的点击监听
                sharedDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Each share item is a map whose "ItemText" label picks the platform; a
                        // label that matches none of the four only dismisses the dialog.
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) parent.getItemAtPosition(position);
                        // 微博
                        if (hashMap.get("ItemText").equals("新浪微博")) {
                            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                            sp.setShareType(7);
                            sp.setTitle("优果家送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
                            sp.setText("极致新鲜尽在优果家，戳进来~开启你的全新鲜果生活");
                            sp.setImageUrl("http://www.shop.example/img/App_Logo_Icon.png");
                            sp.setUrl("http://www.shop.example/downloadApp.html");
                            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                            // Registering this activity makes onComplete, onError and onCancel
                            // below receive the result of this share.
                            weibo.setPlatformActionListener(GoodsDetailsActivity.this);
                            weibo.share(sp);
                        }
                        // 微信
                        else if (hashMap.get("ItemText").equals("微信好友")) {
                            Wechat.ShareParams sp = new Wechat.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle("优果家送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
                            sp.setText("极致新鲜尽在优果家，戳进来~开启你的全新鲜果生活");
                            sp.setImageUrl("http://www.shop.example/img/App_Logo_Icon.png");
                            sp.setUrl("http://www.shop.example/downloadApp.html");
                            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                            wechat.setPlatformActionListener(GoodsDetailsActivity.this);
                            wechat.share(sp);
                        }
                        // 微信朋友圈
                        else if (hashMap.get("ItemText").equals("微信朋友圈")) {
                            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle("优果家送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
                            sp.setText("极致新鲜尽在优果家，戳进来~开启你的全新鲜果生活");
                            sp.setImageUrl("http://www.shop.example/img/App_Logo_Icon.png");
                            sp.setUrl("http://www.shop.example/downloadApp.html");
                            Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                            weChatMoments.setPlatformActionListener(GoodsDetailsActivity.this);
                            weChatMoments.share(sp);

                        }
                        // QQ
                        else if (hashMap.get("ItemText").equals("QQ")) {
                            // The QQ parameters set no share type and also give the same download
                            // page as the title link.
                            QQ.ShareParams sp = new QQ.ShareParams();
                            sp.setTitle("优果家送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
                            sp.setText("极致新鲜尽在优果家，戳进来~开启你的全新鲜果生活");
                            sp.setImageUrl("http://www.shop.example/img/App_Logo_Icon.png");
                            sp.setUrl("http://www.shop.example/downloadApp.html");
                            sp.setTitleUrl("http://www.shop.example/downloadApp.html");
                            Platform qq = ShareSDK.getPlatform(QQ.NAME);
                            qq.setPlatformActionListener(GoodsDetailsActivity.this);
                            qq.share(sp);
                        }
                        sharedDialog.dismiss();
                    }
                });
                break;
            // 进入购物车
            case R.id.fruitinfo_goutoshoppingcart:
                clickCart = 1;
                // Callers must supply a "page" extra. "zhuye" only closes this screen; any other
                // value first finishes every activity held in the application's activityList, then
                // this one.
                if (mIntent.getStringExtra("page").equals("zhuye")) {
                    finish();
                } else {
                    List<Activity> personAlist = mAppApplication.activityList;
                    if (personAlist.size() > 0) {
                        for (int i = 0; i < personAlist.size(); i++) {
                            personAlist.get(i).finish();
                        }
                    }

                    finish();
                }
                break;
            // 购物车Button的点击事件
            case R.id.goods_addshoppingcart_button:
                // Checks run in order: network first, then stock, then login, and only then the
                // add-to-cart request.
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // 判断有网络的情况下再进入
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Zero or negative stock shows the sold-out dialog and sends nothing.
                    if (!(mXiala.getStore() > 0)) {

                        // 提示商品无货
                        setDialogForShoppingShouKong("商品已售罄");
                    } else {
                        // Same marker test as needLogin; when it passes, addCar gets the product
                        // id, figure as text, the marker value and 1. figure is whatever the
                        // buttons left, or the layout's initial value if they were never tapped.
                        if (saveUserId.getUserId()[6] == null
                                || saveUserId.getUserId()[6].equals("")) {
                            shoppingCartIntent.setClass(this,
                                    Login_Activity.class);
                            startActivity(shoppingCartIntent);
                        } else {
                            // 加入购物车
                            manger.addCar(mXiala.getId(), figure + "", saveUserId.getUserId()[6], 1);

                        }
                    }
                } else {
                    Toast.makeText(this, "没有网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    private void sendBroadCast() {

        Intent send = new Intent();
        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        send.setAction("com.shoppingcart.size");
        send.putExtra("isBigZero", true);
        sendBroadcast(send);

    }

    @Override
    public void onBackPressed() {
        // Always finishes, with no check on product info.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with ShareSDK.initSDK in onCreate.
        ShareSDK.stopSDK(this);
        // 释放轮播适配器持有的引用
        if (mAdapter.im != null) {
            mAdapter.im = null;
        }
        if (mAdapter.imageRecourse != null) {
            mAdapter.imageRecourse = null;
        }
        if (mAdapter.imageView != null) {
            mAdapter.imageView = null;
        }
        if (mAdapter.mImageViewList != null) {
            mAdapter.mImageViewList = null;
        }
        if (mAdapter.dots != null) {
            mAdapter.dots = null;
        }
        if (mAdapter.mPager != null) {
            mAdapter.mPager = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mViewPager != null) {
            mViewPager = null;
        }
        // Both calls only request a collection; neither forces one.
        Runtime.getRuntime().gc();
        System.gc();
        // Drops queued messages so a late share result or add-to-cart message cannot show a toast
        // or call finish after destruction.
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Created during construction of the activity, so it binds to the main thread's Looper and
     * handleMessage runs there. Codes 1 to 4 are per-platform share successes, 5 is a cancel, 6 is
     * a failure with the error text in obj, and 9 is cart success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "微博分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "微信分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "朋友圈分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "QQ分享成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), "取消分享",
                            Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(), "分享失败" + msg.obj,
                            Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    ToastUtil.toast(GoodsDetailsActivity.this, "加入购物车成功");
                    // After a successful add the screen closes itself.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Maps the platform name to message codes 1 to 4; an unmatched name sends nothing.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();

        // The throwable's message travels in obj; if it is null, the toast text ends with "null"
        // from string concatenation.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancel on any platform sends the same code, 5.
        handler.sendEmptyMessage(5);
    }
}
