package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.example.activity.GoodsFruitActivity;
import com.example.activity.GroupGoodsFruitDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J8: a product's details from the home list, put in the cart from there; a group product's
 * details from the group-buy list, shared (the share stand-in never shares, and the app says so).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    @Test
    public void detailsFromTheListsAddToCartAndShare() {
        AppDriver app = new AppDriver().home().logInNewUser();
        assertTrue(app.untilText("智利车厘子(秒杀)", 10000));
        app.clickText("烟台红富士");
        assertTrue(app.current() instanceof GoodsFruitActivity);
        assertTrue(app.screenText().contains("￥12.80/份"));
        app.click(R.id.buy);
        assertTrue(app.until(() -> "加入购物车".equals(app.toast()), 10000));
        JSONArray cart = AppDriver.server("POST", "/phone/cart/findCartList/" + AppDriver.userId()).getJSONArray("data");
        assertEquals(1, cart.size());
        assertEquals("101", cart.getJSONObject(0).getString("itemid"));
        assertEquals("1", cart.getJSONObject(0).getString("itemnum"));

        app.click(R.id.back);
        app.click(R.id.tuangou);
        assertTrue(app.untilText("阳光玫瑰葡萄(3人团)", 10000));
        app.clickInRow("阳光玫瑰葡萄(3人团)", R.id.xiangqing);
        assertTrue(app.current() instanceof GroupGoodsFruitDetailsActivity);
        app.click(R.id.share);
        assertTrue(app.dialogText().contains("微信好友"));
        app.clickItem(R.id.share_gridView, 1);
        assertTrue(app.until(() -> String.valueOf(app.toast()).startsWith("分享失败"), 5000));
        assertTrue(app.current() instanceof GroupGoodsFruitDetailsActivity);
    }
}
