/*
 * Binds a list of MyOrderInfo orders to rows whose buttons and labels depend on the orderState
 * given at construction, and drives payment of an unpaid order. Tapping pay stores the order id,
 * amount and row position, then setzhifu shows a payment-method picker. Two of its choices post an
 * onpay request through HttpManger, and the replies reach the shared Handler. There, message 1
 * builds a WeChat PayReq, and message 2 runs the Alipay PayTask on a worker thread whose result
 * comes back as SDK_PAY_FLAG. The balance choice checks the XianKeBiInfo fetched in the
 * constructor (message 11) and opens getdialog, which sends the RSA-encrypted password; message 7
 * removes the paid row.
 */
package com.example.Adapter;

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
import com.example.Entity.AFruitOrderInfo;
import com.example.Entity.AdressInfo;
import com.example.Entity.MyOrderInfo;
import com.example.Entity.WxInfo;
import com.example.Util.HttpManger;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.ChangePaymentPassWordActivity;
import com.example.activity.MianFeiGroudDetailsActivity;
import com.example.activity.MianFeiOrderDetailsActivity;
import com.example.been.XianKeBiInfo;
import com.example.songxianke.MyGroupsDetailsActivity;
import com.example.songxianke.R;
import com.example.xrecycler_view.ItemPasswordLayout;
import com.example.zhifubao.PayResult;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MySendTuanAdapter extends BaseAdapter {
    private Context context;
    private List<MyOrderInfo> list;
    private LayoutInflater inflater;
    private HttpManger manger;
    /**
     * Fixed for the adapter's life. getView switches on values 1 to 4 to pick visible buttons and
     * the pickup text, and the time source uses 1, 2 or anything else.
     */
    private int orderState;
    private IWXAPI api;
    private WxInfo wechatPayInfo;
    /**
     * The what code under which payb posts the Alipay result map; value 9 differs from the other
     * cases handled (1, 2, 7, 11, 13).
     */
    private static final int SDK_PAY_FLAG = 9;
    /**
     * Set by the pay click and read by message 7 to remove that row. A later pay tap before the
     * reply moves it to the newer row.
     */
    private int selectedPosition;
    private SaveUserId saveUserId;
    /**
     * Null until message 11 arrives. While it is null, the balance choice in setzhifu does nothing
     * on tap.
     */
    XianKeBiInfo xianKeBiInfo;
    //余额
    private String amount;
    private String price; //商品价格
    /**
     * Reset to null each time getdialog opens and filled only when the password layout reports
     * complete input. Because of this, the confirm button ignores taps until then.
     */
    private String payPassword;
    /**
     * Id of the order whose pay button was tapped last. Message 13 reopens the password dialog for
     * it.
     */
    private String orderId;
    /**
     * The no-argument Handler binds to the constructing thread's Looper. HttpManger replies and
     * payb's worker thread both deliver here, so every case below runs on that thread and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 13:
                    // Reopens password entry for the order stored by the last pay tap, using the
                    // stored price as well.
                    getdialog(orderId);
                    break;
                case 1:
                    String data = msg.getData().getString("data");
                    // A missing or empty payload is ignored, so no WeChat request is sent.
                    if (data != null && !data.equals("")) {
                        // pay() reads every signing field from this object, so it must be parsed
                        // before pay runs.
                        wechatPayInfo = JSONObject.parseObject(data, WxInfo.class);
                        pay();
                    }
                    break;
                case 7:
                    ToastUtil.toast(context,"订单支付成功");
                    // Drops the row at the position recorded by the last pay tap and redraws the
                    // list.
                    list.remove(selectedPosition);
                    notifyDataSetChanged();
                    break;

                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 11:
                    String da = msg.getData().getString("data");
                    if (da != null && !da.equals("")) {
                        // The balance is kept as the raw string from getXkAmount. setzhifu
                        // displays it and parses it with Double.parseDouble to compare against
                        // price.
                        xianKeBiInfo = JSONObject.parseObject(da, XianKeBiInfo.class);
                        if (xianKeBiInfo != null) {
                            amount =  xianKeBiInfo.getXkAmount();
                        }
                    }
                    break;
                case 2:
                    // This case reads the key "datas", not "data", and passes the order string to
                    // payb.
                    String date =msg.getData().getString("datas");
                    if (date != null && !date.equals("")){
                       payb(date);
                    }
                    break;
            }
        }
    };

    /**
     * Registers the WeChat API and immediately requests the balance for element 6 of getUserId's
     * array. That reply arrives later as message 11, so the balance shown before it is blank.
     */
    public MySendTuanAdapter(Context context, List<MyOrderInfo> list, int orderState) {
        this.context = context;
        this.list = list;
        this.orderState = orderState;
        inflater = LayoutInflater.from(context);
        manger = new HttpManger(handler, context);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        saveUserId = new SaveUserId(context);
        manger.getxiankebi(saveUserId.getUserId()[6]);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHodler tag, so each state branch must set every view
        // it depends on. Case 4 leaves view_ma as inflated or as last set.
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.adapter_mysendtuan, null);
            hodler.img = (ImageView) convertView.findViewById(R.id.img);
            hodler.name = (TextView) convertView.findViewById(R.id.name);
            hodler.price = (TextView) convertView.findViewById(R.id.price);
            hodler.tihuoma = (TextView) convertView.findViewById(R.id.tihuoma);
            hodler.time = (TextView) convertView.findViewById(R.id.time);
            hodler.type = (TextView) convertView.findViewById(R.id.type);
            hodler.view_ma = convertView.findViewById(R.id.view_ma);
            hodler.pay = (Button) convertView.findViewById(R.id.pay);
            hodler.pinxiangqing = (Button) convertView.findViewById(R.id.pinxiangqing);
            hodler.dingdan = (Button) convertView.findViewById(R.id.dingdan);
            hodler.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        final MyOrderInfo info = list.get(position);
        // State 1 shows only the pay button and "not yet paid". States 2 to 4 hide pay and show
        // the group-detail button only for types 2 and 3. States 3 and 4 show the pickup code. Any
        // other state changes no visibility.
        switch (orderState) {
            case 1:
                hodler.delete.setVisibility(View.GONE);
                hodler.pay.setVisibility(View.VISIBLE);
                hodler.view_ma.setVisibility(View.GONE);
                hodler.pinxiangqing.setVisibility(View.GONE);
                hodler.tihuoma.setText("暂未支付");
                break;
            case 2:
                hodler.delete.setVisibility(View.GONE);
                hodler.pay.setVisibility(View.GONE);
                hodler.view_ma.setVisibility(View.GONE);
                if (info.getType() == 2 || info.getType() == 3) {
                    hodler.pinxiangqing.setVisibility(View.VISIBLE);
                } else {
                    hodler.pinxiangqing.setVisibility(View.GONE);
                }
                hodler.tihuoma.setText("暂未成团");
                break;
            case 3:
                hodler.delete.setVisibility(View.GONE);
                hodler.pay.setVisibility(View.GONE);
                hodler.view_ma.setVisibility(View.GONE);
                if (info.getType() == 2 || info.getType() == 3) {
                    hodler.pinxiangqing.setVisibility(View.VISIBLE);
                } else {
                    hodler.pinxiangqing.setVisibility(View.GONE);
                }
                // An empty or null pickup code clears the label, so a recycled row never keeps
                // another order's code.
                if (info.getPickcode() != null &&!info.getPickcode().equals("")){
                    hodler.tihuoma.setText(info.getPickcode());
                } else {
                    hodler.tihuoma.setText("");
                }
                break;
            case 4:
                hodler.delete.setVisibility(View.GONE);
                hodler.pay.setVisibility(View.GONE);
                if (info.getType() == 2 || info.getType() == 3) {
                    hodler.pinxiangqing.setVisibility(View.VISIBLE);
                } else {
                    hodler.pinxiangqing.setVisibility(View.GONE);
                }
                if (info.getPickcode() != null &&!info.getPickcode().equals("")){
                    hodler.tihuoma.setText(info.getPickcode());
                } else {
                    hodler.tihuoma.setText("");
                }
                break;

        }
        // If tradeamount is empty, the price label keeps whatever the recycled row showed.
        if (info.getTradeamount() != null && !info.getTradeamount().equals("")) {
            hodler.price.setText(info.getTradeamount() + "/份");
            // price is overwritten by each bound row; the pay click sets it again to the tapped
            // order's amount, which setzhifu and getdialog read.
            price = info.getTradeamount();
        }
        // Only the first parsed detail entry supplies the name and image. Its image path is
        // appended to the shop host and loaded by a new xUtils BitmapUtils on every bind.
        if (info.getTradedetailsList() != null && !info.getTradedetailsList().equals("")) {
            List<AFruitOrderInfo> list1 = new ArrayList<AFruitOrderInfo>();
            list1 = JSONArray.parseArray(info.getTradedetailsList(), AFruitOrderInfo.class);
            if (list1 != null && !list1.isEmpty()) {
                hodler.name.setText(list1.get(0).getMeritemname());
                BitmapUtils utils = new BitmapUtils(context);
                utils.display(hodler.img, "http://shop.example" + list1.get(0).getImgurl());
            }
        }
        if (info.getTradeextenddetailList() != null && !info.getTradeextenddetailList().equals("")) {
            List<AdressInfo> list1 = new ArrayList<AdressInfo>();
            list1 = JSONArray.parseArray(info.getTradeextenddetailList(), AdressInfo.class);
            if (list1 != null && !list1.isEmpty()) {
                // Dispatching codes 1, 2 and 3 map to self-pickup, delivery and nationwide post.
                // Any other code leaves the recycled label text.
                if (list1.get(0).getDispatching() != null && !list1.get(0).getDispatching().equals("")) {
                    if (list1.get(0).getDispatching().equals("1")) {
                        hodler.type.setText("自提");
                    } else if (list1.get(0).getDispatching().equals("2")) {
                        hodler.type.setText("配送");
                    } else if (list1.get(0).getDispatching().equals("3")) {
                        hodler.type.setText("全国邮");
                    }
                }
                // Creation time is used for unpaid orders, pay time for state 2 and delivery time
                // otherwise, all formatted as epoch milliseconds. The time is set only when extend
                // details parse to a non-empty list.
                if (orderState == 1) {
                    hodler.time.setText(GetStringFromLong(info.getCreatetime()));
                } else if(orderState == 2){
                    hodler.time.setText(GetStringFromLong(list1.get(0).getPaytime()));
                }else {
                    hodler.time.setText(GetStringFromLong(list1.get(0).getDelivertime()));
                }
            }
        }
        hodler.dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the whole order through putExtra requires MyOrderInfo to be Serializable
                // or Parcelable. The state travels under the key "aa".
                Intent intent = new Intent(context, MyGroupsDetailsActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("aa", orderState);
                context.startActivity(intent);
            }
        });
        hodler.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and price stored here are what getdialog and message 13 use later.
                // setzhifu only shows a dialog, so selectedPosition is set before any reply can
                // arrive.
                orderId = info.getId();
                price = info.getTradeamount();
                setzhifu(info.getId());
                selectedPosition = position;
            }
        });
        hodler.pinxiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // State 2 opens the group detail with the id under "msg" and "aa" set to the
                // string "2". Every other state opens the order detail with the id under "id".
                if (orderState ==2){
                    Intent intent = new Intent(context, MianFeiGroudDetailsActivity.class);
                    intent.putExtra("msg",info.getId());
                    intent.putExtra("aa","2");
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, MianFeiOrderDetailsActivity.class);
                    intent.putExtra("id", info.getId());
                    context.startActivity(intent);
                }



            }
        });
        return convertView;
    }

    /**
     * 生成符合一定格式日期字符串
     */
    public static String GetStringFromLong(long time) {
        // A new formatter is created per call in the default locale and time zone. For example, 0
        // formats as 1970-01-01 00:00 when the zone is UTC.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date(time);
        String date = s.format(dt);
        return date;
    }

    /**
     * Cached child views of one row, stored as the convertView tag.
     */
    class ViewHodler {
        ImageView img, delete;
        TextView name, price, time, type, tihuoma;
        Button pay, dingdan, pinxiangqing;
        View view_ma;
    }
    /**
     * Copies the server-signed fields into a PayReq, with packageValue fixed to "Sign=WXPay". The
     * return value of sendReq is ignored, and no payment outcome is handled in this class.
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
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The context must be an
     * Activity or the cast throws ClassCastException, and the result map is posted back as
     * SDK_PAY_FLAG.
     */
    public void payb(final String  orderInfo) {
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
     * Shows the picker with the cached balance, blank before message 11. Alipay posts onpay with
     * "zfb" and 2, and WeChat with "wx" and 1, each with a null fourth argument. Both then close
     * the picker, and their replies are handled in handleMessage.
     */
    public void setzhifu(final String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_changpayfor, null);
        RelativeLayout zhifubao = (RelativeLayout) view.findViewById(R.id.zhifubao);
        RelativeLayout weixin = (RelativeLayout) view.findViewById(R.id.weixin);
        RelativeLayout xiankebi = (RelativeLayout) view.findViewById(R.id.xiankebi);
        ImageView quxiao = (ImageView) view.findViewById(R.id.back);
        TextView shengyu = (TextView) view.findViewById(R.id.shengyu);
        shengyu.setText("￥" + (amount == null ? "" : amount));
        final DialogAll dialog = new DialogAll(context, 0, 0, view, R.style.DialogTheme);
        dialog.show();
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manger.onpay(id,"zfb",2,null);
                dialog.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manger.onpay(id,"wx",1,null);
                dialog.dismiss();
            }
        });
        xiankebi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (xianKeBiInfo != null) {
                    if ("Y".equals(xianKeBiInfo.getHasPayPwd())) {
                        // The balance route needs the pay-password flag "Y" and an amount at least
                        // equal to price, compared as doubles. For example, amount "50.00" against
                        // price "39.9" passes, while "30" against "39.9" shows the
                        // insufficient-balance toast.
                        if (Double.parseDouble(amount) >= Double.parseDouble(price)) {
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog shows the stored price. Its confirm button encrypts the entered password with
     * rsaPublicKey, Base64-encodes it and posts onpay with "XKCOIN" and 3; back only closes the
     * dialog.
     */
    public void getdialog(final String orderId) {
        payPassword = null;
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_mima, null);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        ImageView payfor = (ImageView) view.findViewById(R.id.payfor);
        ImageView forgetpass = (ImageView) view.findViewById(R.id.forgetpass);
        TextView jiage = (TextView) view.findViewById(R.id.price);
        final ItemPasswordLayout pass = (ItemPasswordLayout) view.findViewById(R.id.pass);
        pass.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                payPassword = pass.getStrPassword();
            }
        });

        final Dialog dialog1 = new Dialog(context, R.style.DialogTheme);
        Window window1 = dialog1.getWindow();
        WindowManager windowManager1 = window1.getWindowManager();
        Display display1 = windowManager1.getDefaultDisplay();
        window1.setGravity(Gravity.CENTER_HORIZONTAL);//此处可以设置dialog显示的位置，居中
        WindowManager.LayoutParams lp1 = window1.getAttributes();
        // 获取对话框当前的参数值
        lp1.width = display1.getWidth(); // 宽度

        window1.setAttributes(lp1);
        dialog1.setContentView(view);
        dialog1.show();
        jiage.setText("￥" + price);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        payfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payPassword == null) {
                    return;
                }
                // getBytes uses the platform default charset, so the encrypted bytes depend on it.
                byte[] data = payPassword.getBytes();
                byte[] encrypt = RSAUtils.encryptByPublicKey(data, rsaPublicKey);
                try {
                    // Only the Base64 step is inside the try. If it throws, the trace is printed,
                    // no request is sent and the dialog still closes.
                    manger.onpay(orderId,"XKCOIN",3, RSAUtils.encryptBase64(encrypt));
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog1.dismiss();
            }
        });
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot-password opens the password-change screen without closing this dialog.
                Intent intent = new Intent(context, ChangePaymentPassWordActivity.class);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Public key read only by getdialog's RSAUtils.encryptByPublicKey call.
     */
    private String rsaPublicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
}
