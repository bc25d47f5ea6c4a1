/*
 * Checks logging in through the Login_Activity form and reads what was stored back through
 * SaveUserId, whose getUserId returns values by slot. The first test starts on the mine tab and
 * expects to return to MainActivity with the user's name shown. The second opens the login screen
 * alone with a wrong password and expects it to stay open with nothing stored.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.Util.SaveUserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab 4 asks to log in; logging in saves the user and shows them; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void logInFromMineSavesAndShowsTheUser() {
        AppDriver app = new AppDriver().openMine();
        assertTrue(app.screenText().contains("#name \"未登录\""));
        app.click(R.id.logo);
        assertTrue(app.current() instanceof Login_Activity);
        app.type(R.id.login_username_et, "13800000000");
        app.type(R.id.Login_Password_et, "123456");
        app.click(R.id.login_btn);
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 10000));
        assertTrue(app.screenText(), app.screenText().contains("#name \"鲜客用户\""));
        String[] user = new SaveUserId(RuntimeEnvironment.getApplication()).getUserId();
        // Login fills slot 6 with the same value as slot 0, and slot 2 holds the phone number
        // typed.
        assertNotNull(user[6]);
        assertEquals(user[0], user[6]);
        assertEquals("13800000000", user[2]);
    }

    @Test
    public void wrongPasswordIsRefused() {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        app.type(R.id.login_username_et, "13800000000");
        app.type(R.id.Login_Password_et, "wrong");
        app.click(R.id.login_btn);
        // settle lets the refused reply arrive before the test checks that the screen stayed.
        app.settle();
        assertTrue(app.current() instanceof Login_Activity);
        // Slot 6 stays null, so a refused login saves no user.
        assertEquals(null, new SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6]);
    }
}
