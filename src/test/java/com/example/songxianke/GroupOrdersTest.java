/*
 * Creates the user's unpaid group orders directly on the server, then pays them in coins from the
 * app's group-order lists and checks the coin balance after each payment. The first two orders are
 * paid from the unpaid list, top row first. A third order is paid from its order details screen,
 * which must close afterwards. The joined tab is checked for which details screen each order
 * opens.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.activity.MianFeiGroudDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Mine -> my group orders: the unpaid group orders are paid with coins, each for its own amount,
 * and join the groups forming, where the free group shows its group details and the other its order
 * details.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupOrdersTest {
    @Test
    public void unpaidGroupOrdersArePaidAndJoinTheGroupsForming() {
        String phone = AppDriver.newUser();
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");
        String uid = AppDriver.userId();
        // These orders skip the app's checkout, so the address and PIN that payment needs are set
        // on the server.
        AppDriver.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "2");
        MineSteps.setPin(uid, "246802");
        // a free group (0.01) and a 3-person group (29.90, listed on top), both left unpaid (WeChat answers unpaid)
        AppDriver.server("/phone/order/groups", "userid", uid, "meritemids", "202", "type", "2", "payment", "wx");
        AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "201", "itemnums", "1", "payment", "wx");

        app.click(R.id.sendtuan);
        assertTrue(app.untilText("阳光玫瑰葡萄(3人团)", 10000));
        // Each unpaid order has its own pay button, so the count equals the number of unpaid
        // orders.
        assertEquals(2, app.views(R.id.pay).size());
        app.clickInRow(0, R.id.pay);
        assertEquals("￥29.90", MineSteps.payWithCoins(app, "246802"));
        // The toast and the list shrinking to one pay button are polled together, as both follow
        // the payment reply.
        assertTrue(app.until(() -> "订单支付成功".equals(ShadowToast.getTextOfLatestToast()) && app.views(R.id.pay).size() == 1, 10000));
        app.clickInRow(0, R.id.pay);
        assertEquals("￥0.01", MineSteps.payWithCoins(app, "246802"));
        assertTrue(app.until(() -> app.views(R.id.pay).isEmpty(), 10000));
        // 100.00 − 29.90 − 0.01 = 70.09 left of a new account's coins.
        assertEquals("70.09", AppDriver.server("/phone/buyer/xkValues/" + uid).getJSONObject("data").getString("xkAmount"));
        assertEquals(2, AppDriver.server("/phone/order/findorderList", "userid", uid, "tradestatus", "2", "type", "1")
                .getJSONArray("data").size());

        app.click(R.id.yican);
        assertTrue(app.untilText("蓝莓一盒(免费团)", 10000));
        // Both paid orders now appear in the joined tab, each with an order-details button.
        assertEquals(2, app.views(R.id.dingdan).size());
        app.clickInRow(0, R.id.pinxiangqing);
        assertTrue(app.current() instanceof MianFeiGroudDetailsActivity);
        // The free group, joined by this user alone, still needs two more people.
        assertTrue(app.untilText("还差2人成团，快去分享吧", 10000));
        app.click(R.id.back);

        app.clickInRow(0, R.id.dingdan);
        assertTrue(app.current() instanceof MyGroupsDetailsActivity);
        String screen = app.screenText();
        assertTrue(screen, screen.contains("阳光玫瑰葡萄(3人团)") && screen.contains("鲜客币支付") && screen.contains("￥29.90"));

        // another unpaid group order is paid from its order details
        AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "201", "itemnums", "1", "payment", "wx");
        // Two backs leave the details and the list, returning to the mine tab so the list reloads
        // with the new order.
        app.back();
        app.back();
        app.click(R.id.sendtuan);
        assertTrue(app.untilText("阳光玫瑰葡萄(3人团)", 10000));
        app.clickInRow(0, R.id.dingdan);
        MyGroupsDetailsActivity details = (MyGroupsDetailsActivity) app.current();
        app.click(R.id.pay);
        assertEquals("￥29.90", MineSteps.payWithCoins(app, "246802"));
        // Paying from the details screen must close it; the screen reference is kept because
        // current() moves on.
        assertTrue(app.until(details::isFinishing, 10000));
        // 70.09 − 29.90 = 40.19.
        assertEquals("40.19", AppDriver.server("/phone/buyer/xkValues/" + uid).getJSONObject("data").getString("xkAmount"));
    }
}
