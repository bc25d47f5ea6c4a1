/*
 * Runs the checkout screen for a single shipped product passed in the launching intent. It shows
 * the product's prices, loads the buyer's address, shipping rules and coin balance each time the
 * screen starts, works out shipping and the amount to pay, and submits the order through
 * HttpManger with the chosen payment method. Every network reply comes back to one handler as a
 * numbered message. The address reply sets the subtotal and then asks for coupons, whose reply is
 * filtered against that subtotal. WeChat and Alipay continue from the replies to submitOrder,
 * while coin payment first passes through a password dialog that RSA-encrypts the entry before
 * submitting.
 */
package com.example.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Entity.AddressInfo;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.WxInfo;
import com.example.Entity.YouHuiInfo;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.been.QuanGuoInfo;
import com.example.been.XianKeBiInfo;
import com.example.songxianke.MyChangeYouHuiJActivity;
import com.example.songxianke.Pay_Or_Not;
import com.example.songxianke.R;
import com.example.xrecycler_view.ItemPasswordLayout;
import com.example.zhifubao.PayResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fields hold the injected views plus the state that click handlers and handler replies share;
 * most of it stays empty until the matching reply has arrived.
 */
public class QuanGouYouQueOrderActivity extends Activity {
    @ViewInject(R.id.dizhi)
    TextView dizhi;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.p_name)
    TextView p_name;
    @ViewInject(R.id.oldprices)
    TextView oldprices;
    @ViewInject(R.id.shuliang)
    TextView shuliang;
    @ViewInject(R.id.shuliang1)
    TextView shuliang1;
    @ViewInject(R.id.youhui)
    TextView youhuie;
    @ViewInject(R.id.img_weixin)
    ImageView img_weixin;
    @ViewInject(R.id.img_zhifubao)
    ImageView img_zhifubao;
    @ViewInject(R.id.img_xiankebi)
    ImageView img_xiankebi;
    @ViewInject(R.id.sprice)
    TextView sprice;
    @ViewInject(R.id.oldprice)
    TextView oldprice;
    @ViewInject(R.id.pei_fei)
    TextView pei_fei;
    @ViewInject(R.id.allprice)
    TextView allprice;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.pay)
    Button pays;
    @ViewInject(R.id.shengyu)
            TextView shengyu;
    /**
     * Built with the handler so that every request's reply is posted back to handleMessage.
     */
    private HttpManger manger;
    private SaveUserId saveUserId;
    /**
     * Set by reply 18 through peisong and read again when a coupon result recomputes the payable
     * amount; it stays 0 until then.
     */
    private int shippingFee = 0;
    /**
     * Filled from the coupon picker's result; while it is null or empty the order is submitted
     * without a coupon.
     */
    private String id;//优惠券id
    private BigDecimal youhuiValue = BigDecimal.ZERO;//the picked coupon; the address reply on each start keeps it off the payable
    private AllFruitInfo info;
    private IWXAPI api;//微信api
    private WxInfo wechatPayInfo;
    /**
     * Set to 0 when an order is submitted, so onStop closes the screen once the payment app covers
     * it. Set to 1 before opening the address manager, coupon picker or password reset, so the
     * screen is still there on return.
     */
    private int finishOnStop = 1;
    private AddressInfo infos;//地址
    /**
     * From reply 18: feeadd is charged per extra 500 units, feedefault is the base fee, and weight
     * is the weight the base fee includes.
     */
    private int feeadd;
    private int feedefault;
    private int weight;
    /**
     * ptype and payType change together as "wx"/1, "zfb"/2 or "XKCOIN"/3, and start on WeChat.
     */
    private String ptype = "wx";
    private int payType = 1;
    /**
     * Subtotal of sellprice × itemnum, without shipping or coupon; reply 18 sets it, and the
     * coupon click and reply 1 read it.
     */
    private BigDecimal sum;
    private XianKeBiInfo infob;
    /**
     * Coin balance text from reply 11, compared with the payable amount when coin payment is
     * chosen.
     */
    private String amount;
    /**
     * Cleared each time the dialog opens and filled only when the password input reports
     * completion.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quangouyouqueorder);
        ViewUtils.inject(this);
        // The API object is registered here, before pay() can send any request through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        manger = new HttpManger(handler, this);
        saveUserId = new SaveUserId(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Everything after this reads info without a null check, so the launching intent must
            // carry an "info" extra.
            info = (AllFruitInfo) intent.getSerializableExtra("info");
            if (info.getProductname() != null && !info.getProductname().equals("")) {
                p_name.setText(info.getProductname());
            }
            if (info.getMarketprice() != null && !info.getMarketprice().equals("")) {
                oldprices.setText("市场价：￥" + info.getMarketprice() + "/份");
            }
            if (info.getMarketprice() != null && info.getSellprice()!=null) {
                // Saving per unit is market minus sell price, times itemnum; market 30, sell 25,
                // itemnum 2 shows 已优惠￥10. allprice and price show a single sellprice until reply
                // 18 replaces them with totals.
                BigDecimal youhui = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice()));
                BigDecimal youhuis = youhui.multiply(new BigDecimal(info.getItemnum()));
                sprice.setText("￥" + info.getSellprice());
                oldprice.setText("(已优惠￥" + youhuis + ")");
                allprice.setText("￥" + info.getSellprice());
                price.setText("￥" + info.getSellprice());
            }
            if (info.getItemnum() != null && !info.getItemnum().equals("")) {
                shuliang1.setText("x" + info.getItemnum());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Index 6 of getUserId is the user key for every request, and submitOrder also passes
        // index 1. Because this runs on every start, the address and balance reload after
        // returning from the address manager.
        if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
            manger.getAdress(saveUserId.getUserId()[6], "3");
            manger.getxiankebi(saveUserId.getUserId()[6]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the coupon picker and result 2 means a coupon was chosen; any other result
        // leaves the coupon state as it was.
        if (requestCode == 0 && resultCode == 2) {
            double youhuiprice = data.getDoubleExtra("price", 0);
            // Going through the double's string keeps the short decimal text, so 5.0 becomes 5.0
            // and not the long binary expansion that BigDecimal(double) would give.
            youhuiValue = new BigDecimal(youhuiprice + "");
            id = data.getStringExtra("id");
            shuliang.setText("1张可用");
            youhuie.setText("￥" + youhuiprice);
            BigDecimal youhui = new BigDecimal(info.getMarketprice()).subtract(new BigDecimal(info.getSellprice()));
            // Total saved is the per-unit discount × itemnum plus the coupon; with the example
            // above and a 5 coupon that is 15.
            BigDecimal youhuis = youhui.multiply(new BigDecimal(info.getItemnum())).add(new BigDecimal(youhuiprice + ""));
            oldprice.setText("(已优惠￥" + youhuis + ")");
            // Payable is sellprice × itemnum − coupon + the shippingFee from the last reply 18; 25
            // × 2 − 5 + 10 = 55.
            BigDecimal sum = new BigDecimal(info.getSellprice()).multiply(new BigDecimal(info.getItemnum())).
                    subtract(new BigDecimal(youhuiprice + ""));
            BigDecimal sum1 = sum.add(new BigDecimal(shippingFee + ""));
            price.setText("￥" + sum1);
        }
    }

    @OnClick({R.id.back, R.id.manger, R.id.weixin, R.id.xiankebi, R.id.zhifubao, R.id.pay, R.id.youhuijuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weixin:
                ptype = "wx";
                payType = 1;
                img_weixin.setVisibility(View.VISIBLE);
                img_zhifubao.setVisibility(View.GONE);
                img_xiankebi.setVisibility(View.GONE);
                break;
            case R.id.zhifubao:
                ptype = "zfb";
                payType = 2;
                img_weixin.setVisibility(View.GONE);
                img_zhifubao.setVisibility(View.VISIBLE);
                img_xiankebi.setVisibility(View.GONE);
                break;
            case R.id.xiankebi:
                // Coin payment can be chosen only after the balance reply has arrived, when a pay
                // password is set and the balance covers the payable amount. format strips the ￥,
                // so "￥55" compares as 55. If a check fails, the previous method stays selected.
                if (infob != null) {
                    if ("Y".equals(infob.getHasPayPwd())) {
                        String pp = price.getText().toString().trim();
                        if (pp != null) {
                            if (Double.parseDouble(amount) >= Double.parseDouble(format(pp))) {
                                ptype = "XKCOIN";
                                payType = 3;
                                img_weixin.setVisibility(View.GONE);
                                img_zhifubao.setVisibility(View.GONE);
                                img_xiankebi.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.toast(this, "余额不足");
                            }
                        }
                    } else {
                        ToastUtil.toast(this, "未设置支付密码");
                    }
                }
                break;
            case R.id.pay:
                // infos is set only by reply 18, so no order can be submitted before an address
                // has loaded.
                if (infos != null) {
                    // Coin payment does not submit here; the password dialog's payfor button does
                    // it.
                    if (payType == 3) {
                        getdialog();
                    } else {
                        // The coupon id goes with the order only when one was picked, and "6" is
                        // passed as a fixed argument. Disabling the button blocks a second
                        // submission while the payment reply is pending.
                        if (id != null && !id.equals("")) {
                            finishOnStop = 0;
                            manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", info.getId(), info.getItemnum(),
                                    id, ptype, payType,null);
                            pays.setClickable(false);
                        } else {
                            finishOnStop = 0;
                            manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", info.getId(), info.getItemnum(),
                                    null, ptype, payType,null);
                            pays.setClickable(false);
                        }
                    }
                } else {
                    ToastUtil.toast(this, "请添加邮寄地址");
                }
                break;
            case R.id.back:
                finish();
                break;
            // Keeping the screen open means onStart runs on return and reloads the chosen address.
            case R.id.manger:
                Intent intent = new Intent(QuanGouYouQueOrderActivity.this, DiZhiManagerActivity.class);
                finishOnStop = 1;
                startActivity(intent);
                break;
            case R.id.youhuijuan:
                if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
                    String shangpin = shuliang.getText().toString().trim();
                    // The picker opens unless reply 1 reported no usable coupon. It receives sum,
                    // the subtotal without shipping, which reply 18 set.
                    if (!shangpin.equals("无可用")) {
                        Intent intent1 = new Intent(QuanGouYouQueOrderActivity.this, MyChangeYouHuiJActivity.class);
                        intent1.putExtra("price", sum.doubleValue());
                        finishOnStop = 1;
                        startActivityForResult(intent1, 0);
                    }
                }
                break;
        }
    }

    /**
     * Returns 0 for a total weight of 0 and feedefault when the total is within the included
     * weight; with weight 1000 and a total of 800 that is just feedefault.
     */
    public int peisong(int Totalweight) {
        int fee = 0;
        if (Totalweight != 0) {
            if (weight >= Totalweight) {
                fee = feedefault;
            } else {
                if (Totalweight > weight) {
                    // Beyond the included weight, feeadd is charged per started 500 over it: weight
                    // 1000, Totalweight 2000, feedefault 10, feeadd 5 gives 10 + (1000 / 500) * 5
                    // = 20.
                    fee = feedefault + ((Totalweight - weight) / 500) * feeadd;
                    // A remainder counts as one more unit: an excess of 1200 is 2 full units plus
                    // 200, so 3 units, and feedefault 10 with feeadd 5 gives 25.
                    if ((Totalweight - weight) % 500 > 0) {
                        fee += feeadd;
                    }
                }
            }
        }
        return fee;
    }

    /**
     * Created while the activity is built on the main thread, so every message, including the one
     * posted from the Alipay thread, is handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 coupon list, 2 WeChat prepay data, 3 Alipay order string, 4
            // purchase done, 9 Alipay result, 11 balance, 18 address and shipping rules, 20 open
            // the password dialog.
            switch (msg.what) {
                case 1:
                    String data3 = msg.getData().getString("data");
                    List<YouHuiInfo> infos2 = new ArrayList<>();
                    List<YouHuiInfo> infos1 = new ArrayList<>();
                    if (data3 != null && !data3.equals("")) {
                        infos2 = JSONArray.parseArray(data3, YouHuiInfo.class);
                        if (infos2 != null) {    //将达到条件的优惠卷保存到集合中
                            for (int i = 0; i < infos2.size(); i++) {
                                // A coupon counts only when the subtotal is strictly above its
                                // limitamount; a subtotal of 50 excludes a coupon limited at 50.
                                // Only the count is shown here, and the picker does the actual
                                // choosing.
                                if (sum.doubleValue() > Double.parseDouble(infos2.get(i).getLimitamount())) {
                                    infos1.add(infos2.get(i));
                                }
                            }
                            // When the reply is empty, the count text is left unchanged.
                            if (infos1.size() > 0) {     //将指定限额的优惠卷的数量放进显示框
                                shuliang.setText(infos1.size() + "张可用");
                            } else {
                                shuliang.setText("无可用");
                            }
                        }
                    }
                    break;
                case 2:
                    String data1 = msg.getData().getString("data");
                    if (data1 != null && !data1.equals("")) {
                        // The prepay fields are stored first because pay() reads them from the
                        // field.
                        wechatPayInfo = JSONObject.parseObject(data1, WxInfo.class);
                        pay();
                    }
                    break;
                case 3:
                    // The Alipay order string arrives under "datas", not "data".
                    String datas = msg.getData().getString("datas");
                    if (datas != null && !datas.equals("")) {
                        payb(datas);
                    }
                    break;
                case 4:
                    ToastUtil.toast(QuanGouYouQueOrderActivity.this, "购买成功");
                    finish();
                    break;

                case 11:
                    String dat = msg.getData().getString("data");
                    if (dat != null && !dat.equals("")) {
                        // The balance is shown and also kept in amount for the coin check in
                        // onClick.
                        infob = JSONObject.parseObject(dat, XianKeBiInfo.class);
                        if (infob != null) {
                            shengyu.setText("(剩余" + infob.getXkAmount() + ")");
                            amount = infob.getXkAmount();
                        }
                    }
                    break;

                case 18:
                    String data = msg.getData().getString("data");
                    if (data != null && !data.equals("")) {
                        // This local info hides the product field, which is why the product is
                        // reached through QuanGouYouQueOrderActivity.this.info below.
                        QuanGuoInfo info = JSONObject.parseObject(data, QuanGuoInfo.class);
                        if (info.getBuyerAddress() != null && !info.getBuyerAddress().equals("")) {
                            // The address is itself a JSON string inside the reply and is parsed a
                            // second time. If it is empty, infos keeps its previous value.
                            infos = JSONObject.parseObject(info.getBuyerAddress(), AddressInfo.class);
                            if (infos.getName() != null && !infos.getName().equals("")) {
                                name.setText("收货人：" + infos.getName());
                            } else {
                                name.setText("收货人：");
                            }
                            if (infos.getPhone() != null && !infos.getPhone().equals("")) {
                                phone.setText("联系电话：" + infos.getPhone());
                            } else {
                                phone.setText("联系电话：");
                            }
                            if (infos.getAddressdetall() != null && !infos.getAddressdetall().equals("")) {
                                dizhi.setText(format(infos.getAddressdetall()));
                            } else {
                                dizhi.setText("");
                            }

                            // A missing fee keeps the value from the previous reply, or 0 on the
                            // first one.
                            if (info.getFeeAdd() != null && !info.getFeeAdd().equals("")) {
                                feeadd = Integer.parseInt(info.getFeeAdd());
                            }
                            if (info.getFeeDefault() != null && !info.getFeeDefault().equals("")) {
                                feedefault = Integer.parseInt(info.getFeeDefault());
                            }

                            weight = info.getWeightDefault();
                            if (QuanGouYouQueOrderActivity.this.info.getSellprice() != null && !QuanGouYouQueOrderActivity.this.info.getSellprice().equals("")) {
                                sprice.setText("￥" + QuanGouYouQueOrderActivity.this.info.getSellprice() + "/份");
                                if (QuanGouYouQueOrderActivity.this.info.getWeight() != null && !QuanGouYouQueOrderActivity.this.info.getWeight().equals("")) {
                                    // Total weight is unit weight × itemnum; 500 × 3 = 1500 is
                                    // what peisong receives.
                                    shippingFee = peisong(Integer.parseInt(QuanGouYouQueOrderActivity.this.info.getWeight()) * Integer.parseInt(QuanGouYouQueOrderActivity.this.info.getItemnum()));
                                    pei_fei.setText("￥" + shippingFee);
                                    sum = new BigDecimal(QuanGouYouQueOrderActivity.this.info.getSellprice()).multiply(new BigDecimal(QuanGouYouQueOrderActivity.this.info.getItemnum()));
                                    BigDecimal sum1 = new BigDecimal(QuanGouYouQueOrderActivity.this.info.getSellprice()).multiply(new BigDecimal(QuanGouYouQueOrderActivity.this.info.getItemnum())).add(new BigDecimal(shippingFee + ""));
                                    allprice.setText("￥" + sum1);
                                    // Subtracting youhuiValue keeps a coupon chosen earlier off
                                    // the payable amount: subtotal 50, shipping 10 and coupon 5
                                    // show 60 and 55.
                                    price.setText("￥" + sum1.subtract(youhuiValue));
                                    if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
                                        // Coupons are requested only after sum is set, because
                                        // reply 1 compares each limit against it.
                                        manger.getCoupons(saveUserId.getUserId()[6], "1", 1);
                                    }
                                } else {
                                    // Without a product weight, no shipping is added to either
                                    // total and shippingFee keeps its old value.
                                    sum = new BigDecimal(QuanGouYouQueOrderActivity.this.info.getSellprice()).multiply(new BigDecimal(QuanGouYouQueOrderActivity.this.info.getItemnum()));
                                    allprice.setText("￥" + String.valueOf(sum));
                                    price.setText("￥" + String.valueOf(sum.subtract(youhuiValue)));
                                    if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
                                        manger.getCoupons(saveUserId.getUserId()[6], "1", 1);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 20:
                    getdialog();
                    break;
                case SDK_PAY_FLAG:
                    // "9000" is Alipay's success status; Pay_Or_Not shows the outcome either way.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Pay_Or_Not receives the method and a success flag, and this screen then
                    // closes.
                    Intent result = new Intent(QuanGouYouQueOrderActivity.this, Pay_Or_Not.class);
                    result.putExtra("payWay", ptype);
                    result.putExtra("payOrNot", TextUtils.equals(payResult.getResultStatus(), "9000"));
                    startActivity(result);
                    finish();
                    break;
            }
        }
    };
    /**
     * A compile-time constant, so it can serve as a switch case and match what payb posts.
     */
    private static final int SDK_PAY_FLAG = 9;

    //调支付宝的方法
    public void payb(final String orderinfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map
        // comes back through the handler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(QuanGouYouQueOrderActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderinfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //调微信预支付的方法
    public void pay() {
        // The request is built from the prepay reply with the fixed package value "Sign=WXPay".
        // sendReq passes it to WeChat, and because finishOnStop was set to 0 on submit, this
        // screen closes once it is hidden.
        PayReq req = new PayReq();
        req.appId = wechatPayInfo.getAppid();
        req.partnerId = wechatPayInfo.getPartnerid();
        req.prepayId = wechatPayInfo.getPrepayid();
        req.nonceStr = wechatPayInfo.getNoncestr();
        req.timeStamp = wechatPayInfo.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = wechatPayInfo.getSign();
        req.extData = "app data";
        api.sendReq(req);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a submitted order closes the screen here; the address manager, coupon picker and
        // password reset return to it intact.
        if (finishOnStop == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //密码键盘
    private ImageView back, payfor;
    private Dialog dialog1;
    private ImageView forgetpass;
    /**
     * Each call builds a fresh dialog and views, and clears password so an earlier entry cannot be
     * reused.
     */
    public void getdialog() {
        password = null;
        View view = LayoutInflater.from(this).inflate(R.layout.item_mima, null);
        back = (ImageView) view.findViewById(R.id.back);
        payfor = (ImageView) view.findViewById(R.id.payfor);
        forgetpass = (ImageView) view.findViewById(R.id.forgetpass);
        TextView jiage = (TextView) view.findViewById(R.id.price);
        final ItemPasswordLayout pass = (ItemPasswordLayout) view.findViewById(R.id.pass);
        //获取密码
        pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The password is taken only once every digit is entered; until then payfor
                // ignores taps.
                password = pass.getStrPassword();
            }
        });
        dialog1 = new Dialog(this, R.style.DialogTheme);
        Window window1 = dialog1.getWindow();
        WindowManager m = window1.getWindowManager();
        window1.setGravity(Gravity.CENTER_HORIZONTAL);// 此处可以设置dialog显示的位置
        WindowManager.LayoutParams p = window1.getAttributes(); // 获取对话框当前的参数值
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        // Setting the width to the display width makes the dialog span the screen.
        p.width = d.getWidth(); // 宽度设置为屏幕
        window1.setAttributes(p);
        dialog1.setContentView(view);
        dialog1.show();

        // The amount shown is copied from the price text at the moment the dialog opens.
        String pp = price.getText().toString().trim();
        jiage.setText(pp);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        payfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (password == null) {
                    return;
                }
                // The password bytes are encrypted with publicKey and Base64-encoded, and only
                // that encoded form is passed to submitOrder.
                byte[] daa = password.getBytes();
                byte[] dd = RSAUtils.encryptByPublicKey(daa,publicKey);
                if (id != null && !id.equals("")) {
                    finishOnStop = 0;
                    // An exception is printed and the flow goes on: the button is still disabled
                    // and the dialog dismissed.
                    try {
                        manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", info.getId(), info.getItemnum(),
                                id, ptype, payType, RSAUtils.encryptBase64(dd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pays.setClickable(false);
                } else {
                    finishOnStop = 0;
                    try {
                        manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", info.getId(), info.getItemnum(),
                                null, ptype, payType, RSAUtils.encryptBase64(dd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pays.setClickable(false);
                }
                dialog1.dismiss();
            }
        });
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuanGouYouQueOrderActivity.this,ChangePaymentPassWordActivity.class);
                // Keeping finishOnStop at 1 lets the user reset the password and come back to the
                // same checkout.
                finishOnStop=1;
                startActivity(intent);
            }
        });
    }
    /**
     * Base64 key text used only by the payfor handler to encrypt the pay password.
     */
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
    //返回一个去掉特殊字符的字符串
    public String format(String a) {
        // Every character in this class is removed wherever it appears, including the space, so
        // "￥53.5" becomes "53.5" and an address loses its spaces.
        String regexp = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥¥%……& *（）——+|{}【】‘；：”“’。，、？|-]";
        // Used both to strip the currency sign before parsing price text and to clean the address
        // shown.
        String b = a.replaceAll(regexp, "");
        return b;
    }
}
