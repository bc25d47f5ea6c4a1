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

    /** Taps row (or cell) number position of a list or grid of the current screen. */
    public void clickItem(int id, int position) {
        android.widget.AbsListView list = (android.widget.AbsListView) current().findViewById(id);
        if (list == null) throw new AssertionError("no list " + name(id) + " on " + current());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        follow();
    }
}
