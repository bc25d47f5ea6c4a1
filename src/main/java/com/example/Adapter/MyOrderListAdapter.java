/*
 * Binds a list of order records to list rows and drives payment, deletion, merchant calls and the
 * detail view from buttons on each row. The constructor wires an HttpManger to the inner handler,
 * and replies come back on that handler as messages keyed by what-codes. Those messages parse JSON
 * and then launch WeChat pay, launch Alipay on a background thread, open a phone dialog or update
 * the list. A tapped row records its position in selectedPosition and its id in ids, so the
 * success cases act on whatever was recorded last. tradeAmount, amount and infob are shared by all
 * rows and dialogs, so the coin-balance check and the password dialog use the most recently stored
 * values.
 */
package com.example.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.Biz.DialogAll;
import com.example.Entity.AdressInfo;
import com.example.Entity.MerchantInfo;
import com.example.Entity.MyOrderInfo;
import com.example.Entity.WxInfo;
import com.example.Listener.KeFuListener;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.ChangePaymentPassWordActivity;
import com.example.been.XianKeBiInfo;
import com.example.songxianke.MyOrderDetailsActivity;
import com.example.songxianke.R;
import com.example.xrecycler_view.ItemPasswordLayout;
import com.example.zhifubao.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的订单适配器
 */
