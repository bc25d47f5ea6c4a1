/*
 * Shows the order screen for joining a group buy of one product and submits that order, paid by
 * WeChat, Alipay or an in-app coin balance. onCreate reads the product from the intent, and init
 * prices it. onStart asks HttpManger for the buyer's address and coin balance, and every reply
 * comes back to the handler as a numbered Message. The address reply fills in the pickup point,
 * and the delivery reply then adjusts the fee and totals. Pressing pay submits the order (coin
 * payments go through a password dialog first), and the payment replies hand off to the WeChat or
 * Alipay SDK before the result screen opens.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Entity.AddressInfo;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.LocationInfo;
import com.example.Entity.MerchantInfo;
import com.example.Entity.WxInfo;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.been.QuanGuoInfo;
import com.example.been.XianKeBiInfo;
import com.example.songxianke.GroupFlowStepActivity;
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
import java.util.Map;

/**
 * 我要参团订单页面
 */
public class MyCanGroupOrderActivity extends Activity {
    @ViewInject(R.id.m_name)
    TextView m_name;
    @ViewInject(R.id.adress)
    TextView adress;
    @ViewInject(R.id.p_name)
    TextView p_name;
    @ViewInject(R.id.sprice)
    TextView sprice;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.oldprice)
    TextView oldprice;
    @ViewInject(R.id.oldprices)
    TextView oldprices;
    @ViewInject(R.id.shuliang)
    TextView shuliang;
    @ViewInject(R.id.zongjia)
    TextView zongjia;
    @ViewInject(R.id.peifei)
    TextView peifei;
    //鲜客币支付选中标识
    @ViewInject(R.id.img_xiankebi)
    ImageView img_xiankebi;
    //微信支付选中标识
    @ViewInject(R.id.img_weixin)
    ImageView img_weixin;
    //支付宝支付选中标识
    @ViewInject(R.id.img_zhifubao)
    ImageView img_zhifubao;
    @ViewInject(R.id.shengyu)
    TextView shengyu;
    @ViewInject(R.id.pay)
    Button pays;
    private LocationInfo info;//配送信息
    /**
     * Payment code sent with the order, kept in step with aa: "wx" pairs with 1, "zfb" with 2 and
     * "XKCOIN" with 3. Both start on WeChat.
     */
    private String payWay = "wx";
    private WxInfo wechatPayInfo;
    /**
     * Coin balance and pay-password flag from message 11. It stays null until that reply arrives,
     * and the coin option does nothing while it is null.
     */
    private XianKeBiInfo infob;
    /**
     * Merchant parsed in message 18. The pay button submits nothing until it is set and has a
     * non-empty id.
     */
    private MerchantInfo info1;//提货点商户信息
    private AllFruitInfo info3;
    private HttpManger manger;
    private SaveUserId saveUserId;
    /**
     * Item price as a BigDecimal, so sums keep exact decimal scale rather than double rounding.
     */
    private BigDecimal sum;
    /**
     * Market price minus sell price, plus the delivery fee when message 8 waives it.
     */
    private BigDecimal youhui;
    /**
     * Numeric payment kind passed to submitOrder alongside payWay. The value 3 sends the pay
     * button to the password dialog instead of submitting directly.
     */
    public int aa = 1;
    /**
     * Coin balance as the server's string. The coin option parses it with Double.parseDouble.
     */
    private String amount;
    /**
     * Buyer address from message 18. Its userpin picks the display branch there and also in
     * message 8, so message 8 needs this set first.
     */
    private AddressInfo infos;
    private IWXAPI api;
    /**
     * Set only when the password layout reports complete input. getdialog resets it, so a password
     * typed in an earlier dialog is never resent.
     */
    private String payPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycangrouporder);
        ViewUtils.inject(this);
        // The WeChat API is created and registered here, before pay() can run, because sendReq
        // goes through this instance.
        api = WXAPIFactory.createWXAPI(MyCanGroupOrderActivity.this, "YOUR_WECHAT_APP_ID");//微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // HttpManger gets the handler, so every network reply below comes back as a Message on the
        // thread that created the handler.
        manger = new HttpManger(handler, MyCanGroupOrderActivity.this);
        Intent intent = getIntent();
        if (intent != null) {
            info3 = (AllFruitInfo) intent.getSerializableExtra("info");
            if (info3.getProductname() != null && !info3.getProductname().equals("")) {
                p_name.setText(info3.getProductname());
            }
            if (info3.getSellprice() != null && !info3.getSellprice().equals("")) {
                sprice.setText("￥" + info3.getSellprice() + "/份");
            }
            if (info3.getMarketprice() != null && !info3.getMarketprice().equals("")) {
                oldprices.setText("市场价：￥" + info3.getMarketprice() + "/份");
            }
        }
        init();
    }
    /**
     * onStop reads this value and finishes the screen only when it is 2, which the non-coin submit
     * sets. The navigation clicks set 0 or 1, so the screen survives leaving for those screens.
     */
    private int returnState = 1;

    /**
     * Sets the opening totals before any delivery data exists. The sell and market prices must be
     * numeric strings, since new BigDecimal throws NumberFormatException on null or empty text.
     * For example, a sell price of "9.90" and a market price of "12.00" show ￥9.90 and a saving of
     * 2.10.
     */
    public void init() {
        sum = new BigDecimal("0");
        youhui = new BigDecimal("0");
        sum = sum.add(new BigDecimal(info3.getSellprice()));
        youhui = youhui.add(new BigDecimal(info3.getMarketprice()).subtract(new BigDecimal(info3.getSellprice())));
        zongjia.setText("￥" + sum);
        price.setText("￥" + sum);
        oldprice.setText("(已优惠" + youhui + ")");
    }

    /**
     * Dispatches every server reply and the Alipay result by msg.what. Most cases read a JSON
     * string from the Bundle under "data", case 3 reads it under "datas", and case 9 takes a Map
     * from msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Delivery reply: parses the delivery fee and free-delivery threshold, then
                // rewrites the total, fee and saving labels.
                case 8:
                    String dataa = msg.getData().getString("data");
                    if (dataa != null && !dataa.equals("")) {
                        info = JSONObject.parseObject(dataa, LocationInfo.class);
                        BigDecimal selivery = info.getDeliveryAmount();
                        // The fee logic applies only when userpin is "2". Any other userpin shows
                        // a zero fee and the plain price, whatever the threshold.
                        if (infos.getUserpin().equals("2")) {
                            // The fraction is kept on both sides. A sum of 19.90 against 20 is
                            // below it, so the fee is charged. A sum of 20.50 is not, so delivery is free.
                            if (sum.doubleValue() >= info.getSubtractAmount().doubleValue()) {
                                youhui = youhui.add(selivery);
                                //实际优惠
                                BigDecimal youhui1 = new BigDecimal(info3.getMarketprice()).subtract(new BigDecimal(info3.getSellprice())).add(selivery);
                                oldprice.setText("(已优惠: " + youhui1 + ")");
                                zongjia.setText("￥" + String.valueOf(sum));
                                peifei.setText("￥0");
                                price.setText("¥" + String.valueOf(sum));
                            } else {
                                //实际优惠
                                BigDecimal youhui1 = new BigDecimal(info3.getMarketprice()).subtract(new BigDecimal(info3.getSellprice()));
                                // Below the threshold the fee is added to the total, but sum
                                // itself is left unchanged. So the total is 19.90 + 5.00 = 24.90,
                                // while the saving excludes the fee.
                                zongjia.setText("￥" + sum.add(selivery));
                                peifei.setText("￥" + selivery);
                                price.setText("¥" + sum.add(selivery));
                                oldprice.setText("(已优惠: " + youhui1 + ")");
                            }
                        } else {
                            BigDecimal youhui1 = new BigDecimal(info3.getMarketprice()).subtract(new BigDecimal(info3.getSellprice()));
                            zongjia.setText("￥" + String.valueOf(sum));
                            price.setText("¥" + String.valueOf(sum));
                            peifei.setText("￥0");
                            oldprice.setText("(已优惠: " + youhui1 + ")");
                        }

                    }
                    break;
                // Alipay order string from the server; payb hands it to the Alipay SDK.
                case 3:
                    String datas = msg.getData().getString("datas");
                    if (datas != null && !datas.equals("")) {
                        payb(datas);
                    }
                    break;
                // Coin balance reply: shows the remaining balance and keeps the amount string for
                // the coin option's comparison.
                case 11:
                    String dat = msg.getData().getString("data");
                    if (dat != null && !dat.equals("")) {
                        infob = JSONObject.parseObject(dat, XianKeBiInfo.class);
                        if (infob != null) {
                            shengyu.setText("(剩余" + infob.getXkAmount() + ")");
                            amount = infob.getXkAmount();
                        }
                    }
                    break;
                // Address reply: buyerAddress and merchant arrive as nested JSON strings and are
                // parsed in two steps.
                case 18:
                    String data4 = msg.getData().getString("data");
                    if (data4 != null && !data4.equals("")) {
                        QuanGuoInfo info2 = JSONObject.parseObject(data4, QuanGuoInfo.class);
                        if (info2.getBuyerAddress() != null && !info2.getBuyerAddress().equals("")) {
                            infos = JSONObject.parseObject(info2.getBuyerAddress(), AddressInfo.class);
                            if (infos.getUserpin() != null && !infos.getUserpin().equals("")) {
                                // When userpin is "2", the pickup text comes from the buyer
                                // address. Otherwise it comes from the merchant's name and
                                // address. Both branches call getMerchant with the merchant id,
                                // which is what sets info1 for the pay button.
                                if (infos.getUserpin().equals("2")) {
                                    if (infos.getAddressname() != null && !infos.getAddressname().equals("")) {
                                        m_name.setText("提货点：" + infos.getAddressname());
                                    } else {
                                        m_name.setText("提货点：");
                                    }
                                    if (infos.getAddressdetall() != null && !infos.getAddressdetall().equals("")) {
                                        adress.setText("具体地址：" + infos.getAddressdetall());
                                    } else {
                                        adress.setText("具体地址：");
                                    }
                                    if (info2.getMerchant() != null && !info2.getMerchant().equals("")) {
                                        info1 = JSONObject.parseObject(info2.getMerchant(), MerchantInfo.class);
                                        if (info1.getId() != null && !info1.getId().equals("")) {
                                            manger.getMerchant(info1.getId());
                                        }
                                    }
                                } else {
                                    if (info2.getMerchant() != null && !info2.getMerchant().equals("")) {
                                        info1 = JSONObject.parseObject(info2.getMerchant(), MerchantInfo.class);
                                        if (info1.getId() != null && !info1.getId().equals("")) {
                                            manger.getMerchant(info1.getId());
                                        }
                                        if (info1.getMerchantname() != null && !info1.getMerchantname().equals("")) {
                                            m_name.setText("提货点：" + info1.getMerchantname());
                                        } else {
                                            m_name.setText("提货点：");
                                        }
                                        if (info1.getAddress() != null && !info1.getAddress().equals("")) {
                                            adress.setText("具体地址：" + info1.getAddress());
                                        } else {
                                            adress.setText("具体地址：");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Cases 4 and 20 only close the screen or open the password dialog, with no
                // payload read.
                case 4:
                    finish();
                    break;
                case 20:
                    getdialog();
                    break;
                // WeChat prepay reply: pay() reads wechatPayInfo, so it must be parsed before that
                // call.
                case 2:
                    String data = msg.getData().getString("data");
                    if (data != null && !data.equals("")) {
                        wechatPayInfo = JSONObject.parseObject(data, WxInfo.class);
                        pay();
                    }
                    break;
                // Alipay result posted by payb's worker thread. Success and failure both open
                // Pay_Or_Not with payWay and a boolean payOrNot, then close this screen.
                case 9:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MyCanGroupOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(MyCanGroupOrderActivity.this, Pay_Or_Not.class);
                        intent1.putExtra("payWay", payWay);
                        intent1.putExtra("payOrNot", true);
                        startActivity(intent1);
                        finish();
                    } else {
                        Intent intent2 = new Intent(MyCanGroupOrderActivity.this, Pay_Or_Not.class);
                        intent2.putExtra("payWay", payWay);
                        intent2.putExtra("payOrNot", false);
                        startActivity(intent2);
                        finish();
                        Toast.makeText(MyCanGroupOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Runs each time the screen becomes visible, so the address and balance are fetched again
     * after returning from another screen. Slot 6 of the stored user array is the id sent, and
     * nothing is requested while it is empty.
     */
    @Override
    protected void onStart() {
        super.onStart();
        saveUserId = new SaveUserId(this);
        if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
            manger.getAdress(saveUserId.getUserId()[6], null);
            manger.getxiankebi(saveUserId.getUserId()[6]);
        }
    }

    @OnClick({R.id.back, R.id.pay, R.id.xiankebi, R.id.zhifubao, R.id.weixin, R.id.tihuodian, R.id.liucheng})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.liucheng:
                Intent intent1 = new Intent(MyCanGroupOrderActivity.this, GroupFlowStepActivity.class);
                // returnState 0 keeps onStop from finishing this screen while the flow screen is
                // open.
                returnState = 0;
                startActivity(intent1);
                break;
            case R.id.weixin:
                // Each payment choice sets aa and payWay together and shows only its own check
                // mark, so exactly one option is marked.
                aa = 1;
                payWay = "wx";
                img_weixin.setVisibility(View.VISIBLE);
                img_zhifubao.setVisibility(View.GONE);
                img_xiankebi.setVisibility(View.GONE);
                break;
            case R.id.tihuodian:
                Intent intent = new Intent(this, LocationsActivity.class);
                returnState = 0;
                startActivity(intent);
                break;
            case R.id.zhifubao:
                aa = 2;
                payWay = "zfb";
                img_weixin.setVisibility(View.GONE);
                img_zhifubao.setVisibility(View.VISIBLE);
                img_xiankebi.setVisibility(View.GONE);
                break;
            case R.id.xiankebi:
                // The coin option is accepted only when the balance is loaded, a pay password
                // exists ("Y") and the balance covers the shown price. If infob is null, the tap
                // is ignored.
                String pp = price.getText().toString().trim();
                if (infob != null) {
                    if ("Y".equals(infob.getHasPayPwd())) {
                        if (pp != null) {
                            // format strips the currency sign before parsing. For a balance of
                            // "30.00" and a price of "¥20.50", the check 30.0 >= 20.5 passes and
                            // coin payment is selected.
                            if (Double.parseDouble(amount) >= Double.parseDouble(format(pp))) {
                                aa = 3;
                                payWay = "XKCOIN";
                                img_weixin.setVisibility(View.GONE);
                                img_zhifubao.setVisibility(View.GONE);
                                img_xiankebi.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.toast(this, "余额不足，请选择其它支付方式或进行充值");
                            }
                        }
                    } else {
                        ToastUtil.toast(this, "未设置支付密码");
                    }
                }
                break;
            case R.id.pay:
                // Submits only when a user id and merchant are loaded. The "choose pickup point"
                // toast appears only when the merchant exists but its id is empty; a null merchant
                // makes the tap do nothing.
                if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("") && info1 != null) {
                    if (info1.getId() != null && !info1.getId().equals("")) {
                        if (aa == 3) {
                            getdialog();
                        } else {
                            //下单
                            returnState = 2;
                            // Arguments are the user id from slot 6, slot 1, the fixed "6", the
                            // product id and item count, an empty string, payWay, aa and a null
                            // password. The button is then disabled so a second tap cannot submit
                            // a second order.
                            manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", info3.getId(), info3.getItemnum(), "", payWay, aa, null);
                            pays.setClickable(false);
                        }
                    } else {
                        ToastUtil.toast(this, "请选择提货点");
                    }
                }
                break;
        }
    }

    /**
     * Builds the WeChat pay request from the server-signed prepay fields. Only packageValue and
     * extData are fixed literals here.
     */
    public void pay() {
        PayReq req = new PayReq();
        req.appId = wechatPayInfo.getAppid();
        req.partnerId = wechatPayInfo.getPartnerid();
        req.prepayId = wechatPayInfo.getPrepayid();
        req.nonceStr = wechatPayInfo.getNoncestr();
        req.timeStamp = wechatPayInfo.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = wechatPayInfo.getSign();
        req.extData = "app data"; // optional
        api.sendReq(req);
    }

    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The
     * result map is posted back as message 9 so the UI work happens on the handler's thread.
     */
    public void payb(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyCanGroupOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 9;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调起支付宝支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Password dialog for coin payment, opened by the pay button when aa is 3 and by message 20.
     * The order is submitted from this dialog's confirm button rather than from the pay button.
     */
    public void getdialog() {
        // 自定义对话框
        payPassword = null;
        View view = LayoutInflater.from(this).inflate(R.layout.item_mima, null);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        ImageView payfor = (ImageView) view.findViewById(R.id.payfor);
        ImageView forgetpass = (ImageView) view.findViewById(R.id.forgetpass);
        TextView jiage = (TextView) view.findViewById(R.id.price);
        ItemPasswordLayout pass = (ItemPasswordLayout) view.findViewById(R.id.pass);
        pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                payPassword = pass.getStrPassword();
            }
        });
        final Dialog dialog1 = new Dialog(this, R.style.DialogTheme);
        Window window1 = dialog1.getWindow();
        WindowManager windowManager1 = window1.getWindowManager();
        window1.setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams attributes = window1.getAttributes();
        Display display1 = windowManager1.getDefaultDisplay();
        // The dialog window is widened to the full display width.
        attributes.width = display1.getWidth();
        window1.setAttributes(attributes);
        dialog1.setContentView(view);
        dialog1.show();
        // Shows the same total text the price label holds, including any delivery fee set by
        // message 8.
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

                // Confirm taps are ignored until the password layout has reported a complete
                // entry.
                if (payPassword == null) {
                    return;
                }
                byte[] daa = payPassword.getBytes();
                // The password bytes are RSA-encrypted with publicKey, then Base64-encoded by
                // RSAUtils, and sent as the last submitOrder argument. This path does not set
                // returnState to 2, so onStop will not close the screen.
                byte[] dd = RSAUtils.encryptByPublicKey(daa, publicKey);
                try {
                    manger.submitOrder(saveUserId.getUserId()[6], saveUserId.getUserId()[1], "6", info3.getId(), info3.getItemnum(), "", payWay, aa, RSAUtils.encryptBase64(dd));
                    pays.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pays.setClickable(false);
                dialog1.dismiss();
            }
        });

        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCanGroupOrderActivity.this, ChangePaymentPassWordActivity.class);
                // returnState 1 keeps the screen alive while the change-password screen is shown.
                returnState = 1;
                startActivity(intent);
            }
        });
    }

    /**
     * Removes ASCII and full-width punctuation, currency signs, spaces and hyphens from the price
     * text so it can be parsed as a number. For example, "¥20.50" becomes "20.50" and "￥9.90"
     * becomes "9.90"; the decimal point is kept.
     */
    public String format(String s) {
        String str = s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥¥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        return str;
    }

    /**
     * Base64 RSA public key passed to RSAUtils.encryptByPublicKey for the pay password.
     */
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the screen once a WeChat or Alipay order has been submitted and the payment app
        // covers it. The result screen is opened separately by message 9.
        if (returnState == 2) {
            finish();
        }
    }
}
