/*
 * Opens the mine tab without a login and checks customer service through view visibility, dialogs,
 * and the intents the app sends outside itself, read back with AppDriver.startedOutside. The
 * cancel path runs before the confirm path, so the missing ACTION_CALL shows that cancel sent
 * nothing.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.activity.KeFuaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mine -> customer service, without logging in: a question opens its answer, the hotline is
 * called only once the call is confirmed, and online service opens a QQ chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    @Test
    public void hotlineIsCalledOnConfirm() {
        AppDriver app = new AppDriver().openMine();
        app.click(R.id.kefu);
        assertTrue(app.current() instanceof KeFuaActivity);

        View answer = app.current().findViewById(R.id.daan10);
        // The answer view is looked up before the tap so that the same instance is checked
        // afterwards.
        app.click(R.id.wenti10);
        assertEquals(View.VISIBLE, answer.getVisibility());

        app.click(R.id.dianhuakefu);
        assertTrue(app.untilDialog("400-000-0000", 10000));
        app.clickInDialog("取消");
        assertNull(AppDriver.dialog());
        // After cancel, the last outside intent may exist but must not be a call.
        assertNotEquals(Intent.ACTION_CALL, AppDriver.startedOutside().getAction());
        app.click(R.id.dianhuakefu);
        app.clickInDialog("确定");
        Intent call = AppDriver.startedOutside();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        app.current().findViewById(R.id.zaixiankefu).performClick();
        Intent chat = AppDriver.startedOutside();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat link names the service account as its uin parameter.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", chat.getDataString());
    }
}
