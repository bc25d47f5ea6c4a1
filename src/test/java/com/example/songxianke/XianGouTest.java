/*
 * Clicks the limited product three times: the first two add to the cart and the third is refused,
 * leaving the server cart at the limit of 2.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.activity.XianGouActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The limited-purchase list puts its product in the cart up to the limit per person. */
@RunWith(RobolectricTestRunner.class)
public class XianGouTest {
    @Test
    public void limitedPurchaseStopsAtTheLimit() {
        AppDriver app = new AppDriver().logIn(AppDriver.newUser(), "123456");
        app.launchToMain();
        assertTrue(app.untilText("\"限购\"", 10000));
        app.clickInRow("限购", R.id.xiangou);
        assertTrue(app.current() instanceof XianGouActivity);
        assertTrue(app.untilText("丹东草莓(限购2份)", 10000));
        // The limit is 2 per person, so the third click gets 超出限购数量.
        String[] answers = {"加入购物车", "加入购物车", "超出限购数量"};
        for (String answer : answers) {
            // The reset clears the earlier toast. Otherwise the second click's identical 加入购物车
            // would match before this click is answered.
            ShadowToast.reset();
            app.clickInRow("丹东草莓(限购2份)", R.id.quanggou);
            assertTrue(answer, app.until(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
        // The cart holds only product 501 with quantity 2, so the refused click added nothing.
        assertEquals(Collections.singletonMap("501", "2"), AppDriver.serverCart());
    }
}
