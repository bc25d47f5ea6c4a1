package com.example.songxianke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Util.SaveUserId;
import com.lidroid.xutils.HttpUtils;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as a phone would: from its launcher, following each activity that the app starts,
 * idling the (paused) main looper while the shop server's replies arrive on their own threads.
 * A screen covered by another is paused and stopped; when the one on top closes, it restarts
 * (onRestart, onStart, where screens and their fragments reload) and resumes. Each tap and each
 * typing waits first for the app to settle (see settle()), as a user acts on a screen that has loaded.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> forResult = new ArrayList<>();
    /** The screens under the top one, which the phone has stopped. */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    // ------------------------------------------------------------------ the app's screens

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
            // as on a phone, the screen below is paused, the new one comes up, then the one below stops
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) below.pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            forResult.add(resultRequest);
            if (below != null) {
                below.stop();
                stopped.add(below);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Turns the phone: the screen on top is made again from its saved state. */
    public AppDriver turn() {
        settle();
        stack.get(stack.size() - 1).recreate();
        follow();
        return this;
    }

    /** Runs what is due on the main looper, then opens what the app started and drops what finished. */
    public void follow() {
        for (boolean moved = true; moved; ) {
            shadowOf(Looper.getMainLooper()).idle();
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
                    ActivityController<? extends Activity> closed = stack.remove(i);
                    boolean running = !stopped.remove(closed);
                    Intent request = forResult.remove(i);
                    ActivityController<? extends Activity> below = stack.get(i - 1);
                    // as on a phone: the closing screen pauses, the one now on top (stopped while
                    // covered) restarts, takes the result and resumes; then the closed one stops
                    if (running) closed.pause();
                    boolean back = i == stack.size() && stopped.contains(below) && !below.get().isFinishing();
                    if (back) below.restart();
                    if (request != null) {
                        shadowOf(below.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    if (back) {
                        below.resume();
                        stopped.remove(below);
                    }
                    if (running) closed.stop();
                    closed.destroy();
                    moved = true;
                }
            }
        }
    }

    /** Lets the app's clock run on (timers, splash delays), following what that starts. */
    public AppDriver wait(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), TimeUnit.MILLISECONDS);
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
            nap();
        }
    }

    /** Waits for a visible view that shows the text. */
    public boolean untilText(String text, long timeoutMillis) {
        return until(() -> screenText().contains(text), timeoutMillis);
    }

    /**
     * Idles until the app has settled: no request of its HttpManger in flight (xUtils' HttpUtils,
     * whose calls all go through one OkHttp dispatcher) and nothing due on the main looper, so that
     * what the replies load (lists, balances) is in place, as on a phone by the time a finger taps.
     */
    public AppDriver settle() {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            follow();
            if (requestsInFlight() == 0) {
                follow();   // the replies that came in meanwhile; they may ask for more
                if (requestsInFlight() == 0) return this;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("the app never settled on " + current());
            nap();
        }
    }

    /** Waits until the replies to the app's requests are queued on the main looper; runs none. */
    public static void awaitReplies() {
        while (requestsInFlight() > 0) nap();
    }

    private static int requestsInFlight() {
        try {
            Field base = HttpUtils.class.getDeclaredField("BASE_CLIENT");
            base.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) base.get(null)).getDispatcher();
            return dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void nap() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A first start from the launcher: the guide's last page, its button, the splash, MainActivity. */
    public AppDriver launchToMain() {
        launch();
        if (current() instanceof Guid_activity) {
            ((ViewPager) current().findViewById(R.id.viewpager)).setCurrentItem(2);
            follow();
            click(R.id.t_guide);
        }
        wait(Duration.ofSeconds(3));
        if (!(current() instanceof MainActivity)) throw new AssertionError("not at MainActivity: " + current());
        return this;
    }

    /** From the launcher to MainActivity, then tab 4 "mine". */
    public AppDriver openMine() {
        launchToMain();
        click(R.id.wode_radio_button);
        return this;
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

    /** The activity the app started last outside itself (a call, a chat app), which nothing here opens. */
    public static Intent startedOutside() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    // ------------------------------------------------------------------ what the screen shows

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

    /** The shown views with the id on the current screen, top to bottom (say, a control of each row). */
    public List<View> views(int id) {
        List<View> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, out);
        }
    }

    /** Scrolls the screen's lists until a view shows exactly the text; null when none does. */
    public View find(String text) {
        View found = findText(current().getWindow().getDecorView(), text);
        for (AbsListView list : lists(current().getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; found == null && i < list.getCount(); i++) {
                list.setSelection(i);
                follow();
                found = findText(current().getWindow().getDecorView(), text);
            }
        }
        return found;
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

    private static List<AbsListView> lists(View view, List<AbsListView> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof AbsListView) out.add((AbsListView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) lists(group.getChildAt(i), out);
        }
        return out;
    }

    // ------------------------------------------------------------------ a finger on the screen

    /** Taps the shown view with the id (a hidden tab's view with the same id is not under the finger). */
    public void click(int id) {
        settle();
        List<View> shown = views(id);
        if (shown.isEmpty()) throw new AssertionError("no view " + name(id) + " shown on " + current());
        shown.get(0).performClick();
        follow();
    }

    /** Taps a view found otherwise (a control of a dialog or of a list row). */
    public void click(View view) {
        settle();
        view.performClick();
        follow();
    }

    /** Types into a field of the current screen. */
    public void type(int id, String text) {
        settle();
        ((EditText) current().findViewById(id)).setText(text);
    }

    /**
     * Taps the item of a list or grid that shows exactly the text, as a finger does: a row with its
     * own click listener takes the tap, any other row gives the list's item click.
     */
    public void clickItem(String text) {
        settle();
        View item = item(text);
        if (item == null) throw new AssertionError("no item \"" + text + "\" on\n" + screenText());
        if (item.hasOnClickListeners()) {
            item.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        }
        follow();
    }

    /** The item (row, cell) of a list or grid on screen that shows exactly the text, scrolled into sight. */
    private View item(String text) {
        for (AbsListView list : lists(current().getWindow().getDecorView(), new ArrayList<>())) {
            View found = findText(list, text);
            for (int i = 0; found == null && i < list.getCount(); i++) {
                list.setSelection(i);
                follow();
                found = findText(list, text);
            }
            if (found == null) continue;
            while (!(found.getParent() instanceof AdapterView)) found = (View) found.getParent();
            return found;
        }
        return null;
    }

    /** Taps row (or cell) number position of a list or grid of the current screen. */
    public void clickItem(int listId, int position) {
        settle();
        AbsListView list = (AbsListView) current().findViewById(listId);
        if (list == null) throw new AssertionError("no list " + name(listId) + " on " + current());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        follow();
    }

    /** Taps the view with the id in the row (or card) that shows the text. */
    public void clickInRow(String text, int id) {
        settle();
        inRow(text, id).performClick();
        follow();
    }

    /** Taps the view with the id in shown row number row of the current screen's list. */
    public void clickInRow(int row, int id) {
        settle();
        List<View> shown = views(id);
        if (shown.size() <= row) throw new AssertionError("no row " + row + " with " + name(id) + " on\n" + screenText());
        shown.get(row).performClick();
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

    // ------------------------------------------------------------------ dialogs

    /** The dialog on top: the one shown last that still shows; null when none does. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The visible views of the dialog on top, as screenText gives them. */
    public String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null) return "";
        StringBuilder out = new StringBuilder();
        dump(dialog.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    /** Waits for the dialog on top to show the text. */
    public boolean untilDialog(String text, long timeoutMillis) {
        return until(() -> dialogText().contains(text), timeoutMillis);
    }

    /** Taps the view with the id in the dialog on top. */
    public void clickInDialog(int id) {
        settle();
        View view = dialog() == null ? null : dialog().findViewById(id);
        if (view == null) throw new AssertionError("no view " + name(id) + " in the dialog:\n" + dialogText());
        view.performClick();
        follow();
    }

    /** Taps what shows exactly the text in the dialog on top (the clickable view around it). */
    public void clickInDialog(String text) {
        settle();
        View view = dialog() == null ? null : findText(dialog().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in the dialog:\n" + dialogText());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        follow();
    }

    /** Types into a field of the dialog on top. */
    public void typeInDialog(int id, String text) {
        settle();
        ((EditText) dialog().findViewById(id)).setText(text);
        follow();
    }

    // ------------------------------------------------------------------ the shop server

    /** Asks the shop server directly (to set up or read back what it stores): form POST, JSON reply. */
    public static JSONObject server(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                    + Integer.getInteger("shop.port", 18321) + path).openConnection(Proxy.NO_PROXY);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            http.getOutputStream().write(body.toString().getBytes("UTF-8"));
            try (InputStream in = http.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Numbers for new accounts: 137..., one sequence for every test class of the run. */
    private static final AtomicLong nextPhone = new AtomicLong(Math.floorMod(System.nanoTime(), 90000000L));

    /**
     * A phone number that no account holds yet, for a test that registers it (through the app or
     * registerOnServer); no other test is given it. The server is asked to send it a register code,
     * which it refuses for a registered number.
     */
    public static String newPhone() {
        while (true) {
            String phone = "137" + String.format("%08d", nextPhone.incrementAndGet() % 100000000L);
            if ("200".equals(server("/phone/buyer/register/sendRegisterCodeBtn/" + phone).getString("code"))) {
                return phone;
            }
        }
    }

    /** Makes an account on the shop server with the code it sends, as the register screen does; returns its id. */
    public static String registerOnServer(String name, String phone, String password) {
        String msg = server("/phone/buyer/register/sendRegisterCodeBtn/" + phone).getString("msg");
        String code = msg.substring(msg.indexOf(':') + 1);
        JSONObject r = server("/phone/buyer/registerBuyer",
                "loginName", name, "phone", phone, "password", password, "registerCode", code);
        if (!r.getBooleanValue("state")) throw new IllegalStateException("not registered: " + r);
        return r.getJSONObject("data").getString("id");
    }

    /**
     * A fresh account (password 123456) for a test that changes what an account holds (cart,
     * addresses, orders, coins, pay PIN); returns its phone. New accounts start with the seed's
     * newAccount coins, coupon and messages.
     */
    public static String newUser() {
        String phone = newPhone();
        registerOnServer(phone, phone, "123456");
        return phone;
    }

    /** The id of the account with the phone (password 123456), as the login path answers it. */
    public static String accountId(String phone) {
        return server("/phone/buyer/login", "name", phone, "pwd", "123456").getJSONObject("data").getString("id");
    }

    /** The logged-in user's id, as the app keeps it. */
    public static String userId() {
        return new SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6];
    }

    /** The logged-in user's cart as the shop server holds it: item id to quantity. */
    public static Map<String, String> serverCart() {
        Map<String, String> cart = new TreeMap<>();
        JSONArray rows = server("/phone/cart/findCartList/" + userId()).getJSONArray("data");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            cart.put(rows.getJSONObject(i).getString("itemid"), rows.getJSONObject(i).getString("itemnum"));
        }
        return cart;
    }

    /**
     * The verification code that the shop server sent last, or null. The server's replacement puts
     * it in its reply ("验证码已发送:123456") in place of the text message, and the app logs that reply.
     */
    public String sentCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher m = Pattern.compile("验证码已发送:(\\d+)").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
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

    /** Presses the phone's back key. */
    public void back() {
        settle();
        current().onBackPressed();
        follow();
    }
}
