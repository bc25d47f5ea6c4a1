/*
 * Logs in a fresh user with a pickup store and a server-set PIN, then joins the paid three-person
 * group and the free group through the app's order screens. The places-left count is checked
 * against the server's member count for item 201. Each payment is verified on the server through
 * groupOrders, which reads the newest group order first. The free-group payment first tries a
 * wrong PIN to show that pay accepts taps again. The text helper reads a TextView on the current
 * screen.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.activity.GroupGoodsFruitDetailsActivity;
import com.example.activity.GroupMianFloeStepActivity;
import com.example.activity.GroupPurchaseActivity;
import com.example.activity.MianFeiGroudDetailsActivity;
import com.example.activity.MianFeiTuanQuanOrderActivity;
import com.example.activity.MyCanGroupOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Group buy from the home tab: a group product's size and places left, how it works, joining
 * a paid group with coins, then a free group (¥0.01) whose status page shows the places missing.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {
    @Test
    public void joinAPaidGroupAndAFreeOne() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456").choosePickupStore();
        MineSteps.setPin(AppDriver.userId(), "123456");
        app.click(R.id.tuangou);
        assertTrue(app.untilText("阳光玫瑰葡萄(3人团)", 10000));
        app.clickInRow("阳光玫瑰葡萄(3人团)", R.id.xiangqing);
        assertTrue(app.current() instanceof GroupGoodsFruitDetailsActivity);
        assertEquals("3人团", text(app, R.id.renshu));
        // The server gives the number already joined, and the screen must show 3 minus it; for
        // example, 1 member means "2".
        int members = AppDriver.server("/phone/order/groupProductOrder/201").getIntValue("data");
        assertTrue(app.until(() -> String.valueOf(3 - members).equals(text(app, R.id.num)), 10000));
        app.click(R.id.liucheng);
        assertTrue(app.current() instanceof GroupFlowStepActivity);
        app.click(R.id.groupstup);

        app.click(R.id.groupbuy_button);
        assertTrue(app.current() instanceof MyCanGroupOrderActivity);
        assertTrue(app.untilText("(剩余100.00)", 10000));
        assertTrue(app.untilText("提货点：鲜客东城店", 10000));
        app.click(R.id.xiankebi);
        app.click(R.id.pay);
        MineSteps.typePinAndPay(app, "123456");
        assertTrue(app.until(() -> app.current() instanceof GroupPurchaseActivity, 10000));
        JSONObject paid = groupOrders().getJSONObject(0);
        assertEquals("201", paid.getJSONArray("tradedetailsList").getJSONObject(0).getString("meritemid"));
        assertEquals("XKCOIN", paid.getString("payment"));
        assertEquals("29.90", paid.getString("tradeamount"));
        // Either status is accepted, since the test does not fix how many others have joined the
        // group.
        assertTrue("2".equals(paid.getString("tradestatus")) || "3".equals(paid.getString("tradestatus")));

        app.click(R.id.mianfei);
        assertTrue(app.untilText("蓝莓一盒(免费团)", 10000));
        app.clickInRow("蓝莓一盒(免费团)", R.id.xiangqing);
        app.click(R.id.liucheng);
        assertTrue(app.current() instanceof GroupMianFloeStepActivity);
        app.back();
        app.click(R.id.groupbuy_button);
        assertTrue(app.current() instanceof MianFeiTuanQuanOrderActivity);
        // 100.00 − 29.90 paid for the first group leaves 70.10 to pay the free group from.
        assertTrue(app.untilText("(剩余70.10)", 10000));
        assertTrue(app.untilText("提货点：鲜客东城店", 10000));
        app.click(R.id.xiankebi);
        app.click(R.id.pay);
        MineSteps.typePinAndPay(app, "654321");   // a wrong PIN is refused and pay takes taps again
        // The refusal arrives as a toast after the server replies, so the check polls for it.
        assertTrue(app.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(app.current().findViewById(R.id.pay).isClickable());
        app.click(R.id.pay);
        MineSteps.typePinAndPay(app, "123456");
        assertTrue(app.until(() -> app.current() instanceof MianFeiGroudDetailsActivity, 10000));
        // The regex accepts any single-digit shortfall or a completed group, as the number of
        // other members is not fixed.
        assertTrue(app.until(() -> text(app, R.id.num).matches("还差\\d人成团，快去分享吧|拼团已完成"), 10000));
        assertTrue(app.screenText().contains("拼团中"));
        JSONObject free = groupOrders().getJSONObject(0);
        assertEquals("202", free.getJSONArray("tradedetailsList").getJSONObject(0).getString("meritemid"));
        // The free group still costs 0.01, paid in coins.
        assertEquals("0.01", free.getString("tradeamount"));
        assertEquals("XKCOIN", free.getString("payment"));
    }

    /** The user's group orders on the shop server, newest first. */
    private static JSONArray groupOrders() {
        // type 1 asks for group orders; the flash-sale test reads ordinary orders with type 0.
        return AppDriver.server("/phone/order/findorderList", "type", "1", "userid", AppDriver.userId()).getJSONArray("data");
    }

    private static String text(AppDriver app, int id) {
        // Throws if the id is missing or is not a TextView on the current screen.
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }
}
