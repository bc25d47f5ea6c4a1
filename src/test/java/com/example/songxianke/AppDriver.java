package com.example.songxianke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a phone would: from its launcher, following each activity that the app starts,
 * idling the (paused) main looper while the shop server's replies arrive on their own threads.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> forResult = new ArrayList<>();

    /** Starts the launcher activity, as the home screen does. */
    public AppDriver launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(main);
    }

    public AppDriver start(Intent intent) {
        open(intent, null);
        follow();
        return this;
    }

    private void open(Intent intent, Intent resultRequest) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup());
            forResult.add(resultRequest);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs what is due on the main looper, then opens what the app started and drops what finished. */
    public void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        for (boolean moved = true; moved; ) {
            moved = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ShadowActivity shadow = shadowOf(stack.get(i).get());
                ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
                if (started != null && started.intent.getComponent() != null) {
                    open(started.intent, started.requestCode >= 0 ? started.intent : null);
                    moved = true;
                    break;
                }
            }
            for (int i = stack.size() - 1; i > 0 && !moved; i--) {
                Activity top = stack.get(i).get();
                if (top.isFinishing()) {
                    ShadowActivity shadow = shadowOf(top);
                    stack.remove(i).pause().stop().destroy();
                    Intent request = forResult.remove(i);
                    if (request != null) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(
                                request, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    if (i == stack.size()) stack.get(i - 1).resume();
                    moved = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app's clock run on (timers, splash delays), following what that starts. */
    public AppDriver wait(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        follow();
        return this;
    }

    /** Idles until the condition holds: server replies come from real HTTP threads. */
    public boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            follow();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits for a visible view that shows the text. */
    public boolean untilText(String text, long timeoutMillis) {
        return until(() -> screenText().contains(text), timeoutMillis);
    }

    public void click(int id) {
        View view = current().findViewById(id);
        if (view == null) throw new AssertionError("no view " + name(id) + " on " + current());
        view.performClick();
        follow();
    }

    /** The visible views of the current screen: one line each, class, id and text. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        dump(current().getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }

    static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /** Draws the current screen into a PNG file. */
    public void savePng(String path) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    /** Types into a field of the current screen. */
    public void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    /** Logs in through the login screen, as the "please log in" paths open it; returns when it closed. */
    public AppDriver logIn(String phone, String password) {
        start(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        Activity login = current();
        type(R.id.login_username_et, phone);
        type(R.id.Login_Password_et, password);
        click(R.id.login_btn);
        if (!until(login::isFinishing, 10000)) throw new AssertionError("login failed:\n" + screenText());
        return this;
    }

    // ---- added for J8, J9, J12, J13, J15

    /** Opens MainActivity from the launcher (guide, splash) as a user does. */
    public AppDriver home() {
        launch();
        if (current() instanceof Guid_activity) click(R.id.t_guide);
        wait(Duration.ofSeconds(4));
        if (!(current() instanceof MainActivity)) throw new AssertionError("not at home: " + current());
        return this;
    }

    /** Registers a fresh account on the shop server (with the code it sends) and logs in with it. */
    public AppDriver logInNewUser() {
        String phone = "137" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
        String sent = server("POST", "/phone/buyer/register/sendRegisterCodeBtn/" + phone).getString("msg");
        String code = sent.substring(sent.indexOf(':') + 1);
        com.alibaba.fastjson.JSONObject made = server("POST", "/phone/buyer/registerBuyer?loginName=" + phone
                + "&phone=" + phone + "&password=123456&registerCode=" + code);
        if (!made.getBooleanValue("state")) throw new AssertionError("register failed: " + made);
        return logIn(phone, "123456");
    }

    /** The logged-in user's id, as the app keeps it. */
    public static String userId() {
        return new com.example.Util.SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6];
    }

    /** Asks the shop server (through the proxy, as the app does) what it holds: the reply as JSON. */
    public static com.alibaba.fastjson.JSONObject server(String method, String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("http://api.fruitshop.example" + path).openConnection();
            c.setRequestMethod(method);
            try (java.io.InputStream in = c.getInputStream()) {
                return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the logged-in user's pay PIN on the shop server, RSA-encrypted as the app's PIN screens send it. */
    public static void setPayPin(String pin) throws IOException {
        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmUy0EIEm/Gzx0aij8Kj3K2gPvuIZU6TH1MJ9lZ8tcyLsx4yrgEnKkOEfkX9GjBj3U8VQ7FaT53tqzR0mwP7a5nAdq7JJkl+1ZI3yPaCy8o805/4mUj5mXy9phwdxl24lNiWiHaHdITduoUfL3CokjLi0rI88BgPgj8Gu102mvJQIDAQAB";
        String cipher = com.example.Util.RSAUtils.encryptBase64(com.example.Util.RSAUtils.encryptByPublicKey(pin.getBytes(), key));
        com.alibaba.fastjson.JSONObject reply = server("POST", "/phone/buyer/setpwd/" + userId() + "?payPwd="
                + java.net.URLEncoder.encode(cipher, "UTF-8"));
        if (!"200".equals(reply.getString("code"))) throw new AssertionError("pay PIN not set: " + reply);
    }

    /** From the home tab: the 自提点 bar, the first area's first store, confirmed (saved on the shop server). */
    public AppDriver choosePickupStore() {
        click(R.id.zitis);
        if (!until(() -> current().findViewById(R.id.areanametext) != null, 10000)) throw new AssertionError("no stores:\n" + screenText());
        clickItem(R.id.shop_area, 0);
        clickItem(R.id.shop_name, 0);
        clickInDialog(R.id.gender_gril);
        if (!until(() -> current() instanceof MainActivity, 10000)) throw new AssertionError("store not saved:\n" + screenText());
        return this;
    }

    /**
     * Pauses and stops the screens under the top one, as Android does once another screen covers
     * them (follow() opens the new one without that; when the top one finishes it resumes the one
     * below, without onRestart/onStart).
     */
    public AppDriver stopCovered() {
        for (int i = 0; i < stack.size() - 1; i++) {
            if (stack.get(i).get().isResumed()) stack.get(i).pause().stop();
        }
        follow();
        return this;
    }

    /** Presses the phone's back key. */
    public void back() {
        current().onBackPressed();
        follow();
    }

    /** The text of the toast shown last. */
    public String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the first visible view showing this text (scrolling the screen's lists), or its nearest clickable parent. */
    public void clickText(String text) {
        View view = findText(current().getWindow().getDecorView(), text);
        for (android.widget.AbsListView list : lists(current().getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; view == null && i < list.getCount(); i++) {
                list.setSelection(i);
                follow();
                view = findText(current().getWindow().getDecorView(), text);
            }
        }
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + current() + ":\n" + screenText());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        follow();
    }

    /** Clicks the view with the id in the row (or card) that shows the text. */
    public void clickInRow(String text, int id) {
        View row = findText(current().getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no \"" + text + "\" on " + current() + ":\n" + screenText());
        View target = null;
        while (target == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            target = row.findViewById(id);
        }
        if (target == null) throw new AssertionError("no " + name(id) + " beside \"" + text + "\"");
        target.performClick();
        follow();
    }

    /** Taps row `position` of a list (ListView, GridView) of the current screen, or else of the dialog shown last. */
    public void clickItem(int listId, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) current().findViewById(listId);
        if (list == null && dialog() != null) list = (android.widget.AdapterView<?>) dialog().findViewById(listId);
        if (list == null) throw new AssertionError("no list " + name(listId) + " on " + current());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        follow();
    }

    /** The dialog shown last, or null. */
    public android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The visible views of the dialog shown last, as screenText gives them. */
    public String dialogText() {
        StringBuilder out = new StringBuilder();
        if (dialog() != null && dialog().isShowing()) dump(dialog().getWindow().getDecorView(), "", out);
        return out.toString();
    }

    /** Clicks a view of the dialog shown last. */
    public void clickInDialog(int id) {
        View view = dialog() == null ? null : dialog().findViewById(id);
        if (view == null) throw new AssertionError("no view " + name(id) + " in the dialog:\n" + dialogText());
        view.performClick();
        follow();
    }

    /** Types into a field of the dialog shown last. */
    public void typeInDialog(int id, String text) {
        View view = dialog() == null ? null : dialog().findViewById(id);
        if (!(view instanceof EditText)) throw new AssertionError("no field " + name(id) + " in the dialog:\n" + dialogText());
        ((EditText) view).setText(text);
        follow();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<android.widget.AbsListView> lists(View view, List<android.widget.AbsListView> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof android.widget.AbsListView) out.add((android.widget.AbsListView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) lists(group.getChildAt(i), out);
        }
        return out;
    }
}
