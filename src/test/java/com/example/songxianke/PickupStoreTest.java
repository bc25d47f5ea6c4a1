package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.activity.ChangeCity;
import com.example.activity.LocationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the cart's pickup row, the store picker (LocationsActivity, Fragment_ziti) lists the
 * stores by district, a store's details and map open from its row, and tapping a store shows that
 * store on the map and, once confirmed, saves it as the account's pickup store. The delivery tab's city button lists
 * the server's cities: one still opening says so, an open one shows its stores (LocationActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PickupStoreTest {
    @Test
    public void pickAStoreFromTheMapList() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        String uid = AppDriver.userId();
        AppDriver.server("/phone/cart/addCart/101/1/" + uid);
        app.click(R.id.gouwuche_radio_button);
        assertTrue(app.untilText("请选择提货点", 5000));

        app.click(R.id.shoppingcart_choseshoplocation);
        assertTrue(app.current() instanceof LocationsActivity);
        assertTrue(app.untilText("朝阳区", 5000));
        app.clickItem("朝阳区");
        assertTrue(app.screenText().contains("鲜客望京店"));

        app.clickInRow("鲜客朝阳店", R.id.listimg);
        assertTrue(app.current() instanceof StoreActivity);
        assertTrue(app.screenText().contains("建国路88号"));
        assertTrue(app.screenText().contains("09:00-21:00"));
        app.click(R.id.store_changeshop);
        assertTrue(app.current() instanceof LargestShopMap);
        assertTrue(app.screenText().contains("#mark_title \"鲜客朝阳店\""));
        app.click(R.id.linear_large_map_back);
        app.click(R.id.store_back);

        app.clickItem("鲜客朝阳店");
        // the map opens the window of the store tapped
        assertTrue(app.screenText().contains("#mark_title \"鲜客朝阳店\""));
        assertFalse(app.screenText().contains("#mark_title \"鲜客望京店\""));
        assertTrue(app.dialogText().contains("鲜客朝阳店"));
        app.clickInDialog(R.id.gender_gril);
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 5000));
        assertEquals("3", AppDriver.server("/phone/buyer/defaultAddressInfo", "userid", uid)
                .getJSONObject("data").getJSONObject("merchant").getString("id"));
        assertTrue(app.untilText("\"鲜客朝阳店\"", 5000));
    }

    @Test
    public void chooseACityThenItsStores() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        app.click(R.id.zitis);
        assertTrue(app.current() instanceof LocationsActivity);
        app.click(R.id.peisong);   // the delivery tab shows the city button
        app.click(R.id.city);
        assertTrue(app.current() instanceof ChangeCity);
        assertTrue(app.untilText("\"广州\"", 5000));
        app.clickInRow("上海", R.id.ll);
        assertEquals("此城市正在开通中", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof ChangeCity);
        app.clickInRow("北京", R.id.ll);
        assertTrue(app.current() instanceof LocationActivity);
        assertTrue(app.untilText("朝阳区", 5000));
        app.clickItem("朝阳区");
        assertTrue(app.screenText().contains("鲜客望京店"));
    }
}
