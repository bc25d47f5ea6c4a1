/*
 * Drives the app with Robolectric through AppDriver and checks each UI outcome against the shop
 * server's JSON replies. The first test logs in a fresh user, waits for the home feed, and grabs
 * the coupon on the claim screen. It taps claim again to get a refusal, then counts the server's
 * unused coupons that carry couponId r1. The second test starts the claim screen directly with a
 * YouHuiQuanInfo whose start lies just ahead.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.example.activity.QiangYouHuiQuanActivity;
import com.example.been.YouHuiQuanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Grabbing the coupon from the home tab's banner; a second grab is refused; the coupon then
 * shows among the unused ones in "my coupons" (tab 4). Opened before the sale starts, the claim icon
 * shows once the countdown to the start runs out, and the countdown goes on to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponGrabTest {
    @Test
    public void grabbedCouponShowsInMyCoupons() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        // A seeded product name on screen shows the home feed has loaded, so the banner's coupon
        // button exists before it is tapped.
        assertTrue(app.untilText("智利车厘子(秒杀)", 10000));
        app.click(R.id.youhuiquan);
        assertTrue(app.current() instanceof QiangYouHuiQuanActivity);
        assertTrue(app.untilText("剩余时间：", 3000));
        app.click(R.id.dianji);
        assertTrue(app.untilDialog("恭喜您获得10元优惠券", 10000));
        app.clickInDialog(R.id.lingqu);
        app.click(R.id.dianji);
        // The refusal comes as a toast after a server reply, so the check polls rather than
        // reading the toast at once.
        assertTrue(app.until(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONArray coupons = AppDriver.server("/phone/coupon/findcoupons/" + AppDriver.userId() + "?couponstatus=1").getJSONArray("data");
        int grabbed = 0;
        for (int i = 0; i < coupons.size(); i++) {
            if ("r1".equals(coupons.getJSONObject(i).getString("couponId"))) grabbed++;
        }
        // Exactly one match: a count of 2 would mean the refused second tap still issued a coupon.
        assertEquals(1, grabbed);

        app.click(R.id.back);
        app.click(R.id.wode_radio_button);
        app.click(R.id.youhuiquan);
        assertTrue(app.current() instanceof MyYouHuiJActivity);
        assertTrue(app.untilText("使用范围：满50减10", 10000));
    }

    @Test
    public void claimOpensWhenTheCountdownToTheStartRunsOut() {
        YouHuiQuanInfo sale = new YouHuiQuanInfo();
        // A start 1500 ms ahead first shows the pre-start state with the claim icon GONE, and the
        // later 6000 ms wait lets that countdown reach zero. The end, an hour away, keeps the sale
        // open while the test runs.
        sale.setStarttime(System.currentTimeMillis() + 1500);
        sale.setEndtime(System.currentTimeMillis() + 3600000);
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(),
                QiangYouHuiQuanActivity.class).putExtra("info", sale));
        assertTrue(app.untilText("即将开始", 3000));
        assertEquals(View.GONE, app.current().findViewById(R.id.dianji).getVisibility());
        assertTrue(app.untilText("剩余时间：", 6000));
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.dianji).getVisibility());
    }
}
