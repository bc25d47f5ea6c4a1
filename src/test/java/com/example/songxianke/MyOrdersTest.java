package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: mine -> my orders lists the unpaid orders, calls the order's shop (from the list and from the
 * order's details), and pays
 * one with coins; the paid order then waits for pickup under its code.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    @Test
    public void unpaidOrderIsPaidWithCoinsAndAwaitsPickup() {
        String phone = MineSteps.newUser();
        AppDriver app = MineSteps.openMine(phone);
        String uid = MineSteps.userId();
        // two orders left unpaid at checkout (WeChat answers unpaid): 128.00, then 12.80 (listed on top)
        MineSteps.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "1");
        MineSteps.server("/phone/order/submitOrder", "userid", uid, "meritemids", "109", "itemnums", "1", "payment", "wx");
        String order = MineSteps.server("/phone/order/submitOrder", "userid", uid, "meritemids", "101", "itemnums", "1",
                "payment", "wx").getString("orderid");
        MineSteps.setPin(uid, "135790");

        MineSteps.clickMine(app, R.id.myorder);
        assertTrue(app.untilText("合计金额：128.00元", 10000));
        assertEquals(2, MineSteps.views(app, R.id.gopay).size());

        MineSteps.clickRow(app, 0, R.id.lianxidianmian);
        MineSteps.untilDialog(app, "010-60000001");
        MineSteps.clickInDialog(app, "确定");
        Intent call = MineSteps.lastOutside();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-60000001", call.getDataString());
        app.follow();

        MineSteps.clickRow(app, 0, R.id.xiangqing);
        assertTrue(app.current() instanceof MyOrderDetailsActivity);
        assertTrue(app.untilText("烟台红富士", 5000));
        app.until(() -> false, 500);
        app.click(R.id.lianxidianmian);
        MineSteps.untilDialog(app, "010-60000001");
        MineSteps.clickInDialog(app, "确定");
        assertEquals("tel:010-60000001", MineSteps.lastOutside().getDataString());
        app.follow();
        app.click(R.id.back);

        // the balance (100.00) covers the tapped order, whatever the other row costs
        MineSteps.clickRow(app, 0, R.id.gopay);
        assertEquals("￥12.80", MineSteps.payWithCoins(app, "135790"));
        assertTrue(app.until(() -> "订单支付成功".equals(MineSteps.toast()), 10000));
        assertEquals(1, MineSteps.views(app, R.id.gopay).size());
        assertEquals("87.20", MineSteps.server("/phone/buyer/xkValues/" + uid).getJSONObject("data").getString("xkAmount"));

        JSONObject paid = MineSteps.server("/phone/order/findorderList", "userid", uid, "tradestatus", "2", "type", "0")
                .getJSONArray("data").getJSONObject(0);
        assertEquals(order, paid.getString("id"));
        app.click(R.id.onget);
        assertTrue(app.untilText(paid.getString("pickcode"), 10000));
        assertTrue(app.screenText().contains("合计金额：12.80元"));
    }
}
