/*
 * Orders one nationwide-mail product to a postal address the test adds through the address
 * screens, then checks the checkout's prices before and after picking the new user's coupon. It
 * pays with Alipay, which ends on the result screen as failed, and reads the order back from the
 * server to match the postage, discount and amount. Then it sets a pay PIN at the server and buys
 * a second bag with coins, which goes through at once.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.activity.AddAdressQuanActivity;
import com.example.activity.QuanGouYouQueOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A nationwide-mail product from tab 5, ordered to the user's postal address with postage by
 * weight and the new user's coupon; Alipay (a stand-in that never pays) leaves the order unpaid and the app says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NationwideMailTest {
    @Test
    public void orderWithPostageAndCoupon() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        app.click(R.id.wode_radio_button);
        app.click(R.id.adress);
        app.click(R.id.quanguoyou);
        // The button is taken from the view of the fragment tagged Fragment_quanguodizhi, not
        // looked up by id on the whole activity.
        app.click(app.current().getFragmentManager().findFragmentByTag("Fragment_quanguodizhi").getView().findViewById(R.id.peisong));
        assertTrue(app.current() instanceof AddAdressQuanActivity);
        app.type(R.id.name, "张三");
        app.type(R.id.phone, "13912345678");
        app.type(R.id.adress, "人民路1号a座");
        app.click(R.id.xueze);
        app.clickInDialog(R.id.queding);
        app.click(R.id.baocun);
        // Saving goes to the server, so the test waits for the form to close before it goes back.
        assertTrue(app.until(() -> !(app.current() instanceof AddAdressQuanActivity), 10000));
        app.click(R.id.back);

        app.click(R.id.gift_radio_button);
        assertTrue(app.untilText("五常大米(全国邮)", 10000));
        app.clickInRow("五常大米(全国邮)", R.id.pay);
        assertTrue(app.current() instanceof QuanGouYouQueOrderActivity);
        assertTrue(app.untilText("收货人：张三", 10000));
        assertTrue(text(app, R.id.dizhi).endsWith("人民路1号a座"));
        // Postage is shown without decimals, unlike the total: 69.00 for the rice plus 25 postage
        // gives 94.00.
        assertEquals("￥25", text(app, R.id.pei_fei));
        assertEquals("￥94.00", text(app, R.id.allprice));
        // The coupon count fills in only after the coupons have loaded, so the test waits before
        // opening the picker.
        assertTrue(app.untilText("1张可用", 10000));
        app.click(R.id.youhuijuan);
        assertTrue(app.untilText("5元代金券", 10000));
        app.clickItem("5元代金券");
        app.click(R.id.queding);
        assertTrue(app.current() instanceof QuanGouYouQueOrderActivity);
        app.settle();   // the address and postage reloaded on return keep the coupon off the payable
        // The payable 89.00 is the 94.00 total less the 5 coupon.
        assertEquals("￥89.00", text(app, R.id.price));

        app.click(R.id.zhifubao);
        app.click(R.id.pay);
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 10000));
        assertTrue(app.screenText().contains("支付失败"));
        // Takes the first order in the type 8 list, which is the one this new user just placed.
        JSONObject order = AppDriver.server("/phone/order/findorderList", "type", "8", "userid", AppDriver.userId())
                .getJSONArray("data").getJSONObject(0);
        assertEquals("25.00", order.getString("postage"));
        assertEquals("5.00", order.getString("discountamount"));
        assertEquals("89.00", order.getString("tradeamount"));
        assertEquals("1", order.getString("tradestatus"));
        // Only one line is expected in the order, for item 802.
        assertEquals("802", order.getJSONArray("tradedetailsList").getJSONObject(0).getString("meritemid"));

        // a second bag paid with coins and the pay PIN is bought at once
        MineSteps.setPin(AppDriver.userId(), "123456");
        // Leaves the result screen and returns to the tabs, so the product list can be reached
        // again.
        app.click(R.id.pay_complete_btn);
        app.click(R.id.gift_radio_button);
        app.clickInRow("五常大米(全国邮)", R.id.pay);
        // The coin balance shows once it has loaded, and only then is the coin option picked.
        assertTrue(app.untilText("(剩余100.00)", 10000));
        app.click(R.id.xiankebi);
        app.click(R.id.pay);
        MineSteps.typePinAndPay(app, "123456");
        assertTrue(app.until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // 100.00 less 94.00 leaves 6.00, so the second bag was charged the full total without the
        // coupon.
        assertEquals("6.00", AppDriver.server("/phone/buyer/xkValues/" + AppDriver.userId()).getJSONObject("data").getString("xkAmount"));
    }

    /**
     * Reads a TextView from the current activity, so it must be called while the screen holding
     * that id is shown.
     */
    private static String text(AppDriver app, int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }
}