public class MyOrderListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<MyOrderInfo> list;
    private Context context;
    private WxInfo wechatPayInfo;
    /**
     * Tab mode fixed for the adapter's life; values 1, 2 and 3 decide in getView which buttons
     * show and which time is printed.
     */
    private int orderState;
    private XianKeBiInfo infob;
    private SaveUserId saveUserId;
    /**
     * Overwritten by every bound row whose type is not 12 and by each pay tap, so it holds the
     * latest such amount, not necessarily the visible row's.
     */
    private String tradeAmount;
    private String telephone;
    /**
     * Coin balance as text, filled by handler case 11; until then it is null, which setzhifu shows
     * as an empty figure.
     */
    private String amount;
    /**
     * Set only when the password layout reports completed input; reset to null each time getdialog
     * opens.
     */
    private String password;


    /**
     * The balance request fires right away; handler already exists by then because field
     * initializers run before the constructor body.
     */
    public MyOrderListAdapter(Context context, List<MyOrderInfo> list, int orderState) {
        this.list = list;
        this.context = context;
        this.orderState = orderState;
        inflater = LayoutInflater.from(context);
        manger = new HttpManger(handler, context);
        // The same app id string is used to create and to register the WeChat API handle that
        // pay() sends through.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        saveUserId = new SaveUserId(context);
        manger.getxiankebi(saveUserId.getUserId()[6]);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // A recycled row reuses the holder stored in its tag; only new rows inflate the layout and
        // look up views.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.adpter_orderlist, null);
            hodler.gopay = (Button) convertView.findViewById(R.id.gopay);
            hodler.lainxikefu = (Button) convertView.findViewById(R.id.lainxikefu);
            hodler.lianxidianmian = (Button) convertView.findViewById(R.id.lianxidianmian);
            hodler.xiangqing = (Button) convertView.findViewById(R.id.xiangqing);
            hodler.num = (TextView) convertView.findViewById(R.id.num);
            hodler.time = (TextView) convertView.findViewById(R.id.time);
            hodler.type = (TextView) convertView.findViewById(R.id.type);
            hodler.price = (TextView) convertView.findViewById(R.id.price);
            hodler.view_num = convertView.findViewById(R.id.view_num);
            hodler.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        final MyOrderInfo info = list.get(position);
        // Type 12 orders show the total as points and leave tradeAmount alone; other types show
        // money and also overwrite tradeAmount, which the coin check later compares against.
        if (info.getTradeamount() != null && !info.getTradeamount().equals("")) {
            if (info.getType() == 12) {
                hodler.price.setText("合计积分" + info.getTradeamount()+"分");
            } else {
                hodler.price.setText("合计金额：" + info.getTradeamount()+"元");
                tradeAmount = info.getTradeamount();

            }

        }
        // The detail field is a JSON array string; only its first element is read, for the
        // delivery code and the pay time.
        if (info.getTradeextenddetailList() != null && !info.getTradeextenddetailList().equals("")) {
            List<AdressInfo> list = new ArrayList<>();
            list = JSONArray.parseArray(info.getTradeextenddetailList(), AdressInfo.class);
            // Codes 1 and 2 select the pickup and delivery labels, and any other non-empty code
            // gets the nationwide-post label. In state 1 the creation time is shown; otherwise it
            // is the first detail's pay time.
            if (list != null && !list.isEmpty()) {if (list.get(0).getDispatching() != null && !list.get(0).getDispatching().equals("")) {
                if (list.get(0).getDispatching().equals("1")) {
                    hodler.type.setText("提货方式：自提");
                } else if (list.get(0).getDispatching().equals("2")) {
                    hodler.type.setText("提货方式：配送");
                } else {
                    hodler.type.setText("提货方式：全国邮");
                }
            }
                if (orderState == 1) {
                    hodler.time.setText(GetStringFromLong(info.getCreatetime()));
                } else {
                    hodler.time.setText(GetStringFromLong(list.get(0).getPaytime()));
                }
            }
        }
        // State 1 shows the pay button and the unpaid label. States 2 and 3 hide it and show the
        // pick code, blank when absent, and state 3 also shows view_num. Any other state leaves
        // these views as the recycled row had them.
        switch (orderState) {
            case 1:
                hodler.gopay.setVisibility(View.VISIBLE);
                hodler.view_num.setVisibility(View.GONE);
                hodler.delete.setVisibility(View.GONE);
                hodler.num.setText("暂未支付");
                hodler.num.setTextColor(context.getResources().getColor(R.color.hongse));
                break;
            case 2:
                hodler.view_num.setVisibility(View.GONE);
                hodler.gopay.setVisibility(View.GONE);
                hodler.delete.setVisibility(View.GONE);
                hodler.num.setTextColor(Color.RED);
                if (info.getPickcode() != null && !info.getPickcode().equals("")) {
                    hodler.num.setText(info.getPickcode());
                } else {
                    hodler.num.setText("");
                }
                break;
            case 3:
                hodler.view_num.setVisibility(View.VISIBLE);
                hodler.gopay.setVisibility(View.GONE);
                hodler.delete.setVisibility(View.GONE);
                if (info.getPickcode() != null && !info.getPickcode().equals("")) {
                    hodler.num.setText(info.getPickcode());
                } else {
                    hodler.num.setText("");
                }
                break;
        }
        hodler.xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderDetailsActivity.class);
                // The detail screen receives the whole order record under key info and the tab
                // state under key aa.
                intent.putExtra("info", info);
                intent.putExtra("aa", orderState);
                context.startActivity(intent);
            }
        });
        hodler.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is recorded so handler case 3 can remove this row once deletion
                // succeeds.
                manger.deleteOrder(info.getId(), saveUserId.getUserId()[6]);
                selectedPosition = position;
            }
        });
        hodler.lainxikefu.setOnClickListener(new KeFuListener(context));
        hodler.lianxidianmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant phone is requested only when the order has a region id; case 8
                // parses the merchant reply and opens the call dialog.
                if (info.getRegionid() != null && !info.getRegionid().equals("")) {
                    manger.getphone(info.getRegionid());
                }
            }
        });
        hodler.gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row's amount is copied into tradeAmount before the chooser opens, because
                // the coin check and the password dialog read the field rather than the row. ids
                // and selectedPosition let cases 13 and 7 act on this order later.
                tradeAmount = info.getTradeamount();
                setzhifu(info.getId());
                ids=info.getId();
                selectedPosition = position;
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    class ViewHodler {
        Button gopay;
        Button lainxikefu, xiangqing, lianxidianmian;
        TextView num, time, type, price;
        View view_num;
        ImageView delete;
    }

    private HttpManger manger;
    private int selectedPosition;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 1 carries the WeChat prepay JSON, which is parsed into wechatPayInfo before
                // pay() reads it.
                case 1:
                    String data = msg.getData().getString("data");
                    if (null != data && !data.equals("")) {
                        wechatPayInfo = JSONObject.parseObject(data, WxInfo.class);
                        pay();
                    }
                    break;
                case 2:
                    // Case 2 reads its Alipay order string under the key datas, not data.
                    String date = msg.getData().getString("datas");
                    if (null != date && !date.equals("")) {
                        payb(date);
                    }
                    break;
                case 3:
                    // Cases 3 and 7 remove the row at selectedPosition, the last row whose delete
                    // or pay button was tapped.
                    list.remove(selectedPosition);
                    MyOrderListAdapter.this.notifyDataSetChanged();
                    ToastUtil.toast(context, "删除订单成功");
                    break;
                case 7:
                    ToastUtil.toast(context, "订单支付成功");
                    list.remove(selectedPosition);
                    MyOrderListAdapter.this.notifyDataSetChanged();
                    break;
                case 8:
                    String datas = msg.getData().getString("data");
                    if (null != datas && !datas.equals("")) {
                        // Only the merchant's contact number is kept, for setphone to show and
                        // dial.
                        MerchantInfo info = JSONObject.parseObject(datas, MerchantInfo.class);
                        telephone = info.getContactnumber();
                        setphone();
                    }
                    break;
                case 9:
                    // payb's worker thread posts the raw Alipay result map here; only the status
                    // picks the toast, and the row is not removed in this case.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 13:
                    // Opens the password dialog for the order saved in ids.
                    getdialog(ids);
                    break;
                case 11:
                    String da = msg.getData().getString("data");
                    if (null != da && !da.equals("")) {
                        // Stores the coin account: its balance goes to amount, and infob keeps the
                        // pay-password flag read in setzhifu.
                        infob = JSONObject.parseObject(da, XianKeBiInfo.class);
                        if (infob != null) {
                            amount = infob.getXkAmount();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Formats epoch milliseconds to minute precision in the default time zone, so 0 becomes
     * 1970-01-01 00:00 under UTC. A new formatter is built on every call, so none is shared
     * between callers.
     */
    public static String GetStringFromLong(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date(times);
        String sDateTime = sdf.format(dt);
        return sDateTime;
    }

    private IWXAPI api;

    public void pay() {
        // Copies the server's prepay fields into a PayReq; packageValue is the fixed value the
        // WeChat SDK takes for app payment. This must run only after case 1 has set wechatPayInfo.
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

    //----------------------------------支付
    private static final int SDK_PAY_FLAG = 9;

    /**
     * payV2 blocks until the user finishes in Alipay, so it runs on a new thread and its result is
     * posted to the handler instead of touching views. The context must be an Activity, or the
     * cast throws ClassCastException.
     */
    public void payb(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void setphone() {
        // The stored merchant number is the dialog title. Confirm dials it directly with
        // ACTION_CALL, which needs the CALL_PHONE permission, and cancel just closes the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_information_sex, null);
        TextView title = (TextView) view.findViewById(R.id.gender_title);
        title.setText(telephone);
        TextView text_ok = (TextView) view.findViewById(R.id.gender_gril);
        text_ok.setText("确定");
        TextView text_casel = (TextView) view.findViewById(R.id.gender_boy);
        text_casel.setText("取消");
        final DialogAll dialog = new DialogAll(context, 0, 0, view, R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Call_intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + telephone));
                context.startActivity(Call_intent);
                dialog.dismiss();
            }
        });
        text_casel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Order id of the last pay tap, used by case 13.
     */
    private String ids;

    /**
     * Chooser for the three payment paths. The Alipay (code 2) and WeChat (code 1) rows call onpay
     * directly with no password and close the chooser.
     */
    public void setzhifu(final String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_changpayfor, null);
        RelativeLayout zhifubao = (RelativeLayout) view.findViewById(R.id.zhifubao);
        RelativeLayout weixin = (RelativeLayout) view.findViewById(R.id.weixin);
        RelativeLayout xiankebi = (RelativeLayout) view.findViewById(R.id.xiankebi);
        ImageView quxiao = (ImageView) view.findViewById(R.id.back);
        //剩余鲜客币
        TextView shengyu = (TextView) view.findViewById(R.id.shengyu);
        shengyu.setText("￥" + (amount == null ? "" : amount));
        final DialogAll dialog = new DialogAll(context, 0, 0, view, R.style.DialogTheme);
        dialog.show();
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manger.onpay(id, "zfb", 2, null);
                dialog.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manger.onpay(id, "wx", 1, null);
                dialog.dismiss();
            }
        });
        xiankebi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the balance reply has not arrived, because infob is still
                // null.
                if (infob != null) {
                    if ("Y".equals(infob.getHasPayPwd())) {//判断是否设置了支付密码
                        // Both sides are parsed from text, so the comparison is numeric: balance
                        // 20.5 against 18 opens the password dialog. Balance 15 against 18 shows
                        // the insufficient-balance toast and keeps the chooser open.
                        if (Double.parseDouble(amount) >= Double.parseDouble(tradeAmount)) {//判断账户余额够用
                            getdialog(id);
                            dialog.dismiss();
                        } else {
                            ToastUtil.toast(context, "余额不足，请进行充值或选择其它支付方式");
                        }
                    } else {
                        ToastUtil.toast(context, "未设置支付密码");
                    }
                }
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * RSA public key used to encrypt the typed pay password before it is sent.
     */
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";

    public void getdialog(final String id) {
        // Any earlier password is cleared so that a value from a previous dialog is not sent
        // again.
        password = null;
        View view = LayoutInflater.from(context).inflate(R.layout.item_mima, null);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        ImageView payfor = (ImageView) view.findViewById(R.id.payfor);
        ImageView forgetpass = (ImageView) view.findViewById(R.id.forgetpass);
        TextView jiage = (TextView) view.findViewById(R.id.price);
        final ItemPasswordLayout pass = (ItemPasswordLayout) view.findViewById(R.id.pass);
        pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                password = pass.getStrPassword();
            }
        });
        // A plain Dialog stretched to the display width and centered horizontally, unlike the
        // DialogAll used for the other dialogs.
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        Window window = dialog.getWindow();
        WindowManager m = window.getWindowManager();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams par = window.getAttributes();
        Display d = m.getDefaultDisplay();
        par.width = d.getWidth();
        window.setAttributes(par);
        dialog.setContentView(view);
        dialog.show();
        // Shows tradeAmount, set by the last pay tap or last bound row, because no per-order
        // amount is passed in.
        jiage.setText("￥" + tradeAmount);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        payfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 密码尚未输入完成
                if (password == null) {
                    return;
                }
                // The password bytes use the platform default charset, are encrypted with the
                // public key, are Base64-encoded and are sent with method code 3. If the encoding
                // or the call throws, the trace is printed and the dialog still closes.
                byte[] daa = password.getBytes();
                byte[] dd = RSAUtils.encryptByPublicKey(daa, publicKey);
                try {
                    manger.onpay(id, "XKCOIN", 3, RSAUtils.encryptBase64(dd));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password-change screen without closing this dialog.
                Intent intent = new Intent(context, ChangePaymentPassWordActivity.class);
                context.startActivity(intent);
            }
        });
    }

}
