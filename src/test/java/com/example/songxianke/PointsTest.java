/*
 * Drives one new account from a paid order to a points exchange, checking each step both on screen
 * and against the server. The order is placed through server calls, and only the points screens
 * are driven through the app. The steps must run in this order: the refused exchange relies on the
 * balance of 109, and the records check relies on the 9 points left after the accepted one.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.example.activity.DuiHuanJiLActivity;
import com.example.activity.JiFenGuiZeActivity;
import com.example.activity.MyIntegralOrderActivity;
import com.example.activity.MyJiFenActivity;
import com.example.activity.MyShangChengActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Points earned by a paid order show in the points log; the rules open; in the points mall an
 * item beyond the points is refused and one within them is exchanged, which the records then list.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Test
    public void exchangeInThePointsMallShowsInTheRecords() {
        String phone = AppDriver.newUser();
        String uid = AppDriver.accountId(phone);
        // 50 points for a new account, 59 more for an order of 59.00 paid with coins
        MineSteps.setPin(uid, "123123");
        // The buyer's address is saved on the server before the order is submitted through the
        // server API.
        AppDriver.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "1");
        // The order pays with the pay password set just above, passed through MineSteps.pin.
        AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "105", "itemnums", "1",
                "payment", "XKCOIN", "payPwd", MineSteps.pin("123123"));
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");

        app.click(R.id.jifen);
        assertTrue(app.current() instanceof MyJiFenActivity);
        assertTrue(app.untilText("+59", 10000));
        String screen = app.screenText();
        // 109 is the balance (50 + 59) and 59 is the order's points. Screen text quotes view
        // texts, hence the escaped quotes.
        assertTrue(screen, screen.contains("成功支付订单") && screen.contains("\"109\"") && screen.contains("\"59\""));
        app.click(R.id.guize);
        assertTrue(app.current() instanceof JiFenGuiZeActivity);
        // The first back returns from the rules to the points screen, and the second returns to
        // tab 4.
        app.click(R.id.back);
        app.click(R.id.back);

        app.click(R.id.integralmall);
        assertTrue(app.current() instanceof MyShangChengActivity);
        assertTrue(app.untilText("5元优惠券", 10000));
        app.clickInRow(0, R.id.duihuan);
        assertTrue(app.current() instanceof MyIntegralOrderActivity);
        assertTrue(app.untilText("提货点：鲜客东城店", 10000));
        app.click(R.id.pay);
        // The first row's item costs more than the 109 points held, so paying only brings up the
        // toast.
        assertTrue(app.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        app.click(R.id.back);

        // The second row's item is within the balance and asks for confirmation before exchanging.
        app.clickInRow(1, R.id.duihuan);
        assertTrue(app.untilDialog("确定兑换该商品吗？", 10000));
        app.clickInDialog("确定");
        assertTrue(app.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject center = AppDriver.server("/phone/buyer/center/" + uid).getJSONObject("data");
        // 109 before and 9 after means this exchange took 100 points.
        assertEquals("9", center.getJSONObject("userAttributes").getString("integral"));
        assertEquals("2", center.getString("couponNum"));

        app.click(R.id.jilu);
        assertTrue(app.current() instanceof DuiHuanJiLActivity);
        assertTrue(app.untilText("5元优惠券", 10000));
        // The records screen repeats the remaining balance of 9.
        assertTrue(app.screenText().contains("\"9\""));
    }
}
