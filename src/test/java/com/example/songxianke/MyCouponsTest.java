package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Mine -> my coupons: a new account's coupon is listed as unused; once an order uses it, a
 * refresh takes it off the unused tab and the used tab lists it; nothing has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {
    @Test
    public void usedCouponMovesFromUnusedToUsed() {
        String phone = AppDriver.newUser();
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");
        String uid = AppDriver.userId();

        app.click(R.id.youhuiquan);
        assertTrue(app.untilText("使用范围：满20减5", 10000));

        // the coupon is spent at checkout on a 39.00 order
        JSONObject coupon = AppDriver.server("/phone/coupon/findcoupons/" + uid + "?couponstatus=1").getJSONArray("data").getJSONObject(0);
        AppDriver.server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "1");
        AppDriver.server("/phone/order/submitOrder", "userid", uid, "meritemids", "107", "itemnums", "1",
                "couponid", coupon.getString("id"), "payment", "wx");
        assertEquals("34.00", AppDriver.server("/phone/order/findorderList", "userid", uid, "tradestatus", "1", "type", "0")
                .getJSONArray("data").getJSONObject(0).getString("tradeamount"));

        View unused = app.views(R.id.ll).get(1);
        MineSteps.pullToRefresh(app, unused);
        assertTrue(app.until(() -> !app.screenText().contains("满20减5"), 10000));

        app.click(R.id.yishi);
        assertTrue(app.untilText("使用范围：满20减5", 10000));
        app.click(R.id.guoqi);
        app.settle();
        assertFalse(app.screenText().contains("使用范围"));

        // The screen closed before its tabs' replies come in: they find no screen and are dropped.
        ActivityController<MyYouHuiJActivity> gone = Robolectric.buildActivity(MyYouHuiJActivity.class).setup();
        gone.get().findViewById(R.id.yishi).performClick();
        gone.get().getFragmentManager().executePendingTransactions();
        AppDriver.awaitReplies();
        gone.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
