package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.example.activity.ChangePaymentPassWordActivity;
import com.example.activity.ChongZhiActivity;
import com.example.activity.SettingPassActivity;
import com.example.activity.XiaoFeiJiLuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coin wallet: set the pay PIN, top up (the payment services answer unpaid), reset the PIN, records. */
@RunWith(RobolectricTestRunner.class)
public class CoinWalletTest {
    /** Mine -> coins without a PIN sets one (entered twice), then the top-up screen; WeChat leaves it unpaid. */
    @Test
    public void pinIsSetThenTopUpStaysUnpaid() {
        String phone = AppDriver.newUser();
        String uid = AppDriver.accountId(phone);
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");
        assertTrue(app.untilText("100.00", 10000));
        app.click(R.id.xianke);
        assertTrue(app.current() instanceof SettingPassActivity);
        MineSteps.tapKeys(app, "246810246810");
        assertTrue(app.until(() -> app.current() instanceof ChongZhiActivity, 10000));
        assertEquals("Y", AppDriver.server("/phone/buyer/xkValues/" + uid).getJSONObject("data").getString("hasPayPwd"));

        assertTrue(app.untilText("100元", 10000));
        app.clickItem(R.id.grid, 1);
        app.click(R.id.chonghzi);
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 10000));
        String screen = app.screenText();
        assertTrue(screen, screen.contains("未完成支付") && screen.contains("微信"));
        app.click(R.id.pay_complete_btn);

        assertTrue(app.current() instanceof ChongZhiActivity);
        app.click(R.id.xuzhi);   // the top-up notice
        assertTrue(app.current() instanceof com.example.activity.MyNoticeActivity);
        app.click(R.id.back);
        app.click(R.id.xiaofei);
        assertTrue(app.current() instanceof XiaoFeiJiLuActivity);
        assertTrue(app.untilText("100.00", 10000));
        assertTrue(AppDriver.server("/phone/shop/logs/" + uid).getJSONObject("data").getJSONArray("logs").isEmpty());
    }

    /** The PIN dialog's "forgot" link resets the PIN with the code sent to the phone; the new PIN pays and shows in the records. */
    @Test
    public void pinIsResetFromThePayDialogAndThePaymentIsRecorded() {
        String phone = AppDriver.newUser();
        String uid = AppDriver.accountId(phone);
        MineSteps.setPin(uid, "111111");
        AppDriver.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "1");
        AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "101", "itemnums", "1", "payment", "wx");
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");
        app.click(R.id.myorder);
        assertTrue(app.untilText("合计金额：12.80元", 10000));
        app.clickInRow(0, R.id.gopay);
        assertTrue(app.untilDialog("鲜客币支付", 10000));
        app.clickInDialog("鲜客币支付");
        Dialog pinDialog = AppDriver.dialog();
        app.clickInDialog(R.id.forgetpass);

        assertTrue(app.current() instanceof ChangePaymentPassWordActivity);
        app.type(R.id.phone, phone);
        app.click(R.id.yanzheng);
        assertTrue(app.untilText("秒后重新获取", 10000));
        // the code as the phone receives it (the server sends it in its reply, where an SMS would go)
        String msg = AppDriver.server("/phone/buyer/resetPayPwdCode/" + phone).getString("msg");
        app.type(R.id.yanzhengma, msg.substring(msg.indexOf(':') + 1));
        app.type(R.id.pass, "654321");
        app.click(R.id.wancheng);
        assertTrue(app.until(() -> app.current() instanceof MyOrderListActivity, 10000));

        // the orders list restarts (and reloads) under the PIN dialog, which still shows
        app.settle();
        assertSame(pinDialog, AppDriver.dialog());
        app.typeInDialog(R.id.item_edittext, "654321");
        app.clickInDialog(R.id.payfor);
        assertTrue(app.until(() -> "订单支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject log = AppDriver.server("/phone/shop/logs/" + uid).getJSONObject("data").getJSONArray("logs").getJSONObject(0);
        assertEquals("12.80", log.getString("logValue"));

        app.click(R.id.back);
        app.click(R.id.xianke);
        app.click(R.id.xiaofei);
        assertTrue(app.untilText("-12.80", 10000));
        assertTrue(app.screenText().contains("订单支付") && app.screenText().contains("87.20"));
    }
}
