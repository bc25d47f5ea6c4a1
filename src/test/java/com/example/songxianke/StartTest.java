/*
 * Starts the app twice on fresh state. The first start shows the guide, its last page, the splash
 * and MainActivity, whose five tabs are each checked by a text on their page. The second start
 * skips the guide. A second test logs in before starting and expects the unread-messages dot.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The guide once, the splash, then MainActivity, whose five tabs each show their page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsGuideSplashAndTheFiveTabs() {
        AppDriver app = new AppDriver().launch();
        assertTrue(app.current() instanceof Guid_activity);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.dot_first).getVisibility());
        ((ViewPager) app.current().findViewById(R.id.viewpager)).setCurrentItem(2);
        app.follow();
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.t_guide).getVisibility());
        app.click(R.id.t_guide);
        assertTrue(app.current() instanceof Start_activity);
        // The splash holds for 3 s of clock time before MainActivity.
        app.wait(Duration.ofSeconds(3));
        assertTrue(app.current() instanceof MainActivity);

        assertTrue(app.untilText("精品秒杀", 10000));
        app.click(R.id.songxiantuan_radio_button);
        assertTrue(app.untilText("#bt2 \"水果\"", 10000));
        app.click(R.id.gouwuche_radio_button);
        assertTrue(app.untilText("购物车还是空的", 10000));
        app.click(R.id.wode_radio_button);
        assertTrue(app.untilText("#name \"未登录\"", 10000));
        app.click(R.id.gift_radio_button);
        assertTrue(app.untilText("云南褚橙(全国邮)", 10000));
        app.click(R.id.zhuye_radio_button);
        assertTrue(app.untilText("精品秒杀", 10000));
        // turned, the tabs still show one page at a time
        app.turn();
        assertTrue(app.untilText("精品秒杀", 10000));
        app.click(R.id.gouwuche_radio_button);
        assertTrue(app.untilText("购物车还是空的", 10000));
        // After turning, the home page's text must not show alongside the cart page.
        assertFalse(app.screenText().contains("精品秒杀"));

        // the guide shows once: the next start goes straight to the splash
        app.launch();
        // The guide has already been seen, so launch opens the splash directly.
        assertTrue(app.current() instanceof Start_activity);
    }

    @Test
    public void loggedInStartShowsUnreadMessagesDot() {
        // The login is made before launchToMain, so the app starts already logged in.
        AppDriver app = new AppDriver().logIn(AppDriver.newUser(), "123456");
        app.launchToMain();
        // a new account holds the welcome messages, unread
        assertTrue(app.until(() -> app.current().findViewById(R.id.img_zhuye_mine_yuanque).getVisibility() == View.VISIBLE, 10000));
    }
}
