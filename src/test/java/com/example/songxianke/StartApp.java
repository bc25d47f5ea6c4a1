package com.example.songxianke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Pstart): runs the app from its launcher against the shop
 * server's replacement, lets it settle, prints the visible screen and saves it as target/screen.png.
 * -Dstart.tab=N opens tab N of MainActivity's bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final int[] TABS = {R.id.zhuye_radio_button, R.id.songxiantuan_radio_button,
            R.id.gouwuche_radio_button, R.id.wode_radio_button, R.id.gift_radio_button};

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver().launchToMain();
        String tab = System.getProperty("start.tab", "");
        if (!tab.isEmpty()) {
            // mvn -B test -Pstart -Dstart.tab=N opens tab N of the bottom bar (1 home ... 5 gift)
            app.click(TABS[Integer.parseInt(tab) - 1]);
        }
        app.until(() -> false, 3000);
        System.out.println("== screen: " + app.current().getClass().getName());
        System.out.print(app.screenText());
        app.savePng("target/screen.png");
        System.out.println("== saved target/screen.png");
    }
}
