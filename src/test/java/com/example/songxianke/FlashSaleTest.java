/*
 * Logs in a fresh user, picks a pickup store, and sets the pay PIN on the server, then walks the
 * flash-sale list, product page, checkout and PIN dialog. Each UI step is confirmed by polling the
 * current screen. The result is checked on the server: the newest order's status, amount and item,
 * and the coin balance left. The private text helper reads a TextView on whichever screen is
 * current.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.activity.MiaoShaActivity;
import com.example.activity.MiaoShaGoodsDetailsActivity;
import com.example.activity.XianGouQuenOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The flash sale from the home tab: both sessions and the running countdown (still running
 * after a product page covered the sale), buying an item and settling it with coins at the sale price.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {
    @Test
    public void buyAndSettleAFlashSaleItem() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456").choosePickupStore();
        MineSteps.setPin(AppDriver.userId(), "123456");
        app.click(R.id.miaiosha);
        assertTrue(app.untilText("立即抢购", 10000));
        assertTrue(app.current() instanceof MiaoShaActivity);
        // The first session must be running and the second not yet started, as the seeded sale
        // times set them.
        assertTrue(app.until(() -> "抢购中".equals(text(app, R.id.zhuangtai1)), 10000));
        assertTrue(app.until(() -> "即将开始".equals(text(app, R.id.zhuangtai2)), 10000));

        app.clickInRow("智利车厘子(秒杀)", R.id.ll);
        assertTrue(app.current() instanceof MiaoShaGoodsDetailsActivity);
        app.click(R.id.back);
        String countdown = text(app, R.id.time);
        // The countdown read just after returning must change within 3000 ms, so the timer still
        // ticks after the product page covered it.
        assertTrue(app.until(() -> !countdown.equals(text(app, R.id.time)), 3000));

        app.click(R.id.pay);
        assertTrue(app.untilDialog("抢购成功", 10000));
        app.clickInDialog(R.id.qianggou);   // shopping on first: the reserved item is bought later
        app.click(R.id.pay);
        assertTrue(app.untilDialog("抢购成功", 10000));
        app.clickInDialog(R.id.zhifu);
        assertTrue(app.current() instanceof XianGouQuenOrderActivity);
        assertTrue(app.untilText("提货点：鲜客东城店", 10000));
        // A new account shows 100.00 coins here, the base for the balance checked at the end.
        assertTrue(app.untilText("(剩余100.00)", 10000));
        assertEquals("￥29.90", text(app, R.id.price));
        app.click(R.id.xiankebi);
        app.click(R.id.pay);
        app.clickInDialog(R.id.back);   // closing the PIN dialog leaves pay working
        assertTrue(app.current().findViewById(R.id.pay).isClickable());
        app.click(R.id.pay);
        MineSteps.typePinAndPay(app, "123456");
        assertTrue(app.until(() -> app.current() instanceof MiaoShaActivity, 10000));

        JSONObject order = AppDriver.server("/phone/order/findorderList", "type", "0", "userid", AppDriver.userId())
                .getJSONArray("data").getJSONObject(0);
        assertEquals("2", order.getString("tradestatus"));
        assertEquals("29.90", order.getString("tradeamount"));
        assertEquals("301", order.getJSONArray("tradedetailsList").getJSONObject(0).getString("meritemid"));
        // 100.00 − 29.90 = 70.10, so the coins paid once, at the sale price.
        assertEquals("70.10", AppDriver.server("/phone/buyer/xkValues/" + AppDriver.userId())
                .getJSONObject("data").getString("xkAmount"));
    }

    private static String text(AppDriver app, int id) {
        // Throws if the id is missing or is not a TextView on the current screen.
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }
}
