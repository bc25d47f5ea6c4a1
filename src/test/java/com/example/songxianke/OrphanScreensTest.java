package com.example.songxianke;

import static com.example.songxianke.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.Entity.AllFruitInfo;
import com.example.Fragment.Fragment__mine;
import com.example.Fragment.Fragment_miaosha20;
import com.example.Fragment.Fragment_shouye;
import com.example.Fragment.GiftBoxAndDriedFruit;
import com.example.Fragment.SongXianTuanFragment;
import com.example.Fragment.ZhuYeFragment;
import com.example.activity.Button_ceshiActivity;
import com.example.activity.CeShiActivity;
import com.example.activity.InregalFruitActivity;
import com.example.activity.MiaoShaQueOrderActivity;
import com.example.activity.MyOrderGuanQuenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/**
 * The first commit's screens that nothing in the app starts: each opens when started directly (the
 * fragments in MainActivity, the app's own fragment host) and shows what it loads from the server.
 * The user's orders are placed at the server first, as the order screens would place them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrphanScreensTest {
    static final String PIN = "pin-cipher";

    @Test
    public void eachScreenOpensWithItsData() throws Exception {
        // a new user who bought at store 1 with coins
        String phone = AppDriver.newPhone();
        String uid = AppDriver.registerOnServer("orphan", phone, "123456");
        server("/phone/buyer/setpwd/" + uid, "payPwd", PIN);
        server("/phone/buyer/saveAddress", "userid", uid, "merchantid", "1");
        server("/phone/order/submitOrder", "userid", uid, "meritemids", "101", "itemnums", "1", "payment", "XKCOIN", "payPwd", PIN);
        AppDriver app = new AppDriver().logIn(phone, "123456");

        // the fragments, each shown by MainActivity's own smartFragment (two of them need it as host);
        // a dried fruit opens its details, a group product its page and that page the group checkout
        app.start(intent(MainActivity.class));
        MainActivity main = (MainActivity) app.current();
        Object[][] fragments = {
                {new Fragment__mine(), "orphan", 0, null},
                {new Fragment_shouye(), "奇异果(买一赠一)", 0, null},
                {new Fragment_miaosha20(), "即将开始", 0, null},
                {new ZhuYeFragment(), "烟台红富士", 0, null},
                {new GiftBoxAndDriedFruit(), "每日坚果", R.id.id_GridView_gift_ganguo, "加入购物车"},
                {new SongXianTuanFragment(), "阳光玫瑰葡萄(3人团)", R.id.list_groups, "剩余名额"},
        };
        for (Object[] f : fragments) {
            main.smartFragment(R.id.main_layout, (Fragment) f[0]);
            see(app, (String) f[1], f[0].getClass().getSimpleName());
            if (f[3] == null) continue;
            app.clickItem((Integer) f[2], 0);
            see(app, (String) f[3], app.current().getClass().getSimpleName());
            if (app.current() instanceof GoodsDetailsActivity) app.current().finish();
            app.follow();
        }
        assertTrue(app.until(() -> text(app, R.id.groups_shengYuPerson).matches("\\d"), 10000));
        app.click(R.id.groupbuy_button);
        see(app, "鲜客东城店", "GroupPayShoppingActivity");
        app.click(R.id.pay_for_all);   // one unit ordered, on to WeChat (a stand-in that answers unpaid)
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 10000));

        // the activities, started with the extras their callers pass
        AllFruitInfo seckill = JSON.parseObject(product("301").toJSONString(), AllFruitInfo.class);
        Object[][] screens = {
                {intent(MyOrderList.class), "¥12.8"},
                {intent(NameOfGoodsActivity.class).putExtra("productId", "1").putExtra("productName", "苹果"), "烟台红富士"},
                {intent(Button_ceshiActivity.class), "缤纷水果礼盒"},
                {intent(MineDiscountCoupon.class), "5元代金券"},
                {intent(OrderActivity.class), "微信支付"},
                {intent(MyOrderGuanQuenActivity.class), "全国邮"},
                {intent(CeShiActivity.class), "请输入支付密码"},
                {intent(InregalFruitActivity.class), "积分商品"},
                {intent(com.example.activity.LocationActivity.class), "积分商城"},
        };
        for (Object[] s : screens) {
            app.start((Intent) s[0]);
            see(app, (String) s[1], app.current().getClass().getSimpleName());
        }
        // the flash-sale checkout orders at the sale and goes on to WeChat
        app.start(intent(MiaoShaQueOrderActivity.class).putExtra("id", "s1").putExtra("info", seckill));
        see(app, "鲜客东城店", "MiaoShaQueOrderActivity");
        app.click(R.id.pay);
        assertTrue(app.until(() -> app.current() instanceof Pay_Or_Not, 10000));
        // the coupon page shows its coupon once the server says the user has one (the new-user coupon)
        app.start(intent(MyYouHuiActivity.class));
        assertTrue(app.until(() -> app.current().findViewById(R.id.linear_youhui_notempty).getVisibility() == View.VISIBLE, 10000));
        app.savePng("target/orphan-MyYouHuiActivity.png");

        // a paid group order is listed and opens its details: product from the group list, store from the store list
        server("/phone/order/submitOrder", "userid", uid, "meritemids", "201", "itemnums", "1", "payment", "XKCOIN", "payPwd", PIN);
        app.start(intent(GroupBuyActivity.class));
        see(app, "阳光玫瑰葡萄(3人团)", "GroupBuyActivity");
        app.clickItem(R.id.mine_thecond_menu_listview, 0);
        see(app, "¥29.90/份", "GroupBuyInfo");
        see(app, "鲜客东城店", "GroupBuyInfo");

        // the phone number changes with the code that the server sent to the new number
        app.start(intent(ChangePhone.class));
        String newPhone = AppDriver.newPhone();
        app.type(R.id.change_phone_number, newPhone);
        app.click(R.id.button);
        see(app, "秒后重新获取", "ChangePhone");
        String sent = server("/buyer/sendVerificationCode.do", "phone", newPhone).getString("msg").split(":")[1];
        app.type(R.id.change_phone_code, sent);
        ChangePhone change = (ChangePhone) app.current();
        app.click(R.id.button2);
        assertTrue(app.until(change::isFinishing, 10000));
        assertEquals(uid, server("/phone/buyer/login", "name", newPhone, "pwd", "123456").getJSONObject("data").getString("id"));
    }

    private static void see(AppDriver app, String text, String screen) throws Exception {
        boolean seen = app.untilText(text, 10000);
        app.savePng("target/orphan-" + screen + ".png");
        if (!seen) throw new AssertionError(screen + " never showed \"" + text + "\":\n" + app.screenText());
    }

    private static String text(AppDriver app, int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static JSONObject product(String id) throws Exception {
        for (Object p : server("/phone/product/findProductList?groups=3").getJSONArray("data")) {
            if (((JSONObject) p).getString("id").equals(id)) return (JSONObject) p;
        }
        throw new AssertionError("no product " + id);
    }
}
