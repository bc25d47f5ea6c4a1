/*
 * Registers an account on the server, logs in and edits each profile field from its dialog,
 * checking the screen after each change. For the photo, the test plays the gallery's part by
 * writing a 300x300 JPEG and delivering a pick result. Afterwards it checks the tab 4 header and
 * the server's login answer.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Tab 4 -> profile: name, sex, birthday, job and photo change on screen and on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void editProfile() throws Exception {
        String phone = AppDriver.newPhone();
        AppDriver.registerOnServer("改资料", phone, "pw5555");
        AppDriver app = new AppDriver().openMine().logIn(phone, "pw5555");
        app.click(R.id.logo);
        assertTrue(app.current() instanceof PersonalInformation);

        app.click(R.id.personal_namechange);
        app.typeInDialog(R.id.edit_text, "小鲜");
        app.clickInDialog(R.id.success);
        // Screen text lists views as #id "text", so this waits for the name view to show the new
        // name.
        assertTrue(app.untilText("#name \"小鲜\"", 10000));
        app.click(R.id.personal_genderchange);
        app.clickInDialog(R.id.gender_gril);
        assertTrue(app.untilText("#gender_text \"女\"", 10000));
        app.click(R.id.personal_birthdaychange);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 6 is July: the screen shows 1995年7月3日 and the server
        // stores 1995-7-3.
        date.updateDate(1995, 6, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.untilText("#birthday \"1995年7月3日\"", 10000));
        app.click(R.id.personal_occupatioonchange);
        app.clickInDialog(R.id.jobing);
        assertTrue(app.untilText("#job \"在职\"", 10000));

        // the photo: the gallery (no such app here) writes its 300x300 crop where the app asked
        app.click(R.id.personal_imgchange);
        app.clickInDialog(R.id.picture);
        Bitmap crop = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop is written to upload/upload.jpeg under external storage before the result is
        // delivered, so the app finds it there.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "upload/upload.jpeg"))) {
            crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This delivers RESULT_OK for an ACTION_PICK image intent, as if the gallery had returned.
        shadowOf(app.current()).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, null);
        app.follow();
        // A width of 300 shows that the written crop, not some other image, was loaded into the
        // view.
        assertEquals(300, photoWidth(app, R.id.userinfoimg));

        app.click(R.id.personal_back);
        assertTrue(app.screenText().contains("#name \"小鲜\""));
        // Back on tab 4, the header logo shows the same 300-wide photo.
        assertEquals(300, photoWidth(app, R.id.logo));
        app.click(R.id.logo);
        assertTrue(app.screenText(), app.screenText().contains("#gender_text \"女\""));

        JSONObject stored = AppDriver.server("/phone/buyer/login", "name", phone, "pwd", "pw5555").getJSONObject("data");
        assertEquals("小鲜", stored.getString("nickname"));
        // The 女 choice (gender_gril) is stored on the server as "0".
        assertEquals("0", stored.getString("gender"));
        assertEquals("1995-7-3", stored.getString("birthdate"));
        assertEquals("在职", stored.getString("profession"));
    }

    /**
     * This reads the bitmap width of an ImageView. It throws if the view holds no BitmapDrawable.
     */
    private static int photoWidth(AppDriver app, int id) {
        return ((BitmapDrawable) ((ImageView) app.current().findViewById(id)).getDrawable()).getBitmap().getWidth();
    }
}
