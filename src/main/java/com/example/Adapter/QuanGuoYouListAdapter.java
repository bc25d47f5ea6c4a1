/*
 * Lists a user's orders and lets an unpaid one be paid by one of three methods picked in a dialog.
 * HttpManger is created with the adapter's handler, and the handler's cases act on incoming
 * messages: they store the balance, launch the WeChat or Alipay SDK, reopen the password dialog,
 * or drop the paid row. Row listeners, both dialogs and the handler share the fields payPosition,
 * tradeAmount, ids, password, amount and infob. A pay tap must therefore set them before the
 * handler or a dialog reads them.
 */
package com.example.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.example.Entity.MyOrderInfo;
import com.example.Entity.WxInfo;
import com.example.Listener.KeFuListener;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.ChangePaymentPassWordActivity;
import com.example.activity.MyOrderQuanActivity;
import com.example.been.XianKeBiInfo;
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

public class QuanGuoYouListAdapter extends BaseAdapter {
    /**
     * Balance text copied from infob in handler case 11. It is null until then; it is shown in the
     * method dialog and parsed as a double in the balance branch.
     */
    private String amount;
    private List<MyOrderInfo> list;
    private LayoutInflater inflater;
    private SaveUserId saveUserId;

    /**
     * Index of the row whose pay button was tapped last; case 7 removes exactly this row.
     */
    private int payPosition;
    private Context context;
    private WxInfo wechatPayInfo;
    /**
     * Message code for the Alipay result posted from the worker thread. It must differ from the
     * handler's other codes 1, 2, 7, 11 and 13.
     */
    private static final int SDK_PAY_FLAG = 9;
    private HttpManger manger;
    private XianKeBiInfo infob;
    private IWXAPI api;
    private int orderType; // 订单状态类型
    private String tradeAmount; //订单金额
    private String password;//支付密码
    /**
     * Order id of the last tapped pay button, read by handler case 13 to reopen the password
     * dialog.
     */
    private String ids;


