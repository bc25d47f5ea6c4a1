/*
 * Puts an unpaid nationwide order at the server, opens it from Mine's nationwide order list and
 * pays it with coins from its details. Then it checks the balance, the order's new status at the
 * server and the pending-dispatch tab.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.activity.MyOrderGuanListActivity;
import com.example.activity.MyOrderQuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Mine -> nationwide orders: an unpaid order's details show its address and postage, and paying
 * it there with coins closes the details with a confirmation; the order then waits for dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class NationwideOrdersTest {
    @Test
    public void unpaidOrderIsPaidFromItsDetailsAndAwaitsDispatch() {
        String phone = AppDriver.newUser();
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");
        String uid = AppDriver.userId();
        // Sets the postal address at the server first, because submitOrder places the order to it.
        AppDriver.server("/phone/buyer/addPostAddress", "userid", uid, "userpin", "3", "name", "张三", "phone", phone,
                "addressname", "上海市 黄浦区", "addressdetall", "南京东路1号");
        // 2.5 kg of rice left unpaid (WeChat answers unpaid): 69.00 plus 25.00 postage
        String order = AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "802", "itemnums", "1",
                "payment", "wx").getString("orderid");
        // The PIN has to exist before paying, since payWithCoins types it.
        MineSteps.setPin(uid, "112233");

        app.click(R.id.quanguoyou);
        assertTrue(app.untilText("未支付", 10000));
        app.clickInRow(0, R.id.xiangqing);
        assertTrue(app.current() instanceof MyOrderQuanActivity);
        String screen = app.screenText();
        // The screen text is passed as the failure message. Total 94.00 is 69.00 plus the 25.00
        // postage, and the address is joined without a space.
        assertTrue(screen, screen.contains("五常大米(全国邮)") && screen.contains("上海市黄浦区南京东路1号")
                && screen.contains("￥25.00") && screen.contains("￥94.00"));

        app.click(R.id.pay);
        assertEquals("￥94.00", MineSteps.payWithCoins(app, "112233"));
        // A successful payment closes the details and returns to the order list.
        assertTrue(app.until(() -> app.current() instanceof MyOrderGuanListActivity, 10000));
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.until(() -> !app.screenText().contains("未支付"), 10000));   // the unpaid list reloads
        // A new user's 100.00 balance minus 94.00 leaves 6.00.
        assertEquals("6.00", AppDriver.server("/phone/buyer/xkValues/" + uid).getJSONObject("data").getString("xkAmount"));
        // The order now appears first under status 2 for type 8.
        assertEquals(order, AppDriver.server("/phone/order/findorderList", "userid", uid, "tradestatus", "2", "type", "8")
                .getJSONArray("data").getJSONObject(0).getString("id"));

        // The order is expected on this tab, marked as paid with the same total.
        app.click(R.id.ll_daifa);
        assertTrue(app.untilText("已支付", 10000));
        assertTrue(app.screenText().contains("￥94.00"));
    }
}
