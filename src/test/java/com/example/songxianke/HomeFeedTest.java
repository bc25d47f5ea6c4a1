package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The home feed shows the server's banners, sections and products, offers no update while the
 * app is the server's latest version, and its "+" puts a product in the cart, which the cart tab's
 * badge then counts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Test
    public void homeFeedShowsTheShopAndAddsToTheCart() {
        AppDriver app = new AppDriver().logIn(AppDriver.newUser(), "123456");
        app.launchToMain();
        assertTrue(app.untilText("智利车厘子(秒杀)", 10000));
        String screen = app.screenText();
        for (String shown : new String[]{"丹东草莓(限购2份)", "蓝莓一盒(免费团)", "奇异果(买一赠一)"}) {
            assertTrue(shown, screen.contains(shown));
        }
        View header = app.current().findViewById(R.id.listview);
        assertEquals(3, ((LinearLayout) header.findViewById(R.id.dotLayout)).getChildCount());
        // the seed's latest version is the app's own: no update prompt
        app.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        app.clickInRow("烟台红富士", R.id.jia);
        assertTrue(app.until(() -> "加入购物车".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", ((TextView) app.inRow("烟台红富士", R.id.num)).getText().toString());
        assertEquals(Collections.singletonMap("101", "1"), AppDriver.serverCart());

        // the cart tab asks findCar for the badge, each time anew
        TextView badge = (TextView) app.current().findViewById(R.id.tv_shopping_cart_num);
        for (int i = 0; i < 2; i++) {
            app.click(R.id.zhuye_radio_button);
            app.click(R.id.gouwuche_radio_button);
            assertTrue(app.untilText("#shopping_cart_fruit_name \"烟台红富士\"", 10000));
            app.settle();
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("1", badge.getText().toString());
        }
    }
}
