/*
 * Robolectric UI tests that drive the app through AppDriver from login to the address screens and
 * check each UI step against the server's records, fetched with the same user id. Each test logs
 * in a fresh user from AppDriver.newUser, so reading getJSONObject(0) and expecting counts of 1 or
 * 0 relies on that account starting with no addresses. The helpers find a tab fragment by its tag
 * and read the address-list and default-address endpoints. The delivery test queries with userpin
 * "2" and the nationwide test with "3".
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.activity.AddAdressQuanActivity;
import com.example.activity.DiZhiManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mine's address book (DiZhiManagerActivity). A delivery address is added with its
 * school/community picked on the store map, edited, made the default and deleted; a nationwide
 * address is added with the province/city/district picker and made the nationwide default.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** The view of the address book's tab (Fragment_peisong or Fragment_quanguodizhi). */
    private static View tab(AppDriver app, String fragment) {
        // findFragmentByTag and getView give results only once the manager activity is showing
        // that fragment, so this is called only after DiZhiManagerActivity is open.
        return app.current().getFragmentManager().findFragmentByTag(fragment).getView();
    }

    private static JSONArray addresses(String uid, String userpin) {
        // Returns the "data" array of the list reply; the tests read it by index and size.
        return AppDriver.server("/phone/buyer/findAddressList", "userid", uid, "userpin", userpin).getJSONArray("data");
    }

    private static JSONObject defaultAddress(String uid, String userpin) {
        return AppDriver.server("/phone/buyer/defaultAddressInfo", "userid", uid, "userpin", userpin)
                .getJSONObject("data").getJSONObject("buyerAddress");
    }

    @Test
    public void deliveryAddressAddEditDefaultDelete() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        String uid = AppDriver.userId();
        app.click(R.id.wode_radio_button);
        app.click(R.id.adress);
        assertTrue(app.current() instanceof DiZhiManagerActivity);
        app.click(tab(app, "Fragment_peisong").findViewById(R.id.peisong));
        assertTrue(app.current() instanceof AddAdressActivity);
        assertTrue(app.screenText().contains("新建收货地址"));
        app.click(R.id.xiaoqu);
        assertTrue(app.current() instanceof LocationActivity);
        assertTrue(app.untilText("东城区", 5000));
        app.clickItem("东城区");
        app.clickItem("鲜客东城店");
        // screenText is matched as #viewId "text", so this checks the map's title view and not
        // merely any text on the screen.
        assertTrue(app.screenText().contains("#mark_title \"鲜客东城店\""));
        assertTrue(app.dialogText().contains("鲜客东城店"));
        // Clicking gender_gril in the store dialog is what returns to the form, as the next line
        // waits for.
        app.clickInDialog(R.id.gender_gril);
        assertTrue(app.until(() -> app.current() instanceof AddAdressActivity, 5000));
        assertTrue(app.screenText().contains("#xuexiao \"鲜客东城店\""));
        app.type(R.id.dizhi, "3号楼201a室");
        app.type(R.id.name, "张三");
        app.type(R.id.phone, "16612345678");
        app.click(R.id.baocun);
        assertTrue(app.until(() -> app.current() instanceof DiZhiManagerActivity, 5000));
        JSONObject saved = addresses(uid, "2").getJSONObject(0);
        // The server row must carry merchantid "1" and the store name picked on the map.
        assertEquals("1", saved.getString("merchantid"));
        assertEquals("鲜客东城店", saved.getString("addressname"));
        assertTrue(app.untilText("3号楼201a室", 5000));   // the list keeps the letter

        // Edits the row that shows the first name, via that row's bianji button.
        app.clickInRow("张三", R.id.bianji);
        assertTrue(app.screenText().contains("修改收货地址"));
        app.type(R.id.name, "李四");
        app.click(R.id.baocun);
        assertTrue(app.until(() -> app.current() instanceof DiZhiManagerActivity, 5000));
        // Editing updates in place: the server still holds one address, now with the new name.
        assertEquals(1, addresses(uid, "2").size());
        assertEquals("李四", addresses(uid, "2").getJSONObject(0).getString("name"));
        assertTrue(app.untilText("李四", 5000));

        app.clickItem("李四");
        assertTrue(app.dialogText().contains("3号楼201"));
        app.clickInDialog(R.id.gender_gril);
        // Choosing an address from the list and confirming the dialog ends on MainActivity; the
        // server's default must be the saved address.
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 5000));
        assertEquals(saved.getString("id"), defaultAddress(uid, "2").getString("id"));

        // A second address is added straight through the server, so the reopened list shows two
        // rows without going through the form again.
        AppDriver.server("/phone/buyer/addPostAddress", "userid", uid, "userpin", "2", "merchantid", "1",
                "addressname", "鲜客东城店", "addressdetall", "5号楼", "name", "王六", "phone", "16612345679");
        app.click(R.id.adress);
        assertTrue(app.untilText("李四", 5000));
        assertTrue(app.untilText("王六", 5000));
        // Both deletes are confirmed before either reply comes in; each reply removes its own row.
        app.views(R.id.shanchu).get(0).performClick();
        assertTrue(app.dialogText().contains("是否删除地址？"));
        AppDriver.dialog().findViewById(R.id.gender_boy).performClick();
        // Index 1 is still the second row, because neither row has been removed yet.
        app.views(R.id.shanchu).get(1).performClick();
        AppDriver.dialog().findViewById(R.id.gender_boy).performClick();
        assertTrue(app.until(() -> !app.screenText().contains("李四") && !app.screenText().contains("王六"), 5000));
        // Both rows are gone from the screen and the server list is empty.
        assertEquals(0, addresses(uid, "2").size());
    }

    @Test
    public void nationwideAddressWithTheCityPicker() {
        AppDriver app = new AppDriver().launchToMain().logIn(AppDriver.newUser(), "123456");
        String uid = AppDriver.userId();
        app.click(R.id.wode_radio_button);
        app.click(R.id.adress);
        // Switches the manager to the nationwide tab before its add button is looked up by
        // fragment tag.
        app.click(R.id.quanguoyou);
        app.click(tab(app, "Fragment_quanguodizhi").findViewById(R.id.peisong));
        assertTrue(app.current() instanceof AddAdressQuanActivity);
        app.type(R.id.name, "王五");
        app.type(R.id.phone, "19987654321");
        app.type(R.id.adress, "东直门内大街5号");
        app.click(R.id.xueze);
        assertTrue(app.dialogText().contains("选择地区"));
        // Confirming without scrolling keeps the picker's initial region, which the next two
        // checks show as 北京市 / 东城区.
        app.clickInDialog(R.id.queding);
        assertTrue(app.screenText().contains("#sheng \"北京市\""));
        assertTrue(app.screenText().contains("#xian \"东城区\""));
        app.click(R.id.baocun);
        assertTrue(app.until(() -> app.current() instanceof DiZhiManagerActivity, 5000));
        JSONObject saved = addresses(uid, "3").getJSONObject(0);
        // The saved detail joins province, city, district and street with commas.
        assertEquals("北京市,北京市,东城区,东直门内大街5号", saved.getString("addressdetall"));

        ListView list = (ListView) tab(app, "Fragment_quanguodizhi").findViewById(R.id.listview);
        // Waits until the list has laid out its one row before clicking it.
        assertTrue(app.until(() -> list.getChildCount() == 1, 5000));
        app.clickItem("王五");
        app.clickInDialog(R.id.gender_gril);
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 5000));
        assertEquals(saved.getString("id"), defaultAddress(uid, "3").getString("id"));
        // Setting the nationwide default adds nothing to the userpin "2" list.
        assertFalse(addresses(uid, "2").size() > 0);
    }
}
