package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the first start shows the guide, whose last page's button opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsGuideThenSplash() {
        AppDriver app = new AppDriver().launch();
        assertTrue(app.current() instanceof Guid_activity);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.dot_first).getVisibility());
        app.click(R.id.t_guide);
        assertTrue(app.current() instanceof Start_activity);
    }
}
