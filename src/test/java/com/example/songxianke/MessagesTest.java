/*
 * Logs in a fresh user and follows two ways of opening a message, checking the server's unread
 * count after each. First, a row in the messages list opens TestActivity, and one unread dot goes
 * away. Then a push-style intent is resolved through the package manager by its action and
 * category. It carries a message id in the JPush extras JSON and is started on the same driver.
 * The server's count must fall to 0.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.jush.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Mine shows the unread dot; the messages list opens a message, which is then read; a pushed
 * message opens TestActivity through the manifest's intent filter and is read too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void openedAndPushedMessagesAreMarkedRead() {
        String phone = AppDriver.newUser();
        // The account id is looked up from the phone number and used for the server's message
        // queries.
        String uid = AppDriver.accountId(phone);
        AppDriver app = new AppDriver().openMine().logIn(phone, "123456");
        View dot = app.current().findViewById(R.id.hongdian);
        // The unread dot is shown only after the unread count comes back, so the check polls.
        assertTrue(app.until(() -> dot.getVisibility() == View.VISIBLE, 10000));

        app.click(R.id.message);
        assertTrue(app.untilText("欢迎来到鲜客", 10000));
        // A new account starts with two unread messages, each marked by a red circle.
        assertEquals(2, app.views(R.id.img_adapter_message_left_red_circle).size());
        app.clickInRow(1, R.id.message_list_item);
        assertTrue(app.current() instanceof TestActivity);
        assertTrue(app.untilText("欢迎注册鲜客，新人券已放入您的账户。", 10000));
        // Opening the message marks it read on the server, taking the unread count from 2 to 1.
        assertTrue(app.until(() -> "1".equals(AppDriver.server("/message/countMessage", "userid", uid).getString("data")), 10000));
        app.click(R.id.back);
        app.settle();
        assertEquals(1, app.views(R.id.img_adapter_message_left_red_circle).size());

        // the push service opens the notification's activity by its intent filter, with the message in its extras
        JSONArray messages = AppDriver.server("/message/findMessage", "userid", uid).getJSONArray("data");
        // The push carries the id of the first listed message, so reading it should bring the
        // unread count to 0.
        JSONObject unread = messages.getJSONObject(0);
        Intent push = new Intent("jpush.testAction").addCategory("jpush.testCategory")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(push, 0);
        // Exactly one activity in this package must answer the action and category; the test fails
        // if none or several do.
        assertEquals(1, found.size());
        push.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        JSONObject extra = new JSONObject();
        extra.put("messageId", unread.getString("id"));
        extra.put("messageType", "text");
        extra.put("messageInfo", "今日鲜果特价");
        // The message fields travel as one JSON string under JPush's extras key, as a push
        // delivers them.
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra.toJSONString());
        app.start(push);
        assertTrue(app.current() instanceof TestActivity);
        assertTrue(app.untilText("今日鲜果特价", 10000));
        assertTrue(app.until(() -> "0".equals(AppDriver.server("/message/countMessage", "userid", uid).getString("data")), 10000));
    }
}
