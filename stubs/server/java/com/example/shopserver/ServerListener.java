/*
 * Part of the shop server replacement (stubs/server): a JUnit RunListener that surefire registers,
 * outside Robolectric's sandbox, so that the shop server runs before any test talks to it.
 * Port: -Dshop.port (default 18321).
 */
package com.example.shopserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {

    public ServerListener() {
        ShopServer.start(Integer.getInteger("shop.port", 18321));
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        ShopServer.start(Integer.getInteger("shop.port", 18321));
    }
}
