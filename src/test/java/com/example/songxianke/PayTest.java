package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.activity.ChongZhiActivity;
import com.example.activity.SettingPassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Checking out the cart at the account's pickup store. WeChat and Alipay (stand-ins that never
 * pay) leave the order unpaid and the app says the payment failed; coins with the pay PIN pay the
 * order and the balance drops by the amount due, a coupon counted once however often it is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** A new account with 烟台红富士 x2 and 海南香蕉 x1 (¥32.10) in its cart, picking up at 鲜客朝阳店. */
    private static AppDriver atCheckout(AppDriver app) {
        app.launchToMain().logIn(AppDriver.newUser(), "123456");
        String uid = AppDriver.userId();
        AppDriver.server("/phone/cart/addCart/101/2/" + uid);
        AppDriver.server("/phone/cart/addCart/103/1/" + uid);
        AppDriver.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "3");
        return app;
    }

    private static void checkOut(AppDriver app, String total) {
        app.click(R.id.gouwuche_radio_button);
        assertTrue(app.untilText("#shoping_cart_sell \"" + total + "\"", 5000));
        app.click(R.id.shoping_cart_pay);
        assertTrue(app.untilText("提货点：鲜客朝阳店", 5000));
    }

    private static JSONArray orders(String uid, String tradestatus) {
        return AppDriver.server("/phone/order/findorderList", "userid", uid, "tradestatus", tradestatus, "type", "0")
                .getJSONArray("data");
    }

    @Test
    public void weChatAndAlipayEndUnpaid() {
        AppDriver app = atCheckout(new AppDriver());
        String uid = AppDriver.userId();
        checkOut(app, "¥32.10");
        app.click(R.id.pay_for_all);   // WeChat is the default
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 5000));
        assertTrue(app.screenText().contains("支付失败"));
        assertTrue(app.screenText().contains("未完成支付"));
        assertTrue(app.screenText().contains("\"微信\""));
        JSONArray unpaid = orders(uid, "1");
        assertEquals(1, unpaid.size());
        assertEquals("wx", unpaid.getJSONObject(0).getString("payment"));
        assertEquals("32.10", unpaid.getJSONObject(0).getString("tradeamount"));
        // checkout closed itself when it went to the payment app: back on the tabs
        app.click(R.id.pay_complete_btn);

        AppDriver.server("/phone/cart/addCart/103/1/" + uid);
        app.click(R.id.zhuye_radio_button);
        checkOut(app, "¥6.50");
        app.click(R.id.pay_of_taobao);
        app.click(R.id.pay_for_all);
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 5000));
        assertTrue(app.screenText().contains("支付失败"));
        assertTrue(app.screenText().contains("\"支付宝\""));
        unpaid = orders(uid, "1");
        assertEquals(2, unpaid.size());
        assertEquals("zfb", unpaid.getJSONObject(0).getString("payment"));
        assertEquals(0, orders(uid, "2").size());
    }

    @Test
    public void refusedOrderCanBeSentAgain() {
        AppDriver app = atCheckout(new AppDriver());
        String uid = AppDriver.userId();
        AppDriver.server("/phone/cart/delCart/103/" + uid);
        // all the durians left (59.00 each; other tests of the run may have bought some)
        int left = AppDriver.server("/phone/product/productDetails/105").getJSONObject("data").getIntValue("store");
        assertTrue(left > 1);
        AppDriver.server("/phone/cart/addCart/105/" + left + "/" + uid);
        // meanwhile another customer orders one of them
        String otherId = AppDriver.accountId(AppDriver.newUser());
        AppDriver.server("/phone/buyer/saveAddress", "userid", otherId, "merchantid", "1");
        String otherOrder = AppDriver.server("/phone/order/submitOrder", "userid", otherId, "meritemids", "105",
                "itemnums", "1", "payment", "zfb").getString("orderid");

        checkOut(app, "¥" + new BigDecimal("25.60").add(new BigDecimal("59.00").multiply(BigDecimal.valueOf(left))));
        app.click(R.id.pay_for_all);
        assertTrue(app.until(() -> "泰国金枕榴莲库存不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(app.current() instanceof Pay_For_shopping);
        assertTrue(app.current().findViewById(R.id.pay_for_all).isClickable());

        AppDriver.server("/phone/order/del/" + otherOrder + "/" + otherId);   // back in stock
        app.click(R.id.pay_for_all);
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 5000));
        assertEquals(1, orders(uid, "1").size());
    }

    @Test
    public void coinsWithThePinPayAndTheBalanceDrops() {
        AppDriver app = atCheckout(new AppDriver());
        String uid = AppDriver.userId();

        // the pay PIN is set from Mine's coin wallet, typed twice on the PIN keyboard
        app.click(R.id.wode_radio_button);
        assertTrue(app.untilText("\"100.00\"", 5000));
        app.click(R.id.xianke);
        assertTrue(app.current() instanceof SettingPassActivity);
        MineSteps.tapKeys(app, "123456123456");
        assertTrue(app.until(() -> app.current() instanceof ChongZhiActivity, 5000));
        app.click(R.id.back);

        checkOut(app, "¥32.10");
        assertTrue(app.untilText("(剩余100.00)", 5000));
        assertTrue(app.untilText("1张可用", 5000));
        String saved = null;   // the discount shown counts the coupon once, however often the screen reloads
        for (int i = 0; i < 2; i++) {   // the coupon picked, then picked again
            app.click(R.id.pay_favourable_ticket);
            assertTrue(app.untilText("5元代金券", 5000));
            app.clickItem("5元代金券");
            app.click(R.id.queding);
            assertTrue(app.current() instanceof Pay_For_shopping);
            assertTrue(app.screenText().contains("#pay_sell \"¥27.10\""));
            String shown = ((TextView) app.current().findViewById(R.id.pay_selloff)).getText().toString();
            assertEquals(saved == null ? shown : saved, shown);
            saved = shown;
        }
        // a coupon checked and then unchecked is not confirmed
        app.click(R.id.pay_favourable_ticket);
        assertTrue(app.untilText("5元代金券", 5000));
        app.clickItem("5元代金券");
        app.clickInRow("5元代金券", R.id.box);
        app.click(R.id.queding);
        assertTrue(app.current() instanceof MyChangeYouHuiJActivity);
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());
        app.click(R.id.back);
        app.settle();
        assertEquals(saved, ((TextView) app.current().findViewById(R.id.pay_selloff)).getText().toString());

        app.click(R.id.xiankebi);
        app.click(R.id.pay_for_all);
        assertTrue(app.dialogText().contains("¥27.10"));
        MineSteps.typePinAndPay(app, "123456");
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 5000));
        // the whole cart is paid: back on the tabs the badge goes without another tap
        assertTrue(app.until(() -> app.current().findViewById(R.id.tv_shopping_cart_num).getVisibility() != View.VISIBLE, 5000));

        JSONObject coins = AppDriver.server("/phone/buyer/xkValues/" + uid).getJSONObject("data");
        assertEquals("72.90", coins.getString("xkAmount"));
        JSONArray paid = orders(uid, "2");
        assertEquals(1, paid.size());
        assertEquals("27.10", paid.getJSONObject(0).getString("tradeamount"));
        assertEquals("XKCOIN", paid.getJSONObject(0).getString("payment"));
        app.click(R.id.wode_radio_button);
        assertTrue(app.untilText("\"72.90\"", 5000));
    }
}
