package com.example.songxianke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.Util.RSAUtils;
import com.example.Util.SaveUserId;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Steps shared by the "mine" tab jobs (J19-J27): a fresh account made through the server paths that
 * the register screen calls, the way from the launcher to the mine tab, and the dialogs and toasts
 * that these screens show on top of their activity.
 */
class MineSteps {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 90000000));

    /** Calls the shop server as the app does (POST form, through the same proxy); returns its reply. */
    static JSONObject server(String path, String... keyValues) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url("http://api.fruitshop.example" + path).post(form.build()).build();
        try {
            return JSONObject.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new account (password 123456) with the code the server sends; returns its phone. */
    static String newUser() {
        String phone;
        JSONObject sent;
        do {  // a number another test registered is refused: take the next
            phone = "137" + String.format("%08d", next.incrementAndGet());
            sent = server("/phone/buyer/register/sendRegisterCodeBtn/" + phone, "phone", phone);
        } while (!"200".equals(sent.getString("code")));
        String msg = sent.getString("msg");
        String code = msg.substring(msg.indexOf(':') + 1);
        JSONObject r = server("/phone/buyer/registerBuyer", "loginName", phone, "phone", phone, "password", "123456",
                "registerCode", code);
        if (!r.getBooleanValue("state")) throw new AssertionError("register failed: " + r);
        return phone;
    }

    /** The account's id, as the login path answers it. */
    static String accountId(String phone) {
        return server("/phone/buyer/login", "name", phone, "pwd", "123456").getJSONObject("data").getString("id");
    }

    /** The key the app's pay screens encrypt the pay PIN with. */
    static final String PIN_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";

    /** The pay PIN as the app sends it (RSA with the app's key, Base64). */
    static String pin(String digits) {
        return RSAUtils.encryptBase64(RSAUtils.encryptByPublicKey(digits.getBytes(), PIN_KEY));
    }

    /** Sets the pay PIN through the path that the PIN screen calls. */
    static void setPin(String userid, String digits) {
        server("/phone/buyer/setpwd/" + userid, "payPwd", pin(digits));
    }

    /** The logged-in user's id, as the app keeps it. */
    static String userId() {
        return new SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6];
    }

    /** From the launcher (guide, splash) to MainActivity, logs in, and opens tab 4 (mine). */
    static AppDriver openMine(String phone) {
        AppDriver app = new AppDriver().launch();
        if (app.current() instanceof Guid_activity) app.click(R.id.t_guide);
        app.wait(Duration.ofSeconds(4));
        if (!(app.current() instanceof MainActivity)) throw new AssertionError("not started: " + app.current());
        app.logIn(phone, "123456");
        app.click(R.id.wode_radio_button);
        return app;
    }

    /** Taps an entry of the mine tab (other tabs use some of the same ids). */
    static void clickMine(AppDriver app, int id) {
        ((MainActivity) app.current()).fragment3.getView().findViewById(id).performClick();
        app.follow();
    }

    /** The dialog shown last, while it shows. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Waits for a shown dialog holding the text. */
    static Dialog untilDialog(AppDriver app, String text) {
        app.until(() -> dialog() != null && find(dialog().getWindow().getDecorView(), text) != null, 10000);
        Dialog d = dialog();
        if (d == null || find(d.getWindow().getDecorView(), text) == null) throw new AssertionError("no dialog with " + text);
        return d;
    }

    /** Clicks the view of the dialog that shows the text (or the view with that id), then idles. */
    static void clickInDialog(AppDriver app, String text) {
        View v = find(dialog().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in the dialog");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickInDialog(AppDriver app, int id) {
        dialog().getWindow().getDecorView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last (a call or a chat app, which nothing here opens), left in place. */
    static Intent lastOutside() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * In the pay-method dialog just opened: chooses coins, taps pay before the PIN is complete (which
     * must do nothing), types the PIN and pays. Returns the amount the PIN dialog showed.
     */
    static String payWithCoins(AppDriver app, String pin) {
        untilDialog(app, "鲜客币支付");
        clickInDialog(app, "鲜客币支付");
        Dialog pinDialog = dialog();
        if (pinDialog == null || pinDialog.findViewById(R.id.payfor) == null) {
            throw new AssertionError("no PIN dialog; toast: " + toast());
        }
        String price = ((TextView) pinDialog.findViewById(R.id.price)).getText().toString();
        clickInDialog(app, R.id.payfor);
        if (!pinDialog.isShowing()) throw new AssertionError("pay went on without a PIN");
        typePinInDialog(pin);
        clickInDialog(app, R.id.payfor);
        return price;
    }

    /** Types the PIN into the pay PIN dialog (ItemPasswordLayout) shown last. */
    static void typePinInDialog(String digits) {
        ((EditText) dialog().getWindow().getDecorView().findViewById(R.id.item_edittext)).setText(digits);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the digits on the PIN keypad (PassView) of the current screen. */
    static void tapKeys(AppDriver app, String digits) {
        GridView keys = app.current().findViewById(R.id.gv_keybord);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getChildAt(position), position, position);
        }
        app.follow();
    }

    /** Pulls the list down past its header and lets go, as a user refreshes it. */
    static void pullToRefresh(AppDriver app, View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 800; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        app.follow();
    }

    /** The shown views with the id on the current screen, top to bottom (the rows of a list). */
    static List<View> views(AppDriver app, int id) {
        List<View> out = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), id, out);
        return out;
    }

    /** Clicks the id in the row-th shown row of the current screen's list, then follows. */
    static void clickRow(AppDriver app, int row, int id) {
        views(app, id).get(row).performClick();
        app.follow();
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
