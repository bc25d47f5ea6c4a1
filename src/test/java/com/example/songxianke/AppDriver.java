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
            // as on a phone, the screen below is paused and stopped; it restarts when the top one closes
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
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

    /** A first start from the launcher: the guide's last page, its button, the splash, MainActivity. */
    public AppDriver launchToMain() {
        launch();
        if (current() instanceof Guid_activity) {
            ((android.support.v4.view.ViewPager) current().findViewById(R.id.viewpager)).setCurrentItem(2);
            follow();
            click(R.id.t_guide);
        }
        wait(Duration.ofSeconds(3));
        if (!(current() instanceof MainActivity)) throw new AssertionError("not at MainActivity: " + current());
        return this;
    }

    /** Scrolls the screen's lists until a view shows exactly the text; null when none does. */
    public View find(String text) {
        View found = findText(current().getWindow().getDecorView(), text);
        for (android.widget.AbsListView list : lists(current().getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; found == null && i < list.getCount(); i++) {
                list.setSelection(i);
                follow();
                found = findText(current().getWindow().getDecorView(), text);
            }
        }
        return found;
    }

    /** Clicks the view with the id in the row (or card) that shows the text, as a finger would. */
    public void clickInRow(String text, int id) {
        inRow(text, id).performClick();
        follow();
    }

    /** The view with the id in the row (or card) that shows the text, scrolled into sight. */
    public View inRow(String text, int id) {
        View row = find(text);
        if (row == null) throw new AssertionError("no \"" + text + "\" on\n" + screenText());
        View target = null;
        while (target == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            target = row.findViewById(id);
        }
        if (target == null) throw new AssertionError("no " + name(id) + " beside \"" + text + "\"");
        return target;
    }

    /** Taps the item of a list or grid that shows the text (its item click, as a finger gives). */
    public void clickItem(String text) {
        View item = find(text);
        if (item == null) throw new AssertionError("no \"" + text + "\" on\n" + screenText());
        while (!(item.getParent() instanceof android.widget.AdapterView)) item = (View) item.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        follow();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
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

    /** From the launcher (the guide once, the 3 s splash) to MainActivity, then tab 4 "mine". */
    public AppDriver openMine() {
        launchToMain();
        click(R.id.wode_radio_button);
        return this;
    }

    /** Clicks a view of the dialog shown last (the app's DialogAll, an AlertDialog...). */
    public void clickInDialog(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null) throw new AssertionError("no view " + name(id) + " in the last dialog");
        view.performClick();
        follow();
    }

    /**
     * The verification code that the shop server sent last, or null. The server's replacement puts
     * it in its reply ("验证码已发送:123456") in place of the text message, and the app logs that reply.
     */
    public String sentCode() {
        String code = null;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("验证码已发送:(\\d+)").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** Asks the shop server directly (to set up or read back what it stores): form POST, JSON reply. */
    public static com.alibaba.fastjson.JSONObject server(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(java.net.URLEncoder.encode(form[i], "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                    + Integer.getInteger("shop.port", 18321) + path).openConnection(java.net.Proxy.NO_PROXY);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            http.getOutputStream().write(body.toString().getBytes("UTF-8"));
            try (java.io.InputStream in = http.getInputStream()) {
                return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes an account on the shop server with the code it sends, as the register screen does. */
    public static void registerOnServer(String name, String phone, String password) {
        String msg = server("/phone/buyer/register/sendRegisterCodeBtn/" + phone).getString("msg");
        String code = msg.substring(msg.indexOf(':') + 1);
        com.alibaba.fastjson.JSONObject r = server("/phone/buyer/registerBuyer",
                "loginName", name, "phone", phone, "password", password, "registerCode", code);
        if (!r.getBooleanValue("state")) throw new IllegalStateException("not registered: " + r);
    }

    /** Types into a field of the dialog shown last. */
    public void typeInDialog(int id, String text) {
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** Registers a fresh account on the shop server (the code it sends, then registerBuyer); returns its phone. */
    public static String newUser(String password) {
        String phone = "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
        registerOnServer(phone, phone, password);
        return phone;
    }

    /** The logged-in user's cart as the shop server holds it: item id to quantity. */
    public static java.util.Map<String, String> serverCart() {
        String user = new com.example.Util.SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6];
        java.util.Map<String, String> cart = new java.util.TreeMap<>();
        com.alibaba.fastjson.JSONArray rows = server("/phone/cart/findCartList/" + user).getJSONArray("data");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            cart.put(rows.getJSONObject(i).getString("itemid"), rows.getJSONObject(i).getString("itemnum"));
        }
        return cart;
    }

    /** Taps row (or cell) number position of a list or grid of the current screen. */
    public void clickItem(int id, int position) {
        android.widget.AbsListView list = (android.widget.AbsListView) current().findViewById(id);
        if (list == null) throw new AssertionError("no list " + name(id) + " on " + current());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        follow();
    }

    /**
     * A fresh account for a test that changes what an account holds (cart, addresses, orders, coins,
     * pay PIN): registered on the server with the code it sends, then logged in through the login
     * screen. New accounts start with the seed's newAccount coins.
     */
    public AppDriver logInNewUser(String phone) {
        registerOnServer(phone, phone, "123456");
        logIn(phone, "123456");
        follow();   // the login screen may have finished in logIn's last idle: drop it
        return this;
    }

    /** The logged-in user's id, as the app keeps it. */
    public static String userId() {
        return new com.example.Util.SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6];
    }

    /**
     * What the phone does when the screen under a closed one comes to the front again: it was
     * stopped while covered, so it restarts (onRestart, onStart, where screens and their fragments
     * reload) and resumes. follow() only resumes it.
     */
    public AppDriver comeBack() {
        stack.get(stack.size() - 1).pause().stop().restart().resume();
        follow();
        return this;
    }

    /** Clicks a view of the current screen found otherwise (a control inside a list row). */
    public void click(View view) {
        view.performClick();
        follow();
    }

    /** The row of a list on the current screen that shows the text. */
    public View row(int listId, String text) {
        return row((android.widget.ListView) current().findViewById(listId), text);
    }

    /** The row of the list that shows the text. */
    public View row(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder out = new StringBuilder();
            dump(list.getChildAt(i), "", out);
            if (out.toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row \"" + text + "\" in " + name(list.getId()) + ":\n" + screenText());
    }

    /** Taps the row of a list on the current screen that shows the text. */
    public void clickRow(int listId, String text) {
        clickRow((android.widget.ListView) current().findViewById(listId), text);
    }

    /** Taps the row of the list that shows the text. */
    public void clickRow(android.widget.ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        follow();
    }

    /** The visible views of the dialog on top (last shown), as screenText gives them. */
    public String dialogText() {
        StringBuilder out = new StringBuilder();
        dump(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "", out);
        return out.toString();
    }
}
