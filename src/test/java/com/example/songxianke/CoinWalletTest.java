package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.activity.ChangePaymentPassWordActivity;
import com.example.activity.ChongZhiActivity;
import com.example.activity.SettingPassActivity;
import com.example.activity.XiaoFeiJiLuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: the coin wallet: set the pay PIN, top up (the payment services answer unpaid), reset the PIN, records. */
@RunWith(RobolectricTestRunner.class)
public class CoinWalletTest {
    /** Mine -> coins without a PIN sets one (entered twice), then the top-up screen; WeChat leaves it unpaid. */
    @Test
    public void pinIsSetThenTopUpStaysUnpaid() {
        String phone = MineSteps.newUser();
        String uid = MineSteps.accountId(phone);
        AppDriver app = MineSteps.openMine(phone);
        assertTrue(app.untilText("100.00", 10000));
        MineSteps.clickMine(app, R.id.xianke);
        assertTrue(app.current() instanceof SettingPassActivity);
        MineSteps.tapKeys(app, "246810246810");
        assertTrue(app.until(() -> app.current() instanceof ChongZhiActivity, 10000));
        assertEquals("Y", MineSteps.server("/phone/buyer/xkValues/" + uid).getJSONObject("data").getString("hasPayPwd"));

        assertTrue(app.untilText("100元", 10000));
        GridView cards = app.current().findViewById(R.id.grid);
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        app.click(R.id.chonghzi);
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 10000));
        String screen = app.screenText();
        assertTrue(screen, screen.contains("未完成支付") && screen.contains("微信"));
        app.click(R.id.pay_complete_btn);

        assertTrue(app.current() instanceof ChongZhiActivity);
        app.click(R.id.xiaofei);
        assertTrue(app.current() instanceof XiaoFeiJiLuActivity);
        assertTrue(app.untilText("100.00", 10000));
        assertTrue(MineSteps.server("/phone/shop/logs/" + uid).getJSONObject("data").getJSONArray("logs").isEmpty());
    }

    /** The PIN dialog's "forgot" link resets the PIN with the code sent to the phone; the new PIN pays and shows in the records. */
    @Test
    public void pinIsResetFromThePayDialogAndThePaymentIsRecorded() {
        String phone = MineSteps.newUser();
        String uid = MineSteps.accountId(phone);
        MineSteps.setPin(uid, "111111");
        MineSteps.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "1");
        MineSteps.server("/phone/order/submitOrder", "userid", uid, "meritemids", "101", "itemnums", "1", "payment", "wx");
        AppDriver app = MineSteps.openMine(phone);
        MineSteps.clickMine(app, R.id.myorder);
        assertTrue(app.untilText("合计金额：12.80元", 10000));
        MineSteps.clickRow(app, 0, R.id.gopay);
        MineSteps.untilDialog(app, "鲜客币支付");
        MineSteps.clickInDialog(app, "鲜客币支付");
        MineSteps.clickInDialog(app, R.id.forgetpass);
        app.follow();

        assertTrue(app.current() instanceof ChangePaymentPassWordActivity);
        app.type(R.id.phone, phone);
        app.click(R.id.yanzheng);
        assertTrue(app.untilText("秒后重新获取", 10000));
        // the code as the phone receives it (the server sends it in its reply, where an SMS would go)
        String msg = MineSteps.server("/phone/buyer/resetPayPwdCode/" + phone).getString("msg");
        app.type(R.id.yanzhengma, msg.substring(msg.indexOf(':') + 1));
        app.type(R.id.pass, "654321");
        app.click(R.id.wancheng);
        assertTrue(app.until(() -> app.current() instanceof MyOrderListActivity, 10000));

        MineSteps.typePinInDialog("654321");
        MineSteps.clickInDialog(app, R.id.payfor);
        assertTrue(app.until(() -> "订单支付成功".equals(MineSteps.toast()), 10000));
        JSONObject log = MineSteps.server("/phone/shop/logs/" + uid).getJSONObject("data").getJSONArray("logs").getJSONObject(0);
        assertEquals("12.80", log.getString("logValue"));

        app.click(R.id.back);
        MineSteps.clickMine(app, R.id.xianke);
        app.click(R.id.xiaofei);
        assertTrue(app.untilText("-12.80", 10000));
        assertTrue(app.screenText().contains("订单支付") && app.screenText().contains("87.20"));
    }
}
