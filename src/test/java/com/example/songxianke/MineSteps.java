package com.example.songxianke;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.Util.RSAUtils;

import org.robolectric.shadows.ShadowToast;

/**
 * Steps shared by the "mine" tab jobs and checkout: the pay PIN (as the app encrypts it,
 * set on the server, typed on the PIN keypad), paying with coins in the app's pay dialogs, and
 * pulling a list to refresh it.
 */
class MineSteps {
    /** The key the app's pay screens encrypt the pay PIN with. */
    static final String PIN_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";

    /** The pay PIN as the app sends it (RSA with the app's key, Base64). */
    static String pin(String digits) {
        return RSAUtils.encryptBase64(RSAUtils.encryptByPublicKey(digits.getBytes(), PIN_KEY));
    }

    /** Sets the pay PIN through the path that the PIN screen calls. */
    static void setPin(String userid, String digits) {
        AppDriver.server("/phone/buyer/setpwd/" + userid, "payPwd", pin(digits));
    }

    /**
     * In the pay-method dialog just opened: chooses coins and pays with the PIN (see typePinAndPay).
     * Returns the amount the PIN dialog showed.
     */
    static String payWithCoins(AppDriver app, String pin) {
        if (!app.untilDialog("鲜客币支付", 10000)) throw new AssertionError("no pay-method dialog");
        app.clickInDialog("鲜客币支付");
        Dialog pinDialog = AppDriver.dialog();
        if (pinDialog == null || pinDialog.findViewById(R.id.payfor) == null) {
            throw new AssertionError("no PIN dialog; toast: " + ShadowToast.getTextOfLatestToast());
        }
        String price = ((TextView) pinDialog.findViewById(R.id.price)).getText().toString();
        typePinAndPay(app, pin);
        return price;
    }

    /**
     * In the PIN dialog on top: taps pay with no PIN and with half of it (both must do nothing), then
     * types the rest and pays.
     */
    static void typePinAndPay(AppDriver app, String pin) {
        Dialog pinDialog = AppDriver.dialog();
        app.clickInDialog(R.id.payfor);
        app.typeInDialog(R.id.item_edittext, pin.substring(0, 3));
        app.clickInDialog(R.id.payfor);
        if (!pinDialog.isShowing()) throw new AssertionError("pay went on without the whole PIN");
        app.typeInDialog(R.id.item_edittext, pin.substring(3));
        app.clickInDialog(R.id.payfor);
    }

    /** Taps the digits on the PIN keypad (PassView) of the current screen. */
    static void tapKeys(AppDriver app, String digits) {
        app.settle();
        GridView keys = app.current().findViewById(R.id.gv_keybord);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getChildAt(position), position, position);
        }
        app.follow();
    }

    /** Pulls the list down past its header and lets go, as a user refreshes it. */
    static void pullToRefresh(AppDriver app, View list) {
        app.settle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 800; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        app.follow();
    }
}