    /**
     * oderType decides for every row whether it is shown as unpaid or paid. The balance request is
     * sent once, here.
     */
    public QuanGuoYouListAdapter(Context context, List<MyOrderInfo> list, int oderType) {
        orderType = oderType;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        manger = new HttpManger(handler, context);
        saveUserId = new SaveUserId(context);
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Passes element 6 of the array from SaveUserId. infob and amount are filled only by
        // handler case 11.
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
        // The id is just the position, so ids shift after case 7 removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Inflate and look up the views only for a new row; recycled rows reuse the holder stored
        // as the tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.adapter_quanguoyoulist, null);
            hodler.delete = (ImageView) convertView.findViewById(R.id.delete);
            hodler.lainxikefu = (Button) convertView.findViewById(R.id.lainxikefu);
            hodler.paygo = (Button) convertView.findViewById(R.id.gopay);
            hodler.xiangqing = (Button) convertView.findViewById(R.id.xiangqing);
            hodler.time = (TextView) convertView.findViewById(R.id.time);
            hodler.zhifu = (TextView) convertView.findViewById(R.id.zhifu);
            hodler.type = (TextView) convertView.findViewById(R.id.type);
            hodler.price = (TextView) convertView.findViewById(R.id.price);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        final MyOrderInfo info = list.get(position);
        // The detail field is a JSON array string. Only its first AdressInfo decides the time:
        // status "2" or "3" shows paytime, any other status shows createtime.
        if (info.getTradeextenddetailList() != null && !info.getTradeextenddetailList().equals("")) {
            List<AdressInfo> list1 = new ArrayList<>();
            list1 = JSONArray.parseArray(info.getTradeextenddetailList(), AdressInfo.class);
            if (list1 != null && !list1.isEmpty()) {
                if (list1.get(0).getTradestatus().equals("3") || list1.get(0).getTradestatus().equals("2")) {
                    hodler.time.setText(GetStringFromLong(list1.get(0).getPaytime()));
                } else {
                    hodler.time.setText(GetStringFromLong(list1.get(0).getCreatetime()));
                }
            }


        }
        // tradeAmount is overwritten on every bind, so after scrolling it holds whichever row was
        // bound last.
        if (info.getTradeamount() != null && !info.getTradeamount().equals("")) {
            hodler.price.setText("￥" + info.getTradeamount());
            tradeAmount = info.getTradeamount();

        }

        // The details screen receives the whole order as "info" and the list type as "aa".
        hodler.xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderQuanActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("aa", orderType);

                context.startActivity(intent);
            }
        });

        // Type 1 is the unpaid list, which shows the pay button. Any other value hides it and
        // marks the row paid.
        if (orderType == 1) {
            hodler.paygo.setVisibility(View.VISIBLE);
            hodler.zhifu.setText("未支付");
        } else {
            hodler.paygo.setVisibility(View.GONE);
            hodler.zhifu.setText("已支付");
        }

        hodler.paygo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the dialog opens so that a later success message removes the
                // tapped row, not another.
                payPosition = position;
                // use the amount of the tapped order, not of the last bound row
                if (info.getTradeamount() != null && !info.getTradeamount().equals("")) {
                    tradeAmount = info.getTradeamount();
                }
                setzhifu(info.getId());
                if (info.getId() != null && !info.getId().equals("")) {
                    ids=info.getId();

                }


            }
        });
        // Each row gets its own customer-service listener built from the same context.
        hodler.lainxikefu.setOnClickListener(new KeFuListener(context));


        return convertView;

    }

    /**
     * Treats time as epoch milliseconds and formats it in the device's default time zone; for
     * example, 0 gives "1970-01-01 00:00" in UTC.
     */
    public static String GetStringFromLong(long time) {
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date(time);
        return format2.format(dt);
    }

    /**
     * Requires wechatPayInfo to have been set by handler case 1 first. The package value is the
     * fixed string the WeChat SDK expects for app payment.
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
        req.extData = "app data";
        api.sendReq(req);
    }

    /**
     * payV2 blocks until the user finishes, so it runs on a new thread. Its result map is posted
     * back as SDK_PAY_FLAG so the toast is shown on the handler's thread. context must be an
     * Activity for the cast.
     */
    public void payb(String payinfo) {
        final String orderInfo = payinfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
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

    /**
     * Shows the method dialog for order id. Alipay and WeChat send onpay with codes 2 and 1; the
     * balance option checks the balance first.
     */
    public void setzhifu(final String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_changpayfor, null);
        RelativeLayout zhifubao = (RelativeLayout) view.findViewById(R.id.zhifubao);
        RelativeLayout weixin = (RelativeLayout) view.findViewById(R.id.weixin);

        RelativeLayout xiankebi = (RelativeLayout) view.findViewById(R.id.xiankebi);

        ImageView quxiao = (ImageView) view.findViewById(R.id.back);

        TextView shengyu = (TextView) view.findViewById(R.id.shengyu);

        // Before case 11 arrives, amount is null and only "￥" is shown.
        shengyu.setText("￥" + (amount == null ? "" : amount));

        final DialogAll dialog = new DialogAll(context, 0, 0, view,
                R.style.DialogTheme);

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
                // While infob is still null the balance option does nothing.
                if (infob != null) {
                    if ("Y".equals(infob.getHasPayPwd())) {

                        // Example: a balance of "50" against "49.9" opens the password dialog; a
                        // balance of "10" shows the insufficient-balance toast.
                        if (Double.parseDouble(amount) >= Double.parseDouble(tradeAmount)) {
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
     * Password entry dialog for balance payment. Tapping pay does nothing until the input-complete
     * callback has stored a password; each new dialog clears the one stored before.
     */
    public void getdialog(final String id) {
        password = null;
        View views = LayoutInflater.from(context).inflate(R.layout.item_mima, null);
        ImageView back = (ImageView) views.findViewById(R.id.back);
        ImageView payfor = (ImageView) views.findViewById(R.id.payfor);
        ImageView forgetpass = (ImageView) views.findViewById(R.id.forgetpass);
        final TextView jiage = (TextView) views.findViewById(R.id.price);

        final ItemPasswordLayout pass = (ItemPasswordLayout) views.findViewById(R.id.pass);

        // The password is stored only when the layout reports input complete; partial input leaves
        // it null.
        pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                password = pass.getStrPassword();

            }
        });

        // Stretches the dialog to the full display width and centres it horizontally.
        final Dialog dialog1 = new Dialog(context, R.style.DialogTheme);
        Window window1 = dialog1.getWindow();
        WindowManager windowManager1 = window1.getWindowManager();
        Display d1 = windowManager1.getDefaultDisplay();
        window1.setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp1 = window1.getAttributes();
        lp1.width = (int) d1.getWidth();

        window1.setAttributes(lp1);
        dialog1.setContentView(views);

        dialog1.show();
        // Shows tradeAmount, which the pay tap set from the tapped order.
        jiage.setText("￥" + tradeAmount);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        payfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no password entered yet
                if (password == null) {
                    return;
                }
                // The password's bytes, in the platform charset, are RSA-encrypted with publicKey,
                // Base64-encoded and sent with "XKCOIN" and code 3.
                byte[] daa = password.getBytes();
                byte[] dd = RSAUtils.encryptByPublicKey(daa, publicKey);

                try {
                    manger.onpay(id, "XKCOIN", 3, RSAUtils.encryptBase64(dd));
                } catch (Exception e) {
                    e.printStackTrace();

                }


                // The dialog closes even if encoding or onpay threw.
                dialog1.dismiss();
            }
        });
        // Opens the screen for changing the payment password.
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangePaymentPassWordActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Created without a looper argument, so it runs messages on the thread that builds the
     * adapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Parses "data" into WxInfo and starts the WeChat payment.
                case 1:

                    String data = msg.getData().getString("data");
                    if (data != null && !data.equals("")) {
                        wechatPayInfo = JSONObject.parseObject(data, WxInfo.class);
                        pay();
                    }


                    break;
                // Reads the key "datas", not "data", and hands the order string to Alipay.
                case 2:
                    String date = msg.getData().getString("datas");
                    if (date != null && !date.equals("")) {
                        payb(date);
                    }
                    break;
                // Removes the row at payPosition, so it depends on no other row having been tapped
                // since.
                case 7:
                    ToastUtil.toast(context, "订单支付成功");
                    list.remove(payPosition);
                    notifyDataSetChanged();
                    break;
                // Only status "9000" counts as success; any other status shows the failure toast.
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();


                    } else {

                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                // Stores the balance object and copies its amount for the dialogs.
                case 11:
                    String da = msg.getData().getString("data");
                    if (da != null && !da.equals("")) {
                        infob = JSONObject.parseObject(da, XianKeBiInfo.class);
                        if (infob != null) {

                            amount = infob.getXkAmount();

                        }
                    }
                    break;case 13:
                    getdialog(ids);
                    break;

            }
        }


    };

    /**
     * Caches each row's views so getView avoids repeated findViewById calls.
     */
    class ViewHodler {
        ImageView delete;
        Button lainxikefu;
        Button paygo;
        Button xiangqing;
        TextView time;
        TextView zhifu;
        TextView type;
        TextView price;

    }

    /**
     * RSA公钥
     **/
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";


}
