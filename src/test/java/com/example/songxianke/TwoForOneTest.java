/*
 * From home, opens the buy-one-get-one list for a new user and adds one product. It expects the
 * server cart to hold both that product and its gift, then opens the first home banner's page and
 * returns.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.activity.TwoForOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

/** Buy one get one: "+" puts the product and its gift in the cart; a home banner opens its page. */
@RunWith(RobolectricTestRunner.class)
public class TwoForOneTest {
    @Test
    public void buyOneGetsTheGiftToo() {
        AppDriver app = new AppDriver().logIn(AppDriver.newUser(), "123456");
        app.launchToMain();
        assertTrue(app.untilText("\"买一送一\"", 10000));
        app.clickInRow("买一送一", R.id.onefortwo);
        assertTrue(app.current() instanceof TwoForOneActivity);
        assertTrue(app.untilText("奇异果(买一赠一)", 10000));
        // Only the two-for-one rows show the maiyizengyi mark, so the test checks it on this row.
        assertEquals(View.VISIBLE, app.inRow("奇异果(买一赠一)", R.id.maiyizengyi).getVisibility());
        app.clickInRow("奇异果(买一赠一)", R.id.jia);
        assertTrue(app.until(() -> "加入购物车".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", ((TextView) app.inRow("奇异果(买一赠一)", R.id.num)).getText().toString());
        // Map.equals ignores order, so the TreeMap matches the server cart with the product 401
        // and gift 901 each at quantity 1.
        Map<String, String> cart = new TreeMap<>();
        cart.put("401", "1");
        cart.put("901", "1");
        assertEquals(cart, AppDriver.serverCart());

        app.click(R.id.back);
        assertTrue(app.current() instanceof MainActivity);
        ViewPager banner = (ViewPager) app.current().findViewById(R.id.listview).findViewById(R.id.banner_viewpager);
        // Clicking the first banner page opens its buy-one-give-one page.
        banner.getChildAt(0).performClick();
        app.follow();
        assertTrue(app.current() instanceof BannerBuyOneGiveOne);
        assertTrue(app.screenText().contains("活动详情"));
        // The detail image URL passed in "posi" has a single-digit banner number.
        assertTrue(app.current().getIntent().getStringExtra("posi").matches("http://img\\.example/upload/banner/\\d_detail\\.png"));
        app.click(R.id.img_buyone_give_one_back);
        assertTrue(app.current() instanceof MainActivity);
    }
}
