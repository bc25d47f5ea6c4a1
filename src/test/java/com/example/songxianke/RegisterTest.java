/*
 * Walks the register form from tab 4 through the login screen. The agreement round trip must keep
 * the typed phone. A wrong code must be refused on the same form, and the server's own code must
 * register the account, which then logs in and shows its name.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.example.MyView.User_AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Tab 4 -> log in -> register: the user agreement returns to the same form; a wrong code is
 * refused, the code the server sent registers the account, which then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registerWithTheSentCodeThenLogIn() {
        String phone = AppDriver.newPhone();
        AppDriver app = new AppDriver().openMine();
        app.click(R.id.logo);
        app.click(R.id.Login_Register_password);
        assertTrue(app.current() instanceof Register_user);
        app.type(R.id.find_name, "新鲜人");
        app.type(R.id.Find_Register_num, phone);

        app.click(R.id.Find_Password_fuwu_tv);
        assertTrue(app.current() instanceof User_AgreementActivity);
        // The agreement WebView loads a bundled asset page.
        assertEquals("file:///android_asset/index.html",
                shadowOf((WebView) app.current().findViewById(R.id.user_agreement)).getLastLoadedUrl());
        app.click(R.id.user_back);
        assertTrue(app.current() instanceof Register_user);
        // Returning from the agreement leaves the phone number already typed.
        assertEquals(phone, ((EditText) app.current().findViewById(R.id.Find_Register_num)).getText().toString());

        app.click(R.id.Find_Register_captcha_btn);
        // sentCode stays null until the server has sent a code, so this waits for it.
        assertTrue(app.until(() -> app.sentCode() != null, 10000));
        app.type(R.id.Find_Register_password, "pw1234");
        app.type(R.id.Find_Register_CAPTCHA, "000000"); // the server sends 100000..999999
        app.click(R.id.Find_Register_complete_btn);
        // The wrong code keeps the user on Register_user with the toast.
        assertTrue(app.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(app.current() instanceof Register_user);

        app.type(R.id.Find_Register_CAPTCHA, app.sentCode());
        app.click(R.id.Find_Register_complete_btn);
        // A correct code registers the account and returns to MainActivity.
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 10000));

        app.click(R.id.logo);
        app.type(R.id.login_username_et, phone);
        app.type(R.id.Login_Password_et, "pw1234");
        app.click(R.id.login_btn);
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 10000));
        // The header shows the name given at registration, which proves the new account logged in.
        assertTrue(app.screenText(), app.screenText().contains("#name \"新鲜人\""));
    }
}
