/*
 * Fills the image cache with a known amount before starting, then checks the settings screen's
 * version and cache size. It clears the cache, visits About and logs out, after which the saved
 * user id is gone and tab 4's settings button leads to login.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.Util.SaveUserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Tab 4 -> settings: clear the cache, About shows the version, log out; then tab 4 asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void clearCacheAboutAndLogOut() throws Exception {
        // A single 2048-byte file makes the cache size read 2.00KB (2048 / 1024).
        File cache = new File(MineSeting.PICASSO_CACHE);
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached.img"))) {
            out.write(new byte[2048]);
        }
        AppDriver app = new AppDriver().openMine();
        app.logIn("13800000000", "123456");
        app.click(R.id.set);
        assertTrue(app.current() instanceof MineSeting);
        assertTrue(app.screenText().contains("#tv_setting_version \"版本1.0\""));
        assertTrue(app.screenText().contains("#cache_size \"2.00KB\""));

        app.click(R.id.setting_clear);
        // The confirm button in this dialog carries the id gender_gril.
        app.clickInDialog(R.id.gender_gril);
        assertTrue(app.screenText().contains("#cache_size \"0B\""));
        // Clearing empties the cache directory but leaves it in place, so list() is not null.
        assertEquals(0, cache.list().length);

        app.click(R.id.setting_about_songxianke);
        assertTrue(app.current() instanceof AboutSongXianKe);
        assertTrue(app.screenText().contains("#tv_about_version \"v1.0\""));
        app.click(R.id.about_icon_back);

        app.click(R.id.setting_logout);
        app.clickInDialog(R.id.gender_gril);
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.screenText().contains("#name \"未登录\""));
        // After logging out, slot 6 of the saved user data is null.
        assertNull(new SaveUserId(RuntimeEnvironment.getApplication()).getUserId()[6]);
        app.click(R.id.set);
        // Logged out, the settings button opens the login screen instead.
        assertTrue(app.current() instanceof Login_Activity);
    }
}
