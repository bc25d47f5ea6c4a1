package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Mine -> my orders lists the unpaid orders, calls the order's shop (from the list and from the
 * order's details), and pays
 * one with coins; the paid order then waits for pickup under its code.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    @Test
    public void unpaidOrderIsPaidWithCoinsAndAwaitsPickup() {
        String phone = AppDriver.newUser();
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");
        String uid = AppDriver.userId();
        // two orders left unpaid at checkout (WeChat answers unpaid): 128.00, then 12.80 (listed on top)
        AppDriver.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "1");
        AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "109", "itemnums", "1", "payment", "wx");
        String order = AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "101", "itemnums", "1",
                "payment", "wx").getString("orderid");
        MineSteps.setPin(uid, "135790");

        app.click(R.id.myorder);
        assertTrue(app.untilText("合计金额：128.00元", 10000));
        assertEquals(2, app.views(R.id.gopay).size());

        app.clickInRow(0, R.id.lianxidianmian);
        assertTrue(app.untilDialog("010-60000001", 10000));
        app.clickInDialog("确定");
        Intent call = AppDriver.startedOutside();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-60000001", call.getDataString());

        app.clickInRow(0, R.id.xiangqing);
        assertTrue(app.current() instanceof MyOrderDetailsActivity);
        assertTrue(app.untilText("烟台红富士", 5000));
        app.click(R.id.lianxidianmian);
        assertTrue(app.untilDialog("010-60000001", 10000));
        app.clickInDialog("确定");
        assertEquals("tel:010-60000001", AppDriver.startedOutside().getDataString());
        app.click(R.id.back);

        // the balance (100.00) covers the tapped order, whatever the other row costs
        app.clickInRow(0, R.id.gopay);
        assertEquals("￥12.80", MineSteps.payWithCoins(app, "135790"));
        assertTrue(app.until(() -> "订单支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, app.views(R.id.gopay).size());
        assertEquals("87.20", AppDriver.server("/phone/buyer/xkValues/" + uid).getJSONObject("data").getString("xkAmount"));

        JSONObject paid = AppDriver.server("/phone/order/findorderList", "userid", uid, "tradestatus", "2", "type", "0")
                .getJSONArray("data").getJSONObject(0);
        assertEquals(order, paid.getString("id"));
        app.click(R.id.onget);
        assertTrue(app.untilText(paid.getString("pickcode"), 10000));
        assertTrue(app.screenText().contains("合计金额：12.80元"));
    }
}
