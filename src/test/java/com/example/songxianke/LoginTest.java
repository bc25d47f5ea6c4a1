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

/** J2: logging in saves the user; a wrong password is refused and the login screen stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void logInSavesTheUser() {
        new AppDriver().logIn("13800000000", "123456");
        String[] user = new SaveUserId(RuntimeEnvironment.getApplication()).getUserId();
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
        app.until(() -> false, 1500);
        assertTrue(app.current() instanceof Login_Activity);
        assertEquals(null, new SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6]);
    }
}
