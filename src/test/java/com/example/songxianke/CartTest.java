/*
 * Drives one fresh account through the cart tab. Items go into its cart directly on the shop
 * server. The test then checks the shown totals and discount, and the server's count after each +
 * and −. It also covers a delete confirmed in a dialog, checkout of what is left, and a + past the
 * stock.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * The cart tab lists what the account's cart holds, changes quantities and deletes on the
 * server, keeps the totals, and checks out what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Test
    public void listChangeDeleteTotalsAndCheckOut() {
        // newUser gives an account no other test uses, so the cart starts empty and every total
        // below comes only from these adds.
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        String uid = AppDriver.userId();
        AppDriver.server("/phone/cart/addCart/101/2/" + uid);   // 烟台红富士 12.80 (15.80)
        AppDriver.server("/phone/cart/addCart/103/1/" + uid);   // 海南香蕉 6.50 (8.00)

        app.click(R.id.gouwuche_radio_button);
        // 2 × 12.80 + 6.50 = 32.10; the discount is 2 × (15.80 − 12.80) + (8.00 − 6.50) = 7.50.
        assertTrue(app.untilText("¥32.10", 5000));
        assertTrue(app.screenText().contains("(已优惠: 7.50)"));

        // The total updates on screen at once (3 × 12.80 + 6.50 = 44.90), while the server's
        // quantity is polled, since its update may arrive later.
        app.clickInRow("烟台红富士", R.id.shopping_cart_add);
        assertTrue(app.screenText().contains("¥44.90"));
        assertTrue(app.until(() -> cart(uid).contains("\"itemnum\":\"3\""), 5000));

        app.clickInRow("烟台红富士", R.id.shopping_cart_subtract);
        assertTrue(app.screenText().contains("¥32.10"));
        assertTrue(app.until(() -> cart(uid).contains("\"itemnum\":\"2\""), 5000));

        app.clickInRow("海南香蕉", R.id.shopping_cart_fruit_delete);
        assertTrue(app.dialogText().contains("确定删除海南香蕉吗?"));
        // After the delete only 2 × 12.80 = 25.60 remains with 6.00 off, and the server keeps a
        // single row.
        app.clickInDialog(R.id.gender_boy);
        assertFalse(app.screenText().contains("海南香蕉"));
        assertTrue(app.screenText().contains("¥25.60"));
        assertTrue(app.screenText().contains("(已优惠: 6.00)"));
        assertTrue(app.until(() -> !cart(uid).contains("103"), 5000));
        assertEquals(1, JSONArray.parseArray(cart(uid)).size());

        // Checkout carries the remaining row to the payment screen: quantity x2 and the same 25.60
        // total.
        app.click(R.id.shoping_cart_pay);
        assertTrue(app.current() instanceof Pay_For_shopping);
        assertTrue(app.untilText("x2", 5000));
        assertTrue(app.screenText().contains("烟台红富士"));
        assertTrue(app.screenText().contains("\"¥25.60\""));

        // a + past the stock is refused: the row and the totals keep the server's count
        int left = AppDriver.server("/phone/product/productDetails/110").getJSONObject("data").getIntValue("store");
        // Putting all of item 110's remaining stock in the cart makes any further + exceed it;
        // back returns to the cart, which reloads when its screen restarts.
        AppDriver.server("/phone/cart/addCart/110/" + left + "/" + uid);   // 坚果礼盒 168.00
        app.back();
        // BigDecimal keeps two decimals, so with left = 3 the expected text is ¥529.60 (25.60 + 3
        // × 168.00).
        String total = "¥" + new BigDecimal("25.60").add(new BigDecimal("168.00").multiply(BigDecimal.valueOf(left)));
        assertTrue(app.untilText(total, 5000));
        app.clickInRow("坚果礼盒", R.id.shopping_cart_add);
        assertTrue(app.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(String.valueOf(left), ((TextView) app.inRow("坚果礼盒", R.id.shopping_cart_fruit_number)).getText().toString());
        assertTrue(app.screenText().contains(total));
    }

    /**
     * The server's cart rows as JSON text, which the assertions above search by substring.
     */
    private static String cart(String uid) {
        return String.valueOf(AppDriver.server("/phone/cart/findCartList/" + uid).get("data"));
    }
}
