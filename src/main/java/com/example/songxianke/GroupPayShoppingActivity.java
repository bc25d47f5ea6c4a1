/*
 * Checkout screen for a single group-buy item: the item is shown in a list whose header holds the
 * pickup point and the payment choice and whose footer holds the totals, and an order is then
 * submitted and handed to WeChat Pay or Alipay. The item comes in as the "groups" extra, init
 * works out the sell price and the saving against the market price, and onStart asks HttpManger
 * for the user's address. HttpManger is built with the handler field, whose cases fill in the
 * pickup point (what 18), work out delivery charges (what 8), and start a payment SDK (what 2 and
 * 3). Payment results, whether from Alipay's worker thread or from onActivityResult, open
 * Pay_Or_Not with the pay way and a success flag. The ca flag links onClick and onStop so the
 * screen closes once it is left after an order has been submitted.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Adapter.PayGroupFruitAdapter;
import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.AddressInfo;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.LocationInfo;
import com.example.Entity.MerchantInfo;
import com.example.Entity.WxInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.activity.LocationsActivity;
import com.example.been.QuanGuoInfo;
import com.example.zhifubao.PayResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity is its own click listener, so the single onClick switch handles every view that
 * clickListenser registers.
 */
public class GroupPayShoppingActivity extends Activity implements
        View.OnClickListener {
    private LinearLayout heandView_tiHuoAdderss,heandView_linear_wx,
            heandView_linear_apily,linear_mainInfor;
    private MineApplication application;
    /**
     * Static, so the chosen method (0 for wx, 1 for zfb) outlives this instance, and init shows
     * the same checkmark the next time the screen opens in the same process.
     */
    private static int pay_code = 0;// 支付方式的标志
    private DisplayMetrics metrics;
    private AddressInfo infos;
    /**
     * The one item being bought, read from the "groups" extra; init and pay1 use it without a null
     * check, so the extra must be present.
     */
    private AllFruitInfo groups;
    private ImageView img_back, img_wx_selectOrNo, img_apily_selectOrNo;
    private Button btn_zhifu;
    private ListView listView;
    private PayGroupFruitAdapter adapter;
    private View footView, handView;
    private List<AllFruitInfo> groupsList;
    private LinearLayout linear_head;
    private TextView tv_totalMoney, tv_youHuiMoney, tv_shop, tv_jiedaoAddress,
            zongjia, peisongfei;
    /**
     * big_totalMoney is the sell price and big_youHuiMoney is the market price minus it, both set
     * in init; deliveryAmount is filled only by the what 8 case.
     */
    private BigDecimal big_totalMoney,deliveryAmount, big_youHuiMoney;
    private LocationInfo info;
    private WxInfo wechatPayInfo;
    /**
     * Merchant parsed from the address reply; the pay button does nothing until this is set with a
     * non-empty id.
     */
    private MerchantInfo info1;
    private HttpManger manger;
    private SaveUserId saveUserId;
    private String payWay = "wx";// zfb
    /**
     * 1 while the user is expected to come back (at start, or after opening LocationsActivity), 2
     * once an order has been submitted; onStop finishes the activity only at 2.
     */
    private int ca = 1;
    private IWXAPI api;
    /**
     * ViewUtils injects this with the same id that init looks up as btn_zhifu, so both fields
     * refer to one button.
     */
    @ViewInject(R.id.pay_for_all)
    Button pay_for_all;
    private Intent intent;
    /**
     * REQUEST_CODE_PAYMENT is matched in onActivityResult; SDK_PAY_FLAG tags Alipay results and
     * differs from the handler's other what values 2, 3, 8 and 18.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int SDK_PAY_FLAG = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__for_shopping);
        // Injection runs after setContentView, so pay_for_all can be found in the inflated layout.
        ViewUtils.inject(this);
        // The WeChat API is registered here, before pay() sends any PayReq through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        saveUserId = new SaveUserId(this);
        // The handler field is initialised before onCreate runs, so HttpManger receives a live
        // handler here.
        manger = new HttpManger(handler, this);
        intent = getIntent();
        groups = (AllFruitInfo) intent.getSerializableExtra("groups");
        // init must run before clickListenser, which sets listeners on the views that init looks
        // up.
        init();
        clickListenser();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from LocationsActivity, so a newly chosen
        // pickup point is fetched again; with no stored value at index 6 nothing is requested and
        // info1 never gets set.
        if (saveUserId.getUserId()[6] != null
                && !saveUserId.getUserId()[6].equals("")) {
            manger.getAdress(saveUserId.getUserId()[6], null);
        }
    }

    private void init() {
        application = (MineApplication) getApplication();
        groupsList = new ArrayList<AllFruitInfo>();
        // The adapter works on a list, so the single item is wrapped in a one-element list.
        groupsList.add(groups);
        img_back = (ImageView) findViewById(R.id.pay_back);
        btn_zhifu = (Button) findViewById(R.id.pay_for_all);
        listView = (ListView) findViewById(R.id.pay_list);
        tv_totalMoney = (TextView) findViewById(R.id.pay_sell);
        tv_youHuiMoney = (TextView) findViewById(R.id.pay_selloff);
        btn_zhifu = (Button) findViewById(R.id.pay_for_all);
        // 头布局
        handView = LayoutInflater.from(this).inflate(
                R.layout.grouporder_head_order, null);
        footView = LayoutInflater.from(this).inflate(
                R.layout.grouporderfoot_order, null);
        heandView_tiHuoAdderss = (LinearLayout) handView
                .findViewById(R.id.order_choiseshop);
        // 提货点地址
        heandView_linear_wx = (LinearLayout) handView
                .findViewById(R.id.order_headview_wechatpay);
        // 微信支付

        heandView_linear_apily = (LinearLayout) handView
                .findViewById(R.id.order_headview_taobaopay);
        // 支付宝支付
        img_wx_selectOrNo = (ImageView) handView
                .findViewById(R.id.order_headview_wechatpayimg);
        // 微信是否选中
        img_apily_selectOrNo = (ImageView) handView
                .findViewById(R.id.order_headview_taobaopayimg);
        // 支付宝是否选中
        img_wx_selectOrNo.setVisibility(pay_code == 0 ? View.VISIBLE : View.GONE);
        img_apily_selectOrNo.setVisibility(pay_code == 1 ? View.VISIBLE : View.GONE);
        tv_shop = (TextView) handView
                .findViewById(R.id.groupbuy_orderinfo_shopname);
        tv_jiedaoAddress = (TextView) handView
                .findViewById(R.id.groupbuy_orderinfo_streetname);
        // 尾布局
        linear_mainInfor = (LinearLayout) footView
                .findViewById(R.id.lin_xiangqing);
        zongjia = (TextView) footView.findViewById(R.id.zongjia);
        peisongfei = (TextView) footView.findViewById(R.id.peijia);
        // 获取屏幕信息
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
        int navigationBarHeight = getNavigationBarHeight
                .getNavigationBarHeight(this);
        LinearLayout headViewLayout = (LinearLayout) handView
                .findViewById(R.id.order_headview);
        LinearLayout footViewLayout = (LinearLayout) footView
                .findViewById(R.id.order_footview);
        linear_head = (LinearLayout) handView.findViewById(R.id.order_headview);
        // Header and footer heights scale from a 1920-pixel reference: on a screen 1280 px tall
        // the header gets 1280 * 725 / 1920 = 483 px after integer division.
        headViewLayout.getLayoutParams().height = metrics.heightPixels * 725
                / 1920;
        // The footer adds the navigation bar height first: 1920 plus 144 gives 2064 * 429 / 1920 =
        // 461 px.
        footViewLayout.getLayoutParams().height = (metrics.heightPixels + navigationBarHeight) * 429 / 1920;
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(handView);
        listView.addFooterView(footView);
        adapter = new PayGroupFruitAdapter(this, metrics);
        listView.setAdapter(adapter);
        adapter.addDataToList(groupsList);
        adapter.notifyDataSetChanged();
        // Prices are parsed as BigDecimal after trimming, so a price string that is not a number
        // throws here rather than showing a wrong total.
        big_totalMoney = new BigDecimal(groups.getSellprice().trim());
        BigDecimal big_MarkeyMoney = new BigDecimal(groups.getMarketprice()
                .trim());
        // The saving keeps the decimal scale: a market price of 12.50 minus a sell price of 9.90
        // is shown as 2.60.
        big_youHuiMoney = big_MarkeyMoney.subtract(big_totalMoney);
        tv_youHuiMoney.setText("(已优惠: " + big_youHuiMoney + ")");
        zongjia.setText("￥" + big_totalMoney);
        tv_totalMoney.setText("¥" + big_totalMoney);
    }

    /**
     * Registers the back arrow, the pay button, the pickup-point row, both payment rows and the
     * footer's process row; each id has its own case in onClick.
     */
    private void clickListenser() {
        img_back.setOnClickListener(this);
        btn_zhifu.setOnClickListener(this);
        heandView_tiHuoAdderss.setOnClickListener(this);
        heandView_linear_wx.setOnClickListener(this);
        heandView_linear_apily.setOnClickListener(this);
        linear_mainInfor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_back:
                // 返回
                finish();
                break;
            case R.id.pay_for_all:
                // 支付
            {
                // Checks for an available active network first; with none only a toast appears and
                // nothing is submitted.
                ConnectivityManager connectivityManager = (ConnectivityManager) this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // pay_code 1 submits with zfb and aa 2, pay_code 0 with wx and aa 1; in both,
                    // a merchant without an id prompts for a pickup point, while a null info1 does
                    // nothing at all.
                    if (pay_code == 1) {
                        payWay = "zfb";//支付宝
                        if (info1 != null) {
                            if (info1.getId() != null
                                    && !info1.getId().equals("")) {
                                pay1(payWay, 2);
                                // ca becomes 2 so leaving for the payment app finishes this
                                // screen, and the button is disabled so a second tap cannot submit
                                // again.
                                ca = 2;
                                pay_for_all.setClickable(false);
                            } else {
                                Toast.makeText(this, "请选择提货点",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (pay_code == 0) {
                        payWay = "wx";//微信
                        if (info1 != null) {
                            if (info1.getId() != null
                                    && !info1.getId().equals("")) {
                                pay1(payWay, 1);
                                ca = 2;
                                pay_for_all.setClickable(false);
                            } else {
                                Toast.makeText(this, "请选择提货点",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                } else {
                    Toast
                            .makeText(this, "没有网络连接，请检查您的网络",
                                    Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.order_choiseshop:
                // 选择提货点
            {
                Intent choseShopIntent = new Intent(
                    GroupPayShoppingActivity.this, LocationsActivity.class);
            // ca goes back to 1 so onStop does not finish this screen while a pickup point is
            // being chosen; onStart then reloads the address on return.
            ca = 1;
            startActivity(choseShopIntent);
            }

            break;
            case R.id.order_headview_wechatpay:
                // 选择微信支付
                pay_code = 0;
                img_wx_selectOrNo.setVisibility(View.VISIBLE);
                img_apily_selectOrNo.setVisibility(View.GONE);
                break;
            case R.id.order_headview_taobaopay:
                // 选择支付宝支付
                pay_code = 1;
                img_wx_selectOrNo.setVisibility(View.GONE);
                img_apily_selectOrNo.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_xiangqing:
                // 流程说明
                Intent intent = new Intent(
                        GroupPayShoppingActivity.this,
                        GroupFlowStepActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Submits the order through HttpManger with the stored values at indices 6 and 1, the fixed
     * "6", the item id and count, an empty string and the pay way; aa is 1 for wx and 2 for zfb as
     * chosen in onClick. The handler's what 2 and what 3 cases are the ones that go on to payment.
     */
    public void pay1(String payWay, int aa) {
        manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1],
                "6", groups.getId(), groups.getItemnum(), "", payWay, aa, null);
    }

    /**
     * Created as a field on the main thread, so it uses the main looper; the Alipay worker thread
     * posts to it and all view updates happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String dataa = "";
            Bundle data;
            switch (msg.what) {
                // Uses big_totalMoney from init and infos from the what 18 case, so it depends on
                // the address reply having been handled first.
                case 8:
// 获取提货点数据
                    data = msg.getData();
                    dataa = data.getString("data");
                    if (dataa != null && !dataa.equals("")) {
                        info = JSONObject.parseObject(dataa, LocationInfo.class);
                        deliveryAmount = info.getDeliveryAmount();
                        // Charged total used only in the else branch below, e.g. a sell price of
                        // 9.90 plus delivery of 3.00 gives 12.90.
                        BigDecimal big_zongprice = big_totalMoney
                                .add(deliveryAmount);
                        // Only userpin "2" can be charged delivery; when the sell price reaches
                        // the subtract amount, delivery shows as 0 and is added to the saving,
                        // e.g. 2.60 + 3.00 = 5.60.
                        if (infos.getUserpin().equals("2")) {
                            // The exact amounts are compared, so a total of 30.50 against a
                            // threshold of 30.99 is charged, as is 29.90 against 30.00.
                            if (big_totalMoney.compareTo(info
                                    .getSubtractAmount()) >= 0) {
                                tv_youHuiMoney.setText("(已优惠: "
                                        + big_youHuiMoney.add(deliveryAmount)
                                        + ")");
                                zongjia.setText("￥"
                                        + String.valueOf(big_totalMoney));
                                peisongfei.setText("￥0");
                                tv_totalMoney.setText("¥"
                                        + String.valueOf(big_totalMoney));
                            } else {
                                zongjia.setText("￥" + String.valueOf(big_zongprice));
                                peisongfei.setText("￥"
                                        + String.valueOf(deliveryAmount));
                                tv_totalMoney.setText("¥"
                                        + String.valueOf(big_zongprice));
                            }
                        } else {
                            // Any other userpin shows no delivery charge, the plain sell price and
                            // the saving from init.
                            zongjia.setText("￥"
                                    + String.valueOf(big_totalMoney));
                            tv_totalMoney.setText("¥"
                                    + String.valueOf(big_totalMoney));
                            peisongfei.setText("￥0");
                            tv_youHuiMoney.setText("(已优惠: "
                                    + String.valueOf(big_youHuiMoney) + ")");
                        }
                    }
                    break;
                case 2:
// 提交数据
                    data = msg.getData();
                    String data1 = data.getString("data");
                    if (data1 != null && !data1.equals("")) {
                        // The WeChat order parameters are parsed and passed straight on through
                        // pay().
                        wechatPayInfo = JSONObject.parseObject(data1,
                                WxInfo.class);
                        pay();
                    }
                    break;
                case 3:
// 提交数据
                    data = msg.getData();
                    // Alipay data comes under the key "datas", not the "data" key the other cases
                    // read; the whole string becomes the order info for payb.
                    String datas = data.getString("datas");
                    if (datas != null && !datas.equals("")) {
                        // 支付宝支付
                        payb(datas);
                    }
                    break;
                case 18:// 获取默认地址
                    data = msg.getData();
                    dataa = data.getString("data");
                    if (dataa != null && !dataa.equals("")) {
                        // This local info shadows the LocationInfo field of the same name for the
                        // rest of the case. The buyer address and the merchant are JSON strings
                        // nested in the reply and are each parsed a second time.
                        QuanGuoInfo info = JSONObject
                                .parseObject(dataa, QuanGuoInfo.class);
                        if (info.getBuyerAddress() != null
                                && !info.getBuyerAddress().equals("")) {
                            infos = JSONObject.parseObject(
                                    info.getBuyerAddress(),
                                    AddressInfo.class);
                            if (infos.getUserpin() != null
                                    && !infos.getUserpin().equals("")) {
                                // For userpin "2" the labels come from the buyer's own address;
                                // otherwise they come from the merchant. In both branches a
                                // merchant in the reply sets info1 and, when it has an id,
                                // requests its details with getMerchant.
                                if (infos.getUserpin().equals("2")) {
                                    if (infos.getAddressname() != null
                                            && !infos.getAddressname()
                                            .equals("")) {
                                        tv_shop.setText("提货点："
                                                + infos.getAddressname());
                                    } else {
                                        tv_shop.setText("提货点：");
                                    }
                                    if (infos.getAddressdetall() != null
                                            && !infos.getAddressdetall().equals(
                                            "")) {
                                        tv_jiedaoAddress.setText("具体地址："
                                                + infos.getAddressdetall());
                                    } else {
                                        tv_jiedaoAddress.setText("具体地址：");
                                    }
                                    if (info.getMerchant() != null
                                            && !info.getMerchant().equals("")) {
                                        info1 = JSONObject.parseObject(
                                                info.getMerchant(),
                                                MerchantInfo.class);
                                        if (info1.getId() != null
                                                && !info1.getId().equals("")) {
                                            manger.getMerchant(info1.getId());
                                        }
                                    }
                                } else {
                                    if (info.getMerchant() != null
                                            && !info.getMerchant().equals("")) {
                                        info1 = JSONObject.parseObject(
                                                info.getMerchant(),
                                                MerchantInfo.class);
                                        if (info1.getId() != null
                                                && !info1.getId().equals("")) {
                                            manger.getMerchant(info1.getId());
                                        }
                                        if (info1.getMerchantname() != null
                                                && !info1.getMerchantname()
                                                .equals("")) {
                                            tv_shop.setText("提货点："
                                                    + info1.getMerchantname());
                                        } else {
                                            tv_shop.setText("提货点：");
                                        }
                                        if (info1.getAddress() != null
                                                && !info1.getAddress().equals(
                                                "")) {
                                            tv_jiedaoAddress.setText("具体地址："
                                                    + info1.getAddress());
                                        } else {
                                            tv_jiedaoAddress.setText("具体地址：");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map from PayTask.payV2 set in payb, the only sender of
                    // SDK_PAY_FLAG here, which the unchecked cast relies on.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(GroupPayShoppingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Both outcomes open Pay_Or_Not with payWay and a success flag and then
                        // finish, so the user never comes back to this screen.
                        Intent i = new Intent(GroupPayShoppingActivity.this,
                                Pay_Or_Not.class);
                        i.putExtra("payWay", payWay);
                        i.putExtra("payOrNot", true);
                        GroupPayShoppingActivity.this.startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(GroupPayShoppingActivity.this, Pay_Or_Not.class);
                        i.putExtra("payWay", payWay);
                        i.putExtra("payOrNot", false);
                        GroupPayShoppingActivity.this.startActivity(i);
                        finish();
                        Toast.makeText(GroupPayShoppingActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * 弹出对话框
     */
    private void setDialogForPostFail(String strText) {
        // Shows a dialog whose title is strText and whose only button dismisses it; the dialog is
        // final so the anonymous listener can reach it.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_shoukong, null);
        TextView title = (TextView) view.findViewById(R.id.text_shoukong_title);
        title.setText(strText);
        TextView text_ok = (TextView) view.findViewById(R.id.shoukong_queding);
        text_ok.setText("确定");
        final DialogAll dialog = new DialogAll(this, 0, 0, view,
                R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These listeners are set again on any result, before the request code is checked.
        heandView_linear_wx.setOnClickListener(this);
        heandView_linear_apily.setOnClickListener(this);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The pay_result extra is read without a null check, so a RESULT_OK reply must
                // carry it; success opens Pay_Or_Not with true, fail or cancel with false, and any
                // other value opens nothing but the screen still finishes.
                String result = data.getExtras().getString("pay_result");
// 支付页面返回处理
                if (result.equals("success")) {
                    Intent i = new Intent(GroupPayShoppingActivity.this,
                            Pay_Or_Not.class);
                    i.putExtra("payWay", payWay);
                    i.putExtra("payOrNot", true);
                    startActivity(i);
                } else if (result.equals("fail") || result.equals("cancel")) {
                    Intent i = new Intent(GroupPayShoppingActivity.this,
                            Pay_Or_Not.class);
                    i.putExtra("payWay", payWay);
                    i.putExtra("payOrNot", false);
                    startActivity(i);
                }
                finish();
            }
        }
    }

    /**
     * Returns the top-level "data" field as a string, e.g. {"data":"abc"} gives abc, and an empty
     * string when the key is absent; text that is not a JSON object throws JSONException.
     */
    public static String praseIntoCharge(String json) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        String data = jsonObject.optString("data");
        return data;
    }

    // 调用微信支付接口
    public void pay() {
        // Needs wechatPayInfo from the what 2 case; every field except packageValue and extData is
        // copied as received.
        Log.i("123", wechatPayInfo.getAppid() + wechatPayInfo.getPartnerid()
                + wechatPayInfo.getPrepayid() + wechatPayInfo.getNoncestr());
        PayReq req = new PayReq();
        req.appId = wechatPayInfo.getAppid();
        req.partnerId = wechatPayInfo.getPartnerid();
        req.prepayId = wechatPayInfo.getPrepayid();
        req.nonceStr = wechatPayInfo.getNoncestr();
        req.timeStamp = wechatPayInfo.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = wechatPayInfo.getSign();
        req.extData = "app data";
        // Hands the request to the WeChat client through the api registered in onCreate.
        api.sendReq(req);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map
     * is posted to handler as SDK_PAY_FLAG instead of touching views from that thread.
     */
    public void payb(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GroupPayShoppingActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        application.isApplicationBroughtToBackground(this);
        // Finishes only after an order has been submitted (ca 2), so going to a payment app closes
        // this screen, while opening the pickup list (ca 1) keeps it.
        if (ca == 2)
            finish();
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
        finish();
        System.gc();
    }
}
