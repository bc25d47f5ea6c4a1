/*
 * Checks two things: tab 2 lists only the products of the category button tapped, and the home
 * feed's 分类 entry opens a type grid whose cell opens a screen of just that type's products.
 */
package com.example.songxianke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.activity.FeiLeiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 2 shows the products of the server's categories; the home feed's 分类 opens the type grid. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Test
    public void productsByCategoryAndByType() {
        AppDriver app = new AppDriver().launchToMain();
        app.click(R.id.songxiantuan_radio_button);
        // The text includes the dump's id and quotes, so this waits until button bt3 itself is
        // labelled 干果, meaning the categories have loaded.
        assertTrue(app.untilText("#bt3 \"干果\"", 10000));
        assertTrue(app.untilText("烟台红富士", 10000));
        app.click(R.id.bt3);
        assertTrue(app.untilText("每日坚果", 10000));
        // find scrolls each list through every position before returning null, so null means the
        // row is absent, not just off screen.
        assertNull(app.find("烟台红富士"));
        app.click(R.id.bt2);
        assertTrue(app.untilText("烟台红富士", 10000));
        assertNull(app.find("每日坚果"));

        app.click(R.id.zhuye_radio_button);
        app.click(R.id.fenlei);
        assertTrue(app.current() instanceof DottyActivity);
        assertTrue(app.untilText("热带水果", 10000));
        // Taps the grid cell as a finger would; the type screen then shows that type as its name.
        app.clickItem("热带水果");
        assertTrue(app.current() instanceof FeiLeiActivity);
        assertEquals("热带水果", ((TextView) app.current().findViewById(R.id.name)).getText().toString());
        assertTrue(app.untilText("海南香蕉", 10000));
        assertNotNull(app.find("奇异果(买一赠一)"));
        assertNull(app.find("烟台红富士"));
    }
}
