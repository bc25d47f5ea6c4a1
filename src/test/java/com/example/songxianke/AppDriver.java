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

    /**
     * Asks the shop server's replacement directly (as the app does, through the HTTP proxy): a POST
     * of the form fields name, value, ... to the path; returns the parsed reply.
     */
    public static com.alibaba.fastjson.JSONObject server(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(java.net.URLEncoder.encode(form[i], "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                    new java.net.URL("http://api.fruitshop.example" + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(body.toString().getBytes("UTF-8"));
            try (java.io.InputStream in = http.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return com.alibaba.fastjson.JSON.parseObject(out.toString("UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh account for a test that changes what an account holds (cart, addresses, orders, coins,
     * pay PIN): registered on the server with the code it sends, then logged in through the login
     * screen. New accounts start with the seed's newAccount coins.
     */
    public AppDriver logInNewUser(String phone) {
        String msg = server("/phone/buyer/register/sendRegisterCodeBtn/" + phone).getString("msg");
        String code = msg.substring(msg.lastIndexOf(':') + 1);
        com.alibaba.fastjson.JSONObject made = server("/phone/buyer/registerBuyer", "loginName", phone,
                "phone", phone, "password", "123456", "registerCode", code);
        if (!made.getBooleanValue("state")) throw new AssertionError("register failed: " + made);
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

    /** Clicks a control of the dialog on top (last shown). */
    public void clickInDialog(int id) {
        View view = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
        if (view == null) throw new AssertionError("no view " + name(id) + " in the dialog:\n" + dialogText());
        view.performClick();
        follow();
    }

    /** Starts the app from its launcher to the main tabs: guide (first run), splash, MainActivity. */
    public AppDriver launchToMain() {
        launch();
        if (current() instanceof Guid_activity) click(R.id.t_guide);
        return wait(Duration.ofSeconds(4));
    }
}
