/*
 * Logs in a new user and adds one product to the cart from its details screen, then checks the
 * server cart and the tab badge. It then opens a group product's details, where choosing a share
 * platform ends in a failure toast while that screen stays open.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.activity.GoodsFruitActivity;
import com.example.activity.GroupGoodsFruitDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A product's details from the home list, put in the cart from there; a group product's
 * details from the group-buy list, shared (the share stand-in never shares, and the app says so).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    @Test
    public void detailsFromTheListsAddToCartAndShare() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        assertTrue(app.untilText("智利车厘子(秒杀)", 10000));
        // clickInRow finds the list row showing this text and clicks its R.id.ll view.
        app.clickInRow("烟台红富士", R.id.ll);
        assertTrue(app.current() instanceof GoodsFruitActivity);
        assertTrue(app.screenText().contains("￥12.80/份"));
        app.click(R.id.buy);
        assertTrue(app.until(() -> "加入购物车".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The server cart must then hold exactly one line: item 101, quantity 1.
        JSONArray cart = AppDriver.server("/phone/cart/findCartList/" + AppDriver.userId()).getJSONArray("data");
        assertEquals(1, cart.size());
        assertEquals("101", cart.getJSONObject(0).getString("itemid"));
        assertEquals("1", cart.getJSONObject(0).getString("itemnum"));

        app.click(R.id.back);   // back on the tabs the badge counts what the details screen added
        TextView badge = (TextView) app.current().findViewById(R.id.tv_shopping_cart_num);
        // The badge updates after the return, so the test polls for up to 5 s.
        assertTrue(app.until(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()), 5000));
        app.click(R.id.tuangou);
        assertTrue(app.untilText("阳光玫瑰葡萄(3人团)", 10000));
        app.clickInRow("阳光玫瑰葡萄(3人团)", R.id.xiangqing);
        assertTrue(app.current() instanceof GroupGoodsFruitDetailsActivity);
        app.click(R.id.share);
        assertTrue(app.dialogText().contains("微信好友"));
        // This lets the dialog lay out, so the grid has child views for getChildAt to return.
        app.settle();
        GridView platforms = (GridView) AppDriver.dialog().findViewById(R.id.share_gridView);
        platforms.performItemClick(platforms.getChildAt(1), 1, 1);   // 微信好友
        app.follow();
        // String.valueOf turns a missing toast into "null", so the check fails by timeout instead
        // of throwing.
        assertTrue(app.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败"), 5000));
        // After the failed share the details screen is still the current one.
        assertTrue(app.current() instanceof GroupGoodsFruitDetailsActivity);
    }
}
