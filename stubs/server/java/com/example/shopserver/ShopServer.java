/*
 * Shop server replacement (stubs/server): the app's own back end cannot be had, so this small
 * HTTP server stands in for it, with the data in Store (seeded from stubs/server/seed.json, or
 * the file named by -Dshop.seed). The app's JVM reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so every http:// URL of the app, whatever
 * its host, arrives here in absolute form and is answered by its path alone. Image paths are
 * answered with a plain placeholder PNG.
 * Start: java com.example.shopserver.ShopServer [port]   (default -Dshop.port or 18321)
 */
package com.example.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class ShopServer implements HttpHandler {

    private static HttpServer server;
    private static int runningPort;

    private final Store store;
    private final Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();

    ShopServer(Store store) {
        this.store = store;
    }

    /** Starts the server once per JVM; a later call returns the port it already runs on. */
    public static synchronized int start(int port) {
        if (server != null) return runningPort;
        try {
            File seed = new File(System.getProperty("shop.seed", "stubs/server/seed.json"));
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", new ShopServer(new Store(seed)));
            s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "shop-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            // Started from a daemon thread so that the dispatcher thread is a daemon too and the
            // server never keeps a finished test run's JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    s.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            runningPort = s.getAddress().getPort();
            System.out.println("[shop server] listening on 127.0.0.1:" + runningPort + ", seed " + seed.getPath());
            return runningPort;
        } catch (Exception e) {
            throw new IllegalStateException("shop server could not start on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", 18321);
        start(port);
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean json = false;
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.contains("json")) {
                    json = true;
                    JSONObject o = JSON.parseObject(text);
                    for (String k : o.keySet()) p.put(k, o.getString(k));
                } else {
                    parseForm(text, p);
                }
            }
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            Object reply;
            synchronized (store) {
                reply = route(path, p, json);
            }
            if (reply == null) {
                JSONObject r = new JSONObject(true);
                r.put("code", "404");
                r.put("msg", "no such path: " + path);
                send(ex, 404, "application/json;charset=UTF-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject r = new JSONObject(true);
            r.put("code", "500");
            r.put("msg", String.valueOf(e));
            send(ex, 500, "application/json;charset=UTF-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** a=1&b=2; a key sent without "=" (a null parameter) stays absent. */
    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.length() == 0 || i < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** A small solid-colour PNG, its colour picked from the path. */
    private synchronized byte[] image(String path) throws IOException {
        float hue = (path.hashCode() & 0xff) / 255f;
        int rgb = Color.HSBtoRGB(hue, 0.35f, 0.9f);
        byte[] png = images.get(rgb);
        if (png == null) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(rgb, png);
        }
        return png;
    }

    // ---------------------------------------------------------------- routing (by path; the host is ignored)

    private static String seg(String[] s, int i) {
        return i < s.length ? s[i] : null;
    }

    Object route(String path, Map<String, String> p, boolean json) {
        String[] s = path.split("/");   // "/phone/cart/addCart/1/2/3" -> "", phone, cart, addCart, 1, 2, 3
        Store st = store;
        switch (path) {
            case "/phone/product/figure": return st.banners();
            case "/phone/product/findProductList": return json ? st.findProductListLegacy(p) : st.findProductList(p);
            case "/phone/product/findProductType": return st.productTypes();
            case "/phone/product/homePageInfo": return st.homePage();
            case "/phone/product/fruitCategory": return st.fruitCategory(p.get("types"));
            case "/phone/product/typeListS": return st.categories();
            case "/phone/order/findorderCount": return st.orderCount(p.get("userid"), p.get("meritemids"), p.get("tradestatus"));
            case "/phone/buyer/login": return st.login(p.get("name"), p.get("pwd"));
            case "/phone/buyer/registerBuyer":
                return st.register(p.get("loginName"), p.get("phone"), p.get("password"), p.get("registerCode"));
            case "/phone/buyer/updateBuyer": return st.updateBuyer(p);
            case "/phone/order/submitOrder": return st.submitOrder(p);
            case "/phone/order/submitOrders": return st.payOrder(p.get("id"), p.get("payment"), p.get("payPwd"));
            case "/phone/order/findorderList": return st.findOrders(p.get("userid"), p.get("tradestatus"), p.get("type"));
            case "/phone/order/groups": return st.freeGroup(p);
            case "/phone/order/priGroupInfo": return st.groupInfo(p.get("userid"), p.get("id"));
            case "/phone/merchant/findMerchant": return st.findMerchants();
            case "/phone/merchant/findMerchantDetil": return st.merchantDetail(p.get("id"));
            case "/phone/buyer/saveAddress": return st.savePickup(p.get("userid"), p.get("merchantid"));
            case "/phone/buyer/addPostAddress": return st.saveAddress(p);
            case "/phone/buyer/findAddressList": return st.findAddresses(p.get("userid"), p.get("userpin"));
            case "/phone/buyer/delPostAddress": return st.deleteAddress(p.get("id"));
            case "/phone/buyer/defaultAddress": return st.setDefaultAddress(p.get("userid"), p.get("id"));
            case "/phone/buyer/defaultAddressInfo": return st.defaultAddressInfo(p.get("userid"), p.get("userpin"));
            case "/phone/address/hotAddress": return st.cities();
            case "/phone/promotion/skillPro": return st.skillPro();
            case "/phone/shop/getCard": return st.topupCards();
            case "/phone/shop/card": return st.topup(p.get("userid"), p.get("id"), p.get("payMent"));
            case "/credit/list": return st.creditItems();
            case "/credit/exchange": return st.exchange(p.get("userid"), p.get("id"));
            case "/creditLog/list": return st.creditLogList(p.get("userid"), p.get("logFrom"));
            case "/message/findMessage": return st.findMessages(p.get("userid"));
            case "/message/countMessage": return st.unreadCount(p.get("userid"));
            // older API (OkHttp calls with JSON bodies)
            case "/group/findSuosOrder.do": return st.groupOrdersLegacy(p.get("buyerID"), p.get("usable"));
            case "/merchant/merchantList.do": return st.merchantsLegacy();
            case "/order/orderList.do": return st.ordersLegacy(p);
            case "/buyerdiscountCoupon/buyerdiscountCouponList.do": return st.couponsLegacy(p.get("buyerID"));
            case "/buyer/sendVerificationCode.do": return st.sendPhoneCode(p.get("phone"));
            case "/buyer/updateBuyer.do": return st.changePhone(p.get("buyerID"), p.get("phone"), p.get("code"));
            case "/product/productList.do": return st.recommended();
            default: break;
        }
        if (path.startsWith("/phone/order/groupProductOrder/")) return st.groupCount(seg(s, 4));
        if (path.startsWith("/phone/versions/a/")) return st.version(seg(s, 4));
        if (path.startsWith("/phone/buyer/register/sendRegisterCodeBtn/")) return st.sendRegisterCode(seg(s, 5));
        if (path.startsWith("/phone/coupon/findcoupons/")) return st.findCoupons(seg(s, 4), p.get("couponstatus"));
        if (path.startsWith("/phone/buyer/updatePassword/")) return st.resetPassword(seg(s, 4), seg(s, 5), seg(s, 6));
        if (path.startsWith("/phone/buyer/update/sendCodeBtn/")) return st.sendResetCode(seg(s, 5));
        if (path.startsWith("/phone/cart/addCart/")) return st.addCart(seg(s, 4), seg(s, 5), seg(s, 6));
        if (path.startsWith("/phone/cart/findCartList/")) return st.findCart(seg(s, 4));
        if (path.startsWith("/phone/product/productDetails/")) return st.productDetails(seg(s, 4), p.get("userid"));
        if (path.startsWith("/phone/cart/delCart/")) return st.delCart(seg(s, 4), seg(s, 5));
        if (path.startsWith("/phone/order/del/")) return st.deleteOrder(seg(s, 4), seg(s, 5));
        if (path.startsWith("/phone/promotion/promotionCouponRob/")) return st.robCoupon(seg(s, 4));
        if (path.startsWith("/phone/promotion/payorder/")) return st.seckillOrder(seg(s, 4), seg(s, 5), seg(s, 6));
        if (path.startsWith("/phone/promotion/order/")) return st.buyok(seg(s, 4), seg(s, 5));
        if (path.startsWith("/phone/buyer/center/")) return st.center(seg(s, 4));
        if (path.startsWith("/phone/buyer/setpwd/")) {
            return st.setPayPwd(seg(s, 4), p.get("payPwd"), p.get("phoneNum"), p.get("authCode"));
        }
        if (path.startsWith("/phone/buyer/xkValues/")) return st.coins(seg(s, 4));
        if (path.startsWith("/phone/shop/logs/")) return st.coinLogs(seg(s, 4));
        if (path.startsWith("/phone/buyer/resetPayPwdCode/")) return st.sendPayPwdCode(seg(s, 4));
        if (path.startsWith("/message/getMessage/")) return st.readMessage(seg(s, 3));
        return null;
    }
}
