/*
 * Registers a user at the server with one password, then resets it from the forgot-password screen
 * with the code the server sent. It checks that the old password is refused and that the new one
 * logs in and shows the user's name.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 4 -> log in -> forgot password: the code the server sent sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    @Test
    public void resetWithTheSentCodeThenLogIn() {
        String phone = AppDriver.newPhone();
        AppDriver.registerOnServer("忘记了", phone, "old123");
        AppDriver app = new AppDriver().openMine();
        app.click(R.id.logo);
        app.click(R.id.Login_Find_password);
        assertTrue(app.current() instanceof Find_RegisterUser_activity);
        app.type(R.id.Find_Register_num, phone);
        app.click(R.id.Find_Register_captcha_btn);
        // The code arrives asynchronously, so the test waits for it before typing it.
        assertTrue(app.until(() -> app.sentCode() != null, 10000));
        app.type(R.id.Find_Register_CAPTCHA, app.sentCode());
        app.type(R.id.Find_Register_password, "new456");
        app.click(R.id.Find_Register_complete_btn);
        // Finishing the reset returns to the main screen.
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 10000));

        // Logging in with the old password must now get code 300 back from the server.
        assertEquals("300", AppDriver.server("/phone/buyer/login", "name", phone, "pwd", "old123").getString("code"));
        app.click(R.id.logo);
        app.type(R.id.login_username_et, phone);
        app.type(R.id.Login_Password_et, "new456");
        app.click(R.id.login_btn);
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 10000));
        // The screen text is the failure message, and the name field shows the registered name.
        assertTrue(app.screenText(), app.screenText().contains("#name \"忘记了\""));
    }
}
