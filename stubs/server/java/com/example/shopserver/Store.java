/*
 * Part of the shop server replacement (stubs/server): the in-memory store behind ShopServer.
 * The shop's own back end cannot be had, so this keeps its data for one JVM run: the catalogue,
 * promotions, pickup stores, banners, coupons and points items read from stubs/server/seed.json,
 * plus what users create (accounts, carts, addresses, orders, groups, coins, points, coupons,
 * messages). Each method answers one path of the app's API in the shape its caller parses.
 */
package com.example.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    static final long HOUR = 3600L * 1000L;
    static final long DAY = 24L * HOUR;

    final JSONObject seed;
    /** Promotion windows in the seed are hours relative to this moment. */
    final long t0 = System.currentTimeMillis();
    final Random random = new Random();
    int nextId = 10000;

    final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> merchants = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> seckill = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> creditItems = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** userid -> (product id -> quantity) */
    final Map<String, LinkedHashMap<String, Integer>> carts = new HashMap<String, LinkedHashMap<String, Integer>>();
    final Map<String, JSONObject> addresses = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> messages = new LinkedHashMap<String, JSONObject>();
    final List<JSONObject> reservations = new ArrayList<JSONObject>();
    final List<JSONObject> creditLogs = new ArrayList<JSONObject>();
    final List<JSONObject> coinLogs = new ArrayList<JSONObject>();
    final List<JSONObject> topups = new ArrayList<JSONObject>();
    /** "purpose:phone" -> verification code last sent */
    final Map<String, String> codes = new HashMap<String, String>();

    Store(File seedFile) throws Exception {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        for (Object o : seed.getJSONArray("products")) put(products, (JSONObject) o);
        for (Object o : seed.getJSONArray("merchants")) put(merchants, (JSONObject) o);
        for (Object o : seed.getJSONArray("seckill")) put(seckill, (JSONObject) o);
        for (Object o : seed.getJSONArray("creditItems")) put(creditItems, (JSONObject) o);
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            createUser(a.getString("loginName"), a.getString("phone"), a.getString("password"), a);
        }
    }

    private static void put(Map<String, JSONObject> map, JSONObject o) {
        map.put(o.getString("id"), o);
    }

    // ---------------------------------------------------------------- helpers

    String newId() {
        return String.valueOf(++nextId);
    }

    long now() {
        return System.currentTimeMillis();
    }

    long winStart(JSONObject rec) {
        JSONObject w = rec.getJSONObject("window");
        return w == null ? 0 : t0 + (long) (w.getDoubleValue("fromHours") * HOUR);
    }

    long winEnd(JSONObject rec) {
        JSONObject w = rec.getJSONObject("window");
        return w == null ? Long.MAX_VALUE : t0 + (long) (w.getDoubleValue("toHours") * HOUR);
    }

    boolean inWindow(JSONObject rec) {
        long n = now();
        return n >= winStart(rec) && n <= winEnd(rec);
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0 || s.equals("null");
    }

    static BigDecimal dec(String s) {
        return empty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    /** RSA ciphertext as sent (Base64 may arrive with line breaks). */
    static String cipher(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }

    String code6() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    static JSONObject reply() {
        JSONObject r = new JSONObject(true);
        r.put("code", "200");
        return r;
    }

    static JSONObject ok(Object data) {
        JSONObject r = reply();
        r.put("msg", "成功");
        r.put("data", data);
        return r;
    }

    static JSONObject ok(Object data, String msg) {
        JSONObject r = reply();
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    /** The older calls' reply shape: statecode and data. */
    static JSONObject stateCode(String statecode, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("statecode", statecode);
        r.put("data", data);
        return r;
    }

    /** A refusal that the callers read from "code" (they toast msg). */
    static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", "300");
        r.put("msg", msg);
        return r;
    }

    /** A reply whose outcome the callers read from "state". */
    static JSONObject state(boolean state, String msg, Object data) {
        JSONObject r = reply();
        r.put("state", state);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    JSONObject user(String id) {
        return empty(id) ? null : users.get(id);
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("phone").equals(phone)) return u;
        }
        return null;
    }

    static JSONArray list(Iterable<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) a.add(o);
        return a;
    }

    // ---------------------------------------------------------------- accounts

    JSONObject createUser(String loginName, String phone, String password, JSONObject init) {
        JSONObject u = new JSONObject(true);
        String id = newId();
        u.put("id", id);
        u.put("loginName", empty(loginName) ? phone : loginName);
        u.put("phone", phone);
        u.put("password", password);
        u.put("nickname", init.getString("nickname") != null ? init.getString("nickname") : u.getString("loginName"));
        u.put("birthdate", init.getString("birthdate"));
        u.put("gender", init.getString("gender"));
        u.put("profession", init.getString("profession"));
        u.put("imgUrl", "/upload/avatar/" + id + ".png");
        u.put("xkAmount", money(dec(init.getString("xkAmount"))));
        u.put("integral", init.getIntValue("integral"));
        u.put("registerFrom", "android");
        users.put(id, u);
        JSONArray welcome = seed.getJSONArray("newAccountCoupons");
        if (welcome != null) {
            for (Object c : welcome) grantCoupon(u, (JSONObject) c, "新用户");
        }
        for (Object m : seed.getJSONArray("messages")) {
            JSONObject s = (JSONObject) m;
            JSONObject msg = new JSONObject(true);
            msg.put("id", newId());
            msg.put("userid", id);
            msg.put("title", s.getString("title"));
            msg.put("messagetype", s.getString("messagetype"));
            msg.put("messageInfo", s.getString("messageInfo"));
            msg.put("createtime", now());
            msg.put("isread", "0");
            messages.put(msg.getString("id"), msg);
        }
        return u;
    }

    /** /phone/buyer/register/sendRegisterCodeBtn/{phone} */
    JSONObject sendRegisterCode(String phone) {
        if (empty(phone)) return fail("请输入手机号");
        if (userByPhone(phone) != null) return fail("该手机号已注册");
        String c = code6();
        codes.put("register:" + phone, c);
        System.out.println("[shop server] register code for " + phone + ": " + c);
        return ok(null, "验证码已发送:" + c);
    }

    /** /phone/buyer/registerBuyer */
    JSONObject register(String loginName, String phone, String password, String code) {
        if (empty(phone) || empty(password)) return state(false, "请输入手机号和密码", null);
        if (userByPhone(phone) != null) return state(false, "该手机号已注册", null);
        String sent = codes.get("register:" + phone);
        if (sent == null || !sent.equals(code)) return state(false, "验证码错误", null);
        codes.remove("register:" + phone);
        JSONObject u = createUser(loginName, phone, password, seed.getJSONObject("newAccount"));
        return state(true, "注册成功", userJson(u));
    }

    JSONObject userJson(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "loginName", "nickname", "phone", "birthdate", "gender", "profession", "imgUrl"}) {
            o.put(k, u.get(k));
        }
        return o;
    }

    JSONObject userByName(String name) {
        if (empty(name)) return null;
        for (JSONObject u : users.values()) {
            if (name.equals(u.getString("phone")) || name.equals(u.getString("loginName"))) return u;
        }
        return null;
    }

    /** /phone/buyer/login */
    JSONObject login(String name, String pwd) {
        JSONObject u = userByName(name);
        if (u == null || !u.getString("password").equals(pwd)) return fail("用户名或密码错误");
        return ok(userJson(u), "登录成功");
    }

    /** /phone/buyer/updateBuyer: the account is named by name + pwd; only the fields sent change. */
    JSONObject updateBuyer(Map<String, String> p) {
        JSONObject u = userByName(p.get("name"));
        if (u == null || !u.getString("password").equals(p.get("pwd"))) return fail("用户名或密码错误");
        for (String k : new String[]{"nickname", "birthdate", "gender", "profession"}) {
            if (!empty(p.get(k))) u.put(k, p.get(k));
        }
        return ok(userJson(u), "修改成功");
    }

    /** /phone/buyer/update/sendCodeBtn/{phone} (password reset code) */
    JSONObject sendResetCode(String phone) {
        if (userByPhone(phone) == null) return fail("该手机号未注册");
        String c = code6();
        codes.put("password:" + phone, c);
        System.out.println("[shop server] password reset code for " + phone + ": " + c);
        return ok(null, "验证码已发送:" + c);
    }

    /** /phone/buyer/updatePassword/{phone}/{newPaw}/{code} */
    JSONObject resetPassword(String phone, String newPwd, String code) {
        JSONObject u = userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        String sent = codes.get("password:" + phone);
        if (sent == null || !sent.equals(code)) return fail("验证码错误");
        if (empty(newPwd)) return fail("请输入新密码");
        codes.remove("password:" + phone);
        u.put("password", newPwd);
        return ok(null, "密码修改成功");
    }

    /** /phone/buyer/resetPayPwdCode/{phone} */
    JSONObject sendPayPwdCode(String phone) {
        if (userByPhone(phone) == null) return fail("该手机号未注册");
        String c = code6();
        codes.put("paypwd:" + phone, c);
        System.out.println("[shop server] pay password code for " + phone + ": " + c);
        return ok(null, "验证码已发送:" + c);
    }

    /**
     * /phone/buyer/setpwd/{userid}: sets the pay PIN (its RSA ciphertext, as sent). A PIN that is
     * already set changes only with the code sent to the account's phone.
     */
    JSONObject setPayPwd(String userid, String payPwd, String phone, String code) {
        JSONObject u = user(userid);
        if (u == null) return fail("请先登录");
        if (empty(payPwd)) return fail("请输入支付密码");
        if (!empty(code) || !empty(phone)) {
            String sent = codes.get("paypwd:" + phone);
            if (!u.getString("phone").equals(phone) || sent == null || !sent.equals(code)) return fail("验证码错误");
            codes.remove("paypwd:" + phone);
        } else if (u.getString("payPwd") != null) {
            return fail("已设置支付密码");
        }
        u.put("payPwd", cipher(payPwd));
        return ok(null, "支付密码设置成功");
    }

    /** /phone/buyer/xkValues/{userid} */
    JSONObject coins(String userid) {
        JSONObject u = user(userid);
        if (u == null) return fail("请先登录");
        JSONObject o = new JSONObject(true);
        o.put("xkAmount", u.getString("xkAmount"));
        o.put("hasPayPwd", u.getString("payPwd") != null ? "Y" : "N");
        return ok(o);
    }

    /** /phone/buyer/center/{userid} */
    JSONObject center(String userid) {
        JSONObject u = user(userid);
        if (u == null) return fail("请先登录");
        JSONObject attrs = new JSONObject(true);
        attrs.put("integral", String.valueOf(u.getIntValue("integral")));
        attrs.put("useramount", u.getString("xkAmount"));
        attrs.put("payPwd", u.getString("payPwd") != null ? "Y" : "N");
        attrs.put("nickname", u.getString("nickname"));
        JSONObject o = new JSONObject(true);
        o.put("nickname", u.getString("nickname"));
        o.put("registerFrom", u.getString("registerFrom"));
        o.put("couponNum", String.valueOf(userCoupons(userid, "1").size()));
        o.put("userAttributes", attrs);
        return ok(o);
    }

    // ---------------------------------------------------------------- catalogue

    boolean promoOn(JSONObject p) {
        return inWindow(p);
    }

    int cartQty(String userid, String pid) {
        LinkedHashMap<String, Integer> c = carts.get(userid);
        Integer q = c == null ? null : c.get(pid);
        return q == null ? 0 : q;
    }

    /** Units of a product in the user's orders (any state): counts against a purchase limit. */
    int bought(String userid, String pid) {
        int n = 0;
        for (JSONObject o : orders.values()) {
            if (!o.getString("userid").equals(userid)) continue;
            for (Object l : o.getJSONArray("lines")) {
                JSONObject line = (JSONObject) l;
                if (line.getString("productid").equals(pid)) n += line.getIntValue("itemnum");
            }
        }
        return n;
    }

    int rights(JSONObject p, String userid) {
        int limit = p.getIntValue("limits");
        return userid == null ? limit : Math.max(0, limit - bought(userid, p.getString("id")));
    }

    static String img(String id, int i) {
        return "/upload/product/" + id + (i == 0 ? "" : "_" + i) + ".png";
    }

    /** The product as the app's AllFruitInfo reads it; per-user fields when a user is known. */
    JSONObject productJson(JSONObject p, String userid) {
        String id = p.getString("id");
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("productname", p.getString("productname"));
        o.put("imgurl", img(id, 0));
        o.put("titleImg", img(id, 0));
        o.put("showImg", img(id, 1) + "," + img(id, 2) + "," + img(id, 3));
        o.put("description", img(id, 1) + "," + img(id, 2) + "," + img(id, 3) + "," + img(id, 4) + "," + img(id, 5));
        for (String k : new String[]{"sellprice", "marketprice", "weight", "standard", "label", "area",
                "scientificname", "groups", "groupnumber", "limits", "producttypeid"}) {
            o.put(k, p.getString(k));
        }
        o.put("store", p.getIntValue("store"));
        o.put("isshow", promoOn(p) ? "1" : "0");
        if (p.getString("limits") != null) o.put("rights", String.valueOf(rights(p, user(userid) == null ? null : userid)));
        o.put("cartNum", String.valueOf(user(userid) == null ? 0 : cartQty(userid, id)));
        return o;
    }

    JSONArray productList(String groups, String types, String typeId, String userid) {
        JSONArray a = new JSONArray();
        for (JSONObject p : products.values()) {
            if (!empty(groups) && !groups.equals(p.getString("groups"))) continue;
            if (empty(groups) && "9".equals(p.getString("groups"))) continue;
            if (!empty(types) && !types.equals(p.getString("types"))) continue;
            if (!empty(typeId) && !typeId.equals(p.getString("producttypeid"))) continue;
            a.add(productJson(p, userid));
        }
        return a;
    }

    /** /phone/product/findProductList?groups=&userid=&types=&producttypeid=&pageSize(offset)=&pageLimit(count)= */
    JSONObject findProductList(Map<String, String> q) {
        JSONArray all = productList(q.get("groups"), q.get("types"), q.get("producttypeid"), q.get("userid"));
        if (!empty(q.get("pageSize")) && !empty(q.get("pageLimit"))) {
            int from = Integer.parseInt(q.get("pageSize"));
            int to = Math.min(all.size(), from + Integer.parseInt(q.get("pageLimit")));
            JSONArray page = new JSONArray();
            for (int i = from; i < to; i++) page.add(all.get(i));
            return ok(page.isEmpty() ? null : page);
        }
        return ok(all);
    }

    /** The same path posted with a JSON body (GroupBuyActivity, GroupBuyInfo): the older key names. */
    JSONObject findProductListLegacy(Map<String, String> q) {
        JSONArray a = new JSONArray();
        for (JSONObject p : products.values()) {
            if (!empty(q.get("groups")) && !q.get("groups").equals(p.getString("groups"))) continue;
            JSONObject o = new JSONObject(true);
            o.put("productID", p.getString("id"));
            o.put("productName", p.getString("productname"));
            o.put("imgUrl", img(p.getString("id"), 0));
            o.put("sellPrice", p.getString("sellprice"));
            o.put("marketPrice", p.getString("marketprice"));
            o.put("groupNumber", p.getString("groupnumber") == null ? "0" : p.getString("groupnumber"));
            o.put("producingArea", p.getString("area"));
            o.put("productTypeID", p.getString("producttypeid"));
            o.put("weight", p.getString("weight"));
            o.put("standard", p.getString("standard"));
            o.put("description", p.getString("label"));
            a.add(o);
        }
        return stateCode("1", a);
    }

    /** /product/productList.do {"isCommend":"1"}: a bare array of the ordinary products. */
    JSONArray recommended() {
        JSONArray a = new JSONArray();
        for (JSONObject p : products.values()) {
            if (!"0".equals(p.getString("groups"))) continue;
            JSONObject o = new JSONObject(true);
            o.put("prodectId", p.getString("id"));
            o.put("name", p.getString("productname"));
            o.put("jiage", p.getString("sellprice"));
            o.put("oldjiage", p.getString("marketprice"));
            o.put("bitmap1", img(p.getString("id"), 0));
            o.put("description", p.getString("label"));
            o.put("weight", p.getString("weight"));
            o.put("standard", p.getString("standard"));
            o.put("stockInventory", p.getIntValue("store"));
            a.add(o);
        }
        return a;
    }

    /** /phone/product/productDetails/{id}?userid= */
    JSONObject productDetails(String id, String userid) {
        JSONObject p = products.get(id);
        return p == null ? fail("商品不存在") : ok(productJson(p, userid));
    }

    /** /phone/product/findProductType */
    JSONObject productTypes() {
        JSONArray a = new JSONArray();
        for (Object o : seed.getJSONArray("productTypes")) {
            JSONObject t = (JSONObject) ((JSONObject) o).clone();
            t.put("imgurl", "/upload/type/" + t.getString("id") + ".png");
            a.add(t);
        }
        return ok(a);
    }

    /** /phone/product/typeListS */
    JSONObject categories() {
        JSONArray a = new JSONArray();
        for (Object c : seed.getJSONArray("categories")) {
            JSONObject o = new JSONObject(true);
            o.put("TYPES", c);
            a.add(o);
        }
        return ok(a);
    }

    /** /phone/product/fruitCategory (types; empty = all): the category's ordinary products and types. */
    JSONObject fruitCategory(String types) {
        JSONObject o = new JSONObject(true);
        o.put("products", productList("0", types, null, null));
        JSONArray t = new JSONArray();
        for (Object x : seed.getJSONArray("productTypes")) {
            JSONObject type = (JSONObject) x;
            if (empty(types) || types.equals(type.getString("types"))) t.add(type);
        }
        o.put("typeList", t);
        return ok(o);
    }

    /** /phone/product/figure */
    JSONObject banners() {
        return ok(seed.getJSONArray("banners"));
    }

    /** /phone/versions/a/{v}: true when the app's version is the latest. */
    JSONObject version(String v) {
        String latest = seed.getString("version");
        boolean current;
        try {
            current = Integer.parseInt(v) >= Integer.parseInt(latest);
        } catch (NumberFormatException e) {
            current = latest.equals(v);
        }
        return ok(current);
    }

    /** /phone/address/hotAddress */
    JSONObject cities() {
        return ok(seed.getJSONArray("cities"));
    }

    // ---------------------------------------------------------------- promotions

    /** A flash-sale slot as the app's FruitInfo reads it. */
    JSONObject seckillJson(JSONObject s) {
        JSONObject p = productJson(products.get(s.getString("productid")), null);
        p.put("sellprice", s.getString("price"));
        p.put("store", s.getIntValue("store"));
        JSONObject o = new JSONObject(true);
        o.put("id", s.getString("id"));
        o.put("starttime", winStart(s));
        o.put("endtime", winEnd(s));
        o.put("productInfo", p);
        return o;
    }

    JSONArray session(int n) {
        JSONArray a = new JSONArray();
        for (JSONObject s : seckill.values()) {
            if (s.getIntValue("session") == n) a.add(seckillJson(s));
        }
        return a;
    }

    /** /phone/promotion/skillPro */
    JSONObject skillPro() {
        JSONObject skill = new JSONObject(true);
        skill.put("info0", session(0));
        skill.put("info1", session(1));
        JSONArray times = new JSONArray();
        for (JSONObject s : seckill.values()) {
            if (!times.contains(s.getString("time"))) times.add(s.getString("time"));
        }
        skill.put("timeArray", times);
        JSONObject o = new JSONObject(true);
        o.put("skillInfo", skill);
        o.put("productInfo", productList("3", null, null, null));
        return ok(o);
    }

    JSONObject section(String imgKey, String groups) {
        JSONObject o = new JSONObject(true);
        o.put("img", seed.getJSONObject("sectionImages").getString(imgKey));
        o.put("info", productList(groups, null, null, null));
        return o;
    }

    JSONObject robJson() {
        JSONObject rob = seed.getJSONObject("couponRob");
        JSONObject o = new JSONObject(true);
        o.put("imgurl", rob.getString("imgurl"));
        o.put("couponamount", rob.getString("couponamount"));
        o.put("meritemdesc", rob.getString("meritemdesc"));
        o.put("starttime", winStart(rob));
        o.put("endtime", winEnd(rob));
        return o;
    }

    /** /phone/product/homePageInfo */
    JSONObject homePage() {
        JSONObject o = new JSONObject(true);
        o.put("hometurnsfigures", seed.getJSONArray("banners"));
        JSONObject sk = new JSONObject(true);
        sk.put("img", seed.getJSONObject("sectionImages").getString("seckill"));
        sk.put("info", session(0));
        o.put("seckill", sk);
        o.put("productRes", section("productRes", "5"));
        o.put("productDtosGroup", section("productDtosGroup", "2"));
        o.put("productDtosBOGOF", section("productDtosBOGOF", "4"));
        o.put("couponInfo", robJson());
        o.put("productDtos", productList("0", null, null, null));
        o.put("guideImgUrl", seed.getString("guideImgUrl"));
        return ok(o);
    }

    JSONObject reservation(String userid, String pid) {
        for (JSONObject r : reservations) {
            if (r.getString("userid").equals(userid) && r.getString("productid").equals(pid) && !r.getBooleanValue("used")) return r;
        }
        return null;
    }

    /**
     * Takes a flash-sale slot for the user; returns a refusal text or null. A slot the user holds
     * and has not ordered yet answers as taken again; only one already ordered is refused.
     */
    String reserve(JSONObject u, JSONObject s) {
        long n = now();
        if (n < winStart(s)) return "活动尚未开始";
        if (n > winEnd(s)) return "活动已结束";
        for (JSONObject r : reservations) {
            if (r.getString("userid").equals(u.getString("id")) && r.getString("promotionid").equals(s.getString("id"))) {
                return r.getBooleanValue("used") ? "您已抢购过该商品" : null;
            }
        }
        if (s.getIntValue("store") <= 0) return "已抢光";
        s.put("store", s.getIntValue("store") - 1);
        JSONObject r = new JSONObject(true);
        r.put("userid", u.getString("id"));
        r.put("promotionid", s.getString("id"));
        r.put("productid", s.getString("productid"));
        r.put("price", s.getString("price"));
        r.put("used", false);
        reservations.add(r);
        return null;
    }

    /** /phone/promotion/order/{userId}/{promotionId} */
    JSONObject buyok(String userid, String promotionId) {
        JSONObject u = user(userid);
        JSONObject s = seckill.get(promotionId);
        if (u == null) return state(false, "请先登录", null);
        if (s == null) return state(false, "活动不存在", null);
        String refusal = reserve(u, s);
        if (refusal != null) return state(false, refusal, null);
        return state(true, "抢购成功，请尽快支付", productJson(products.get(s.getString("productid")), userid));
    }

    /** /phone/promotion/payorder/{userId}/{promotionId}/{payment}: one flash-sale unit ordered at once. */
    JSONObject seckillOrder(String userid, String promotionId, String payment) {
        JSONObject u = user(userid);
        JSONObject s = seckill.get(promotionId);
        if (u == null) return fail("请先登录");
        if (s == null) return fail("活动不存在");
        if (reservation(userid, s.getString("productid")) == null) {
            String refusal = reserve(u, s);
            if (refusal != null) return state(false, refusal, null);
        }
        JSONObject r = submit(u, s.getString("productid"), "1", null, payment, null);
        if (!"200".equals(r.getString("code")) || !r.getBooleanValue("state")) return r;
        // the caller reads the payment parameters from "data"
        JSONObject o = orders.get(r.getString("orderid"));
        r.put("data", "zfb".equals(payment) ? alipayString(o) : wxParams(o));
        return r;
    }

    /** /phone/promotion/promotionCouponRob/{userId} */
    JSONObject robCoupon(String userid) {
        JSONObject u = user(userid);
        JSONObject rob = seed.getJSONObject("couponRob");
        if (u == null) return state(false, "请先登录", "请先登录");
        long n = now();
        if (n < winStart(rob)) return state(false, "活动尚未开始", "活动尚未开始");
        if (n > winEnd(rob)) return state(false, "活动已结束", "活动已结束");
        for (JSONObject c : coupons.values()) {
            if (c.getString("userid").equals(userid) && rob.getString("id").equals(c.getString("couponId"))) {
                return state(false, "您已领取过该优惠券", "您已领取过该优惠券");
            }
        }
        if (rob.getIntValue("store") <= 0) return state(false, "优惠券已抢完", "优惠券已抢完");
        rob.put("store", rob.getIntValue("store") - 1);
        JSONObject c = grantCoupon(u, rob, "抢券");
        c.put("couponId", rob.getString("id"));
        JSONObject o = robJson();
        o.put("couponamount", c.getString("couponamount"));
        return state(true, "领取成功", o);
    }

    // ---------------------------------------------------------------- coupons

    JSONObject grantCoupon(JSONObject u, JSONObject def, String from) {
        long n = now();
        long end = n + def.getIntValue("validDays") * DAY;
        JSONObject c = new JSONObject(true);
        c.put("id", newId());
        c.put("couponId", def.getString("id"));
        c.put("couponname", def.getString("couponname"));
        c.put("couponamount", def.getString("couponamount"));
        c.put("limitamount", def.getString("limitamount"));
        c.put("coupondesc", def.getString("coupondesc"));
        c.put("couponfrom", from);
        c.put("starttime", date(n));
        c.put("endtime", date(end));
        c.put("couponstatus", "1");
        c.put("userid", u.getString("id"));
        c.put("expires", end);
        coupons.put(c.getString("id"), c);
        return c;
    }

    /** Status 1 unused, 2 used, 3 expired (an unused coupon past its end). */
    String couponStatus(JSONObject c) {
        if ("1".equals(c.getString("couponstatus")) && now() > c.getLongValue("expires")) return "3";
        return c.getString("couponstatus");
    }

    List<JSONObject> userCoupons(String userid, String status) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject c : coupons.values()) {
            if (c.getString("userid").equals(userid) && couponStatus(c).equals(status)) {
                JSONObject o = (JSONObject) c.clone();
                o.put("couponstatus", status);
                o.remove("userid");
                o.remove("expires");
                l.add(o);
            }
        }
        return l;
    }

    /** /phone/coupon/findcoupons/{userid}?couponstatus= */
    JSONObject findCoupons(String userid, String status) {
        if (user(userid) == null) return fail("请先登录");
        return ok(list(userCoupons(userid, status)));
    }

    /** /buyerdiscountCoupon/buyerdiscountCouponList.do {"buyerID"}: statecode 1 when unused coupons exist. */
    JSONObject couponsLegacy(String userid) {
        List<JSONObject> l = user(userid) == null ? new ArrayList<JSONObject>() : userCoupons(userid, "1");
        return stateCode(l.isEmpty() ? "301" : "1", list(l));
    }

    // ---------------------------------------------------------------- cart

    LinkedHashMap<String, Integer> cart(String userid) {
        LinkedHashMap<String, Integer> c = carts.get(userid);
        if (c == null) {
            c = new LinkedHashMap<String, Integer>();
            carts.put(userid, c);
        }
        return c;
    }

    void setQty(String userid, String pid, int qty) {
        if (qty <= 0) cart(userid).remove(pid);
        else cart(userid).put(pid, qty);
        String gift = products.get(pid).getString("gift");
        if (gift != null) setQty(userid, gift, qty);
    }

    /** /phone/cart/addCart/{itemid}/{itemnum}/{userid}: itemnum is the change (+1, -1, n). */
    JSONObject addCart(String pid, String delta, String userid) {
        if (user(userid) == null) return fail("请先登录");
        JSONObject p = products.get(pid);
        if (p == null) return fail("商品不存在");
        int d;
        try {
            d = Integer.parseInt(delta);
        } catch (NumberFormatException e) {
            return fail("数量有误");
        }
        int qty = cartQty(userid, pid) + d;
        if (d > 0) {
            if (!promoOn(p)) return state(false, "活动已结束", null);
            if (qty > p.getIntValue("store")) return state(false, "库存不足", null);
            if (p.getString("limits") != null && qty > rights(p, userid)) return state(false, "超出限购数量", null);
        }
        setQty(userid, pid, qty);
        return state(true, d > 0 ? "已加入购物车" : "已修改数量", String.valueOf(Math.max(qty, 0)));
    }

    /** /phone/cart/findCartList/{userid}: no data when the cart is empty. */
    JSONObject findCart(String userid) {
        if (user(userid) == null) return fail("请先登录");
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> e : cart(userid).entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("id", e.getKey());
            o.put("itemid", e.getKey());
            o.put("itemnum", String.valueOf(e.getValue()));
            a.add(o);
        }
        return ok(a.isEmpty() ? null : a);
    }

    /** /phone/cart/delCart/{id}/{userid} */
    JSONObject delCart(String pid, String userid) {
        if (user(userid) == null) return fail("请先登录");
        if (products.get(pid) == null || !cart(userid).containsKey(pid)) return fail("购物车中没有该商品");
        setQty(userid, pid, 0);
        return ok(null, "删除成功");
    }

    // ---------------------------------------------------------------- merchants and addresses

    JSONObject merchantJson(JSONObject m) {
        return m == null ? null : (JSONObject) m.clone();
    }

    /** /phone/merchant/findMerchant */
    JSONObject findMerchants() {
        return ok(list(merchants.values()));
    }

    /** /phone/merchant/findMerchantDetil (id) */
    JSONObject merchantDetail(String id) {
        JSONObject m = merchants.get(id);
        return m == null ? fail("门店不存在") : ok(merchantJson(m));
    }

    /** /merchant/merchantList.do: the older key names. */
    JSONObject merchantsLegacy() {
        JSONArray a = new JSONArray();
        for (JSONObject m : merchants.values()) {
            JSONObject o = new JSONObject(true);
            o.put("merchantID", m.getString("id"));
            o.put("merchantName", m.getString("merchantname"));
            o.put("address", m.getString("address"));
            o.put("latitude", m.getString("latitude"));
            o.put("longitude", m.getString("longitude"));
            o.put("isOpen", m.getString("isusable"));
            o.put("openingTime", m.getString("openingtime"));
            o.put("contactNumber", m.getString("contactnumber"));
            a.add(o);
        }
        return stateCode("1", a);
    }

    /** userpin 1 = pickup at a store, 2 = local delivery, 3 = nationwide post. */
    static String defaultKey(String userpin) {
        return "3".equals(userpin) ? "defaultNation" : "defaultLocal";
    }

    JSONObject addressJson(JSONObject a) {
        JSONObject o = (JSONObject) a.clone();
        o.remove("userid");
        return o;
    }

    /** /phone/buyer/saveAddress?userid=&merchantid=: pick up at this store from now on. */
    JSONObject savePickup(String userid, String merchantid) {
        JSONObject u = user(userid);
        JSONObject m = merchants.get(merchantid);
        if (u == null) return fail("请先登录");
        if (m == null) return fail("门店不存在");
        JSONObject a = null;
        for (JSONObject x : addresses.values()) {
            if (x.getString("userid").equals(userid) && "1".equals(x.getString("userpin"))) a = x;
        }
        if (a == null) {
            a = new JSONObject(true);
            a.put("id", newId());
            a.put("userid", userid);
            a.put("userpin", "1");
            addresses.put(a.getString("id"), a);
        }
        a.put("merchantid", merchantid);
        a.put("addressname", m.getString("merchantname"));
        a.put("addressdetall", m.getString("address"));
        a.put("name", u.getString("nickname"));
        a.put("phone", u.getString("phone"));
        u.put("defaultLocal", a.getString("id"));
        return ok(null, "保存成功");
    }

    /** /phone/buyer/addPostAddress: adds, or edits when id is an existing address of the user. */
    JSONObject saveAddress(Map<String, String> p) {
        JSONObject u = user(p.get("userid"));
        if (u == null) return fail("请先登录");
        String userpin = empty(p.get("userpin")) ? "2" : p.get("userpin");
        JSONObject a = empty(p.get("id")) ? null : addresses.get(p.get("id"));
        if (a != null && !a.getString("userid").equals(u.getString("id"))) return fail("地址不存在");
        if ("2".equals(userpin) && merchants.get(p.get("merchantid")) == null) return fail("请选择学校/小区");
        if (a == null) {
            a = new JSONObject(true);
            a.put("id", newId());
            a.put("userid", u.getString("id"));
            addresses.put(a.getString("id"), a);
        }
        a.put("userpin", userpin);
        a.put("merchantid", "2".equals(userpin) ? p.get("merchantid") : null);
        for (String k : new String[]{"addressdetall", "name", "phone", "addressname"}) a.put(k, p.get(k));
        if (u.getString(defaultKey(userpin)) == null) u.put(defaultKey(userpin), a.getString("id"));
        return ok(addressJson(a), "保存成功");
    }

    /** /phone/buyer/findAddressList (userid, userpin) */
    JSONObject findAddresses(String userid, String userpin) {
        if (user(userid) == null) return fail("请先登录");
        JSONArray l = new JSONArray();
        for (JSONObject a : addresses.values()) {
            if (a.getString("userid").equals(userid) && (empty(userpin) || userpin.equals(a.getString("userpin")))) l.add(addressJson(a));
        }
        return ok(l);
    }

    /** /phone/buyer/delPostAddress (id) */
    JSONObject deleteAddress(String id) {
        JSONObject a = addresses.remove(id);
        if (a == null) return fail("地址不存在");
        JSONObject u = user(a.getString("userid"));
        for (String k : new String[]{"defaultLocal", "defaultNation"}) {
            if (id.equals(u.getString(k))) u.remove(k);
        }
        return ok(null, "删除成功");
    }

    /** /phone/buyer/defaultAddress (userid, id[, userpin]) */
    JSONObject setDefaultAddress(String userid, String id) {
        JSONObject u = user(userid);
        JSONObject a = addresses.get(id);
        if (u == null) return fail("请先登录");
        if (a == null || !a.getString("userid").equals(userid)) return fail("地址不存在");
        u.put(defaultKey(a.getString("userpin")), id);
        return ok(null, "设置成功");
    }

    /** The default address for local orders (pickup or delivery) or, with userpin 3, nationwide. */
    JSONObject defaultAddress(JSONObject u, String userpin) {
        String id = u.getString(defaultKey(userpin));
        return id == null ? null : addresses.get(id);
    }

    /** /phone/buyer/defaultAddressInfo (userid, userpin) */
    JSONObject defaultAddressInfo(String userid, String userpin) {
        JSONObject u = user(userid);
        if (u == null) return fail("请先登录");
        JSONObject a = defaultAddress(u, userpin);
        JSONObject postage = seed.getJSONObject("postage");
        JSONObject o = new JSONObject(true);
        o.put("buyerAddress", a == null ? null : addressJson(a));
        o.put("merchant", a == null || a.getString("merchantid") == null ? null : merchantJson(merchants.get(a.getString("merchantid"))));
        o.put("feeDefault", postage.getString("feeDefault"));
        o.put("feeAdd", postage.getString("feeAdd"));
        o.put("weightDefault", postage.getIntValue("weightDefault"));
        return ok(o);
    }

    // ---------------------------------------------------------------- orders

    /** Nationwide postage, worked out as the app's confirm screen does (QuanGouYouQueOrderActivity.peisong). */
    int postage(int totalWeight) {
        JSONObject p = seed.getJSONObject("postage");
        int weight = p.getIntValue("weightDefault");
        int feeDefault = p.getIntValue("feeDefault");
        int feeAdd = p.getIntValue("feeAdd");
        int fee = 0;
        if (totalWeight != 0) {
            if (weight >= totalWeight) {
                fee = feeDefault;
            } else {
                fee = feeDefault + ((totalWeight - weight) / 500) * feeAdd;
                if ((totalWeight - weight) % 500 > 0) fee += feeAdd;
            }
        }
        return fee;
    }

    boolean pinMatches(JSONObject u, String payPwd) {
        return u.getString("payPwd") != null && u.getString("payPwd").equals(cipher(payPwd));
    }

    /** Checks a coin payment: null when it can go ahead, else the refusal. */
    String coinCheck(JSONObject u, String payPwd, BigDecimal amount) {
        if (u.getString("payPwd") == null) return "未设置支付密码";
        if (!pinMatches(u, payPwd)) return "支付密码错误";
        if (dec(u.getString("xkAmount")).compareTo(amount) < 0) return "鲜客币余额不足";
        return null;
    }

    JSONObject wxParams(JSONObject o) {
        JSONObject w = new JSONObject(true);
        // WeChat Pay checks the app id, partner id and sign of a payment request against the
        // merchant's registration. These fields are placeholders with no real signature. The
        // IWXAPI that WXAPIFactory returns here never reads them and answers every request with
        // errCode -1.
        w.put("appid", "YOUR_WECHAT_APP_ID");
        w.put("partnerid", "0000000000");
        w.put("prepayid", "wx" + o.getString("id"));
        w.put("noncestr", Long.toHexString(random.nextLong()));
        w.put("timestamp", String.valueOf(now() / 1000));
        w.put("package", "Sign=WXPay");
        w.put("sign", "unsigned-stand-in");
        return w;
    }

    static String alipayString(JSONObject o) {
        // Alipay checks the sign of an order string before paying it, and this string carries none
        // that could pass. The only calls to markPaid are in submit and payOrder, both for payment
        // XKCOIN. So apart from points orders, which exchange creates already paid, only a coin
        // payment moves an order here past tradestatus 1.
        return "out_trade_no=" + o.getString("id") + "&total_amount=" + o.getString("tradeamount")
                + "&subject=" + o.getString("subject") + "&sign=unsigned-stand-in";
    }

    /**
     * The payment reply shared by submitOrder, groups, submitOrders and card: WeChat's prepay
     * fields sit at the top level (the callers parse the whole reply), Alipay's order string is
     * "data", a coin payment carries the order id.
     */
    JSONObject payReply(JSONObject o, String payment, String msg) {
        JSONObject r = state(true, msg, o.getString("id"));
        r.put("orderid", o.getString("id"));
        if ("wx".equals(payment)) {
            r.putAll(wxParams(o));
        } else if ("zfb".equals(payment)) {
            r.put("data", alipayString(o));
        }
        return r;
    }

    /** Marks an order paid: money or points settled, group joined, points earned. */
    void markPaid(JSONObject o, String payment) {
        JSONObject u = user(o.getString("userid"));
        long n = now();
        o.put("payment", payment);
        o.put("paytime", n);
        BigDecimal amount = dec(o.getString("tradeamount"));
        if ("XKCOIN".equals(payment)) {
            u.put("xkAmount", money(dec(u.getString("xkAmount")).subtract(amount)));
            JSONObject log = new JSONObject(true);
            log.put("userid", u.getString("id"));
            log.put("type", 0);
            log.put("logValue", money(amount));
            log.put("logAmount", u.getString("xkAmount"));
            log.put("logfrom", "订单支付");
            log.put("createtime", n);
            coinLogs.add(0, log);
        }
        if (o.getIntValue("type") == 1) {
            joinGroup(o);
        } else {
            o.put("tradestatus", "2");
        }
        if (o.getIntValue("type") != 12) {
            int points = amount.intValue();
            if (points > 0) {
                u.put("integral", u.getIntValue("integral") + points);
                creditLog(u, "0", points, o.getString("subject"));
            }
        }
    }

    void creditLog(JSONObject u, String from, int change, String what) {
        JSONObject l = new JSONObject(true);
        l.put("userid", u.getString("id"));
        l.put("logFrom", from);
        l.put("changeNum", String.valueOf(change));
        l.put("createTime", now());
        l.put("productAttribute", what);
        creditLogs.add(0, l);
    }

    /**
     * Creates an order from product ids and counts (comma-separated) at the user's default address.
     * Type 0 = pickup/delivery from a store, 1 = group buy, 8 = nationwide post. A coin payment is
     * checked first and settles the order at once.
     */
    JSONObject submit(JSONObject u, String ids, String nums, String couponid, String payment, String payPwd) {
        if (empty(ids) || empty(nums)) return fail("请选择商品");
        String[] idv = ids.split(",");
        String[] numv = nums.split(",");
        if (idv.length != numv.length) return fail("商品数量有误");
        String userid = u.getString("id");
        int type = 0;
        boolean allNation = true;
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal market = BigDecimal.ZERO;
        int weight = 0;
        JSONArray lines = new JSONArray();
        for (int i = 0; i < idv.length; i++) {
            JSONObject p = products.get(idv[i].trim());
            if (p == null) return fail("商品不存在");
            int qty;
            try {
                qty = Integer.parseInt(numv[i].trim());
            } catch (NumberFormatException e) {
                return fail("商品数量有误");
            }
            if (qty <= 0) return fail("商品数量有误");
            String name = p.getString("productname");
            if (!promoOn(p)) return fail(name + "活动已结束");
            if (p.getIntValue("store") < qty) return fail(name + "库存不足");
            if (p.getString("limits") != null && qty > rights(p, userid)) return fail(name + "超出限购数量");
            String g = p.getString("groups");
            if ("1".equals(g) || "2".equals(g)) type = 1;
            if (!"8".equals(g)) allNation = false;
            JSONObject r = reservation(userid, p.getString("id"));
            String price = r != null ? r.getString("price") : p.getString("sellprice");
            JSONObject line = new JSONObject(true);
            line.put("productid", p.getString("id"));
            line.put("meritemname", name);
            line.put("itemprice", price);
            line.put("marketprice", p.getString("marketprice"));
            line.put("itemnum", String.valueOf(qty));
            line.put("itemamount", money(dec(price).multiply(new BigDecimal(qty))));
            line.put("weight", p.getString("weight"));
            line.put("prodtype", g);
            lines.add(line);
            goods = goods.add(dec(price).multiply(new BigDecimal(qty)));
            market = market.add(dec(p.getString("marketprice")).multiply(new BigDecimal(qty)));
            weight += Integer.parseInt(p.getString("weight")) * qty;
        }
        if (type == 1 && idv.length > 1) return fail("团购商品需单独下单");
        if (type == 0 && allNation) type = 8;
        JSONObject a = defaultAddress(u, type == 8 ? "3" : null);
        if (a == null) return fail(type == 8 ? "请添加收货地址" : "请选择提货点");
        JSONObject m = a.getString("merchantid") == null ? null : merchants.get(a.getString("merchantid"));
        BigDecimal post = BigDecimal.ZERO;
        String dispatching;
        if (type == 8) {
            dispatching = "3";
            post = new BigDecimal(postage(weight));
        } else if ("2".equals(a.getString("userpin"))) {
            dispatching = "2";
            if (m != null && goods.compareTo(dec(m.getString("subtractAmount"))) < 0) post = dec(m.getString("deliveryAmount"));
        } else {
            dispatching = "1";
        }
        BigDecimal discount = BigDecimal.ZERO;
        JSONObject coupon = null;
        if (!empty(couponid)) {
            coupon = coupons.get(couponid);
            if (coupon == null || !coupon.getString("userid").equals(userid) || !"1".equals(couponStatus(coupon))) return fail("优惠券不可用");
            if (goods.compareTo(dec(coupon.getString("limitamount"))) <= 0) return fail("未达到优惠券使用条件");
            discount = dec(coupon.getString("couponamount"));
        }
        BigDecimal total = goods.add(post).subtract(discount);
        if (total.compareTo(new BigDecimal("0.01")) < 0) total = new BigDecimal("0.01");
        if ("XKCOIN".equals(payment)) {
            String refusal = coinCheck(u, payPwd, total);
            if (refusal != null) return state(false, refusal, null);
        }
        long n = now();
        JSONObject o = new JSONObject(true);
        String id = newId();
        o.put("id", id);
        o.put("userid", userid);
        o.put("type", type);
        o.put("tradestatus", "1");
        o.put("payment", payment);
        o.put("createtime", n);
        o.put("paytime", 0L);
        o.put("goodsamount", money(goods));
        o.put("marketamount", money(market));
        o.put("postage", money(post));
        o.put("discountamount", money(discount));
        o.put("tradeamount", money(total));
        o.put("couponid", coupon == null ? null : couponid);
        o.put("regionid", m == null ? null : m.getString("id"));
        o.put("pickcode", code6());
        o.put("dispatching", dispatching);
        if ("1".equals(dispatching)) {
            o.put("address", "地址：" + (m == null ? "" : m.getString("merchantname") + " " + m.getString("address")));
            o.put("consignee", u.getString("nickname"));
            o.put("consigneetel", u.getString("phone"));
        } else {
            o.put("address", "地址：" + (a.getString("addressname") == null ? "" : a.getString("addressname") + " ") + a.getString("addressdetall"));
            o.put("consignee", a.getString("name"));
            o.put("consigneetel", a.getString("phone"));
        }
        o.put("subject", lines.getJSONObject(0).getString("meritemname") + (lines.size() > 1 ? "等" + lines.size() + "件" : ""));
        o.put("lines", lines);
        orders.put(id, o);
        for (Object l : lines) {
            JSONObject line = (JSONObject) l;
            JSONObject p = products.get(line.getString("productid"));
            p.put("store", p.getIntValue("store") - line.getIntValue("itemnum"));
            if (cart(userid).containsKey(p.getString("id"))) setQty(userid, p.getString("id"), 0);
            JSONObject r = reservation(userid, p.getString("id"));
            if (r != null) r.put("used", true);
        }
        if (coupon != null) coupon.put("couponstatus", "2");
        if ("XKCOIN".equals(payment)) {
            markPaid(o, payment);
            return payReply(o, payment, "支付成功");
        }
        return payReply(o, payment, "下单成功");
    }

    /** /phone/order/submitOrder */
    JSONObject submitOrder(Map<String, String> p) {
        JSONObject u = user(p.get("userid"));
        if (u == null) return fail("请先登录");
        return submit(u, p.get("meritemids"), p.get("itemnums"), p.get("couponid"), p.get("payment"), p.get("payPwd"));
    }

    /** /phone/order/submitOrders: pays an unpaid order (id, payment, payPwd). */
    JSONObject payOrder(String id, String payment, String payPwd) {
        JSONObject o = orders.get(id);
        if (o == null) return fail("订单不存在");
        if (!"1".equals(o.getString("tradestatus"))) return fail("订单已支付");
        if ("XKCOIN".equals(payment)) {
            JSONObject u = user(o.getString("userid"));
            String refusal = coinCheck(u, payPwd, dec(o.getString("tradeamount")));
            if (refusal != null) return state(false, refusal, null);
            markPaid(o, payment);
            return payReply(o, payment, "支付成功");
        }
        o.put("payment", payment);
        return payReply(o, payment, "下单成功");
    }

    /** /phone/order/groups: a free group order (type, userid, meritemids, payment, payPwd); msg is the order id. */
    JSONObject freeGroup(Map<String, String> p) {
        JSONObject u = user(p.get("userid"));
        if (u == null) return state(false, "请先登录", null);
        String pid = p.get("meritemids");
        JSONObject prod = products.get(pid);
        if (prod == null) return state(false, "商品不存在", null);
        for (JSONObject o : orders.values()) {
            if (!o.getString("userid").equals(u.getString("id")) || "4".compareTo(o.getString("tradestatus")) <= 0) continue;
            if (o.getJSONArray("lines").getJSONObject(0).getString("productid").equals(pid)) return state(false, "您已参加过该拼团", null);
        }
        JSONObject r = submit(u, pid, "1", null, p.get("payment"), p.get("payPwd"));
        if (!"200".equals(r.getString("code"))) return state(false, r.getString("msg"), null);
        if (r.getBooleanValue("state")) {
            r.put("msg", r.getString("orderid"));
            // the kind of group the app asks for ("2" a free group): the order lists show it as the order's type
            orders.get(r.getString("orderid")).put("grouptype", p.get("type"));
        }
        return r;
    }

    /** /phone/order/del/{id}/{userid}: an unpaid order is withdrawn, its stock and coupon come back. */
    JSONObject deleteOrder(String id, String userid) {
        JSONObject o = orders.get(id);
        if (o == null || !o.getString("userid").equals(userid)) return fail("订单不存在");
        if (!"1".equals(o.getString("tradestatus"))) return fail("已支付订单不能删除");
        orders.remove(id);
        for (Object l : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l;
            JSONObject p = products.get(line.getString("productid"));
            p.put("store", p.getIntValue("store") + line.getIntValue("itemnum"));
        }
        if (o.getString("couponid") != null) coupons.get(o.getString("couponid")).put("couponstatus", "1");
        return ok(null, "删除成功");
    }

    /** The order as the app's MyOrderInfo reads it. */
    JSONObject orderJson(JSONObject o) {
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"id", "type", "tradestatus", "tradeamount", "payment", "discountamount", "postage",
                "createtime", "regionid", "pickcode"}) {
            r.put(k, o.get(k));
        }
        if (!empty(o.getString("grouptype"))) r.put("type", o.getIntValue("grouptype"));
        JSONArray details = new JSONArray();
        int i = 0;
        for (Object l : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l;
            JSONObject p = products.get(line.getString("productid"));
            JSONObject d = new JSONObject(true);
            d.put("id", o.getString("id") + "-" + (++i));
            d.put("tradeid", o.getString("id"));
            d.put("meritemid", line.getString("productid"));
            d.put("meritemname", line.getString("meritemname"));
            d.put("imgurl", img(line.getString("productid"), 0));
            d.put("titleImg", img(line.getString("productid"), 0));
            d.put("description", p == null ? null : p.getString("label"));
            d.put("marketprice", line.getString("marketprice"));
            d.put("itemprice", line.getString("itemprice"));
            d.put("weight", line.getString("weight"));
            d.put("itemnum", line.getString("itemnum"));
            d.put("itemamount", line.getString("itemamount"));
            d.put("prodtype", line.getString("prodtype"));
            d.put("inventory", p == null ? null : String.valueOf(p.getIntValue("store")));
            d.put("createtime", o.getLongValue("createtime"));
            details.add(d);
        }
        r.put("tradedetailsList", details);
        JSONObject ext = new JSONObject(true);
        ext.put("dispatching", o.getString("dispatching"));
        ext.put("address", o.getString("address"));
        ext.put("consignee", o.getString("consignee"));
        ext.put("consigneetel", o.getString("consigneetel"));
        ext.put("createtime", o.getLongValue("createtime"));
        ext.put("paytime", o.getLongValue("paytime"));
        ext.put("tradestatus", o.getString("tradestatus"));
        ext.put("meritemname", details.getJSONObject(0).getString("meritemname"));
        ext.put("imgurl", details.getJSONObject(0).getString("imgurl"));
        JSONArray exts = new JSONArray();
        exts.add(ext);
        r.put("tradeextenddetailList", exts);
        return r;
    }

    /**
     * /phone/order/findorderList (userid, tradestatus, type): type 0 = store orders (with points
     * orders, type 12), 1 = group orders, 8 = nationwide. Newest first.
     */
    JSONObject findOrders(String userid, String tradestatus, String type) {
        if (user(userid) == null) return fail("请先登录");
        JSONArray a = new JSONArray();
        List<JSONObject> all = new ArrayList<JSONObject>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            int t = o.getIntValue("type");
            boolean typeOk = String.valueOf(t).equals(type) || ("0".equals(type) && t == 12);
            if (o.getString("userid").equals(userid) && typeOk && (empty(tradestatus) || tradestatus.equals(o.getString("tradestatus")))) {
                a.add(orderJson(o));
            }
        }
        return ok(a);
    }

    /**
     * /order/orderList.do {"orderType","buyerID","isPaiy"}: one row per order line, prices in fen,
     * state "0" = not yet picked up, "1" = picked up.
     */
    JSONObject ordersLegacy(Map<String, String> p) {
        JSONArray a = new JSONArray();
        String userid = p.get("buyerID");
        for (JSONObject o : orders.values()) {
            int t = o.getIntValue("type");
            boolean typeOk = String.valueOf(t).equals(p.get("orderType")) || ("0".equals(p.get("orderType")) && t == 12);
            if (!o.getString("userid").equals(userid) || !typeOk) continue;
            boolean paid = !"1".equals(o.getString("tradestatus"));
            if ("1".equals(p.get("isPaiy")) != paid) continue;
            JSONObject m = o.getString("regionid") == null ? null : merchants.get(o.getString("regionid"));
            for (Object l : o.getJSONArray("lines")) {
                JSONObject line = (JSONObject) l;
                JSONObject r = new JSONObject(true);
                r.put("orderID", o.getString("id"));
                r.put("merchantID", o.getString("regionid"));
                r.put("merchantName", m == null ? "" : m.getString("merchantname"));
                r.put("authCode", o.getString("pickcode"));
                r.put("createDate", String.valueOf(o.getLongValue("createtime")));
                r.put("skuPrice", dec(line.getString("itemprice")).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
                r.put("totalPrice", dec(line.getString("itemamount")).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
                r.put("paymentWay", "zfb".equals(o.getString("payment")) ? "alipay" : o.getString("payment"));
                r.put("productNo", line.getString("productid"));
                r.put("productName", line.getString("meritemname"));
                r.put("amount", line.getString("itemnum"));
                r.put("state", "2".equals(o.getString("tradestatus")) ? "0" : "1");
                a.add(r);
            }
        }
        return stateCode("1", a);
    }

    /** /phone/order/findorderCount?userid=&meritemids=&tradestatus=: the user's orders of that product in that state. */
    JSONObject orderCount(String userid, String pid, String tradestatus) {
        int n = 0;
        for (JSONObject o : orders.values()) {
            if (!o.getString("userid").equals(userid) || !o.getString("tradestatus").equals(tradestatus)) continue;
            for (Object l : o.getJSONArray("lines")) {
                if (((JSONObject) l).getString("productid").equals(pid)) {
                    n++;
                    break;
                }
            }
        }
        return ok(String.valueOf(n));
    }

    // ---------------------------------------------------------------- groups

    List<JSONObject> members(String groupId) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : orders.values()) {
            if (groupId.equals(o.getString("groupId"))) l.add(o);
        }
        return l;
    }

    static String productOf(JSONObject o) {
        return o.getJSONArray("lines").getJSONObject(0).getString("productid");
    }

    /** The product's group still forming: led within the last 24 hours and not yet full. */
    JSONObject openGroup(String pid) {
        JSONObject p = products.get(pid);
        int size = p == null ? 0 : p.getIntValue("groupnumber");
        for (JSONObject o : orders.values()) {
            if (o.getString("id").equals(o.getString("groupId")) && productOf(o).equals(pid)
                    && now() - o.getLongValue("paytime") < DAY && members(o.getString("id")).size() < size) {
                return o;
            }
        }
        return null;
    }

    void joinGroup(JSONObject o) {
        String pid = productOf(o);
        JSONObject leader = openGroup(pid);
        String groupId = leader == null ? o.getString("id") : leader.getString("id");
        o.put("groupId", groupId);
        List<JSONObject> m = members(groupId);
        boolean full = m.size() >= products.get(pid).getIntValue("groupnumber");
        for (JSONObject x : m) x.put("tradestatus", full ? "3" : "2");
    }

    /** /phone/order/groupProductOrder/{id}: members of the product's group now forming. */
    JSONObject groupCount(String pid) {
        JSONObject leader = openGroup(pid);
        return ok(leader == null ? 0 : members(leader.getString("id")).size());
    }

    JSONObject userInfo(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("nickname", u.getString("nickname"));
        o.put("imgUrl", u.getString("imgUrl"));
        return o;
    }

    /** /phone/order/priGroupInfo?userid=&id= (id = the group order's id) */
    JSONObject groupInfo(String userid, String id) {
        JSONObject o = orders.get(id);
        if (o == null || o.getIntValue("type") != 1) return state(false, "拼团信息不存在", null);
        String pid = productOf(o);
        String groupId = o.getString("groupId");
        if (groupId == null) {
            JSONObject leader = openGroup(pid);
            groupId = leader == null ? null : leader.getString("id");
        }
        List<JSONObject> m = groupId == null ? new ArrayList<JSONObject>() : members(groupId);
        JSONObject merchant = o.getString("regionid") == null ? null : merchants.get(o.getString("regionid"));
        JSONObject r = new JSONObject(true);
        r.put("teadeid", groupId == null ? o.getString("id") : groupId);
        r.put("product", productJson(products.get(pid), userid));
        r.put("completeNum", String.valueOf(m.size()));
        r.put("payTime", m.isEmpty() ? o.getLongValue("createtime") : m.get(0).getLongValue("paytime"));
        if (!m.isEmpty()) r.put("groupResource", userInfo(user(m.get(0).getString("userid"))));
        JSONArray follow = new JSONArray();
        for (int i = 1; i < m.size(); i++) follow.add(userInfo(user(m.get(i).getString("userid"))));
        r.put("groupFollow", follow);
        if (merchant != null) {
            r.put("address", merchant.getString("merchantname") + " " + merchant.getString("address"));
            r.put("phone", merchant.getString("contactnumber"));
            r.put("imgUrl", merchant.getString("imgUrl"));
        }
        r.put("shareAddress", "http://m.fruitmall.example/product/toGroupProduct/" + pid);
        return state(true, "成功", r);
    }

    /**
     * /group/findSuosOrder.do {"buyerID","usable"}: the user's paid group orders, usable "1" the
     * formed groups (their pickup code can be used), "0" those still forming.
     */
    JSONObject groupOrdersLegacy(String userid, String usable) {
        JSONArray a = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (!o.getString("userid").equals(userid) || o.getIntValue("type") != 1) continue;
            String st = o.getString("tradestatus");
            if (!("1".equals(usable) ? "3".equals(st) : "2".equals(st))) continue;
            JSONObject line = o.getJSONArray("lines").getJSONObject(0);
            JSONObject r = new JSONObject(true);
            r.put("orderID", o.getString("id"));
            r.put("amount", line.getString("itemnum"));
            r.put("authCode", o.getString("pickcode"));
            r.put("createDate", String.valueOf(o.getLongValue("createtime")));
            r.put("merchantID", o.getString("regionid"));
            r.put("paymentWay", o.getString("payment"));
            r.put("productName", line.getString("meritemname"));
            r.put("productNo", line.getString("productid"));
            r.put("skuPrice", line.getString("itemprice"));
            r.put("totalPrice", o.getString("tradeamount"));
            a.add(r);
        }
        return stateCode(a.isEmpty() ? "301" : "1", a);
    }

    // ---------------------------------------------------------------- coins

    /** /phone/shop/getCard */
    JSONObject topupCards() {
        return ok(seed.getJSONArray("topupCards"));
    }

    /** /phone/shop/card (userid, id, payMent): a top-up waits for the payment service, which never answers paid here. */
    JSONObject topup(String userid, String cardId, String payment) {
        JSONObject u = user(userid);
        if (u == null) return fail("请先登录");
        JSONObject card = null;
        for (Object c : seed.getJSONArray("topupCards")) {
            if (((JSONObject) c).getString("id").equals(cardId)) card = (JSONObject) c;
        }
        if (card == null) return fail("请选择充值金额");
        JSONObject t = new JSONObject(true);
        t.put("id", newId());
        t.put("userid", userid);
        t.put("card", card.getString("id"));
        t.put("tradeamount", card.getString("amount"));
        t.put("subject", "鲜客币充值" + card.getString("amount") + "元");
        t.put("paid", false);
        topups.add(t);
        return payReply(t, payment, "下单成功");
    }

    /** /phone/shop/logs/{userid} */
    JSONObject coinLogs(String userid) {
        JSONObject u = user(userid);
        if (u == null) return fail("请先登录");
        JSONArray logs = new JSONArray();
        for (JSONObject l : coinLogs) {
            if (l.getString("userid").equals(userid)) {
                JSONObject o = (JSONObject) l.clone();
                o.remove("userid");
                logs.add(o);
            }
        }
        JSONObject amount = new JSONObject(true);
        amount.put("xkAmount", u.getString("xkAmount"));
        JSONObject o = new JSONObject(true);
        o.put("logs", logs);
        o.put("xkAmount", amount);
        return ok(o);
    }

    // ---------------------------------------------------------------- points

    /** /credit/list */
    JSONObject creditItems() {
        return ok(list(creditItems.values()));
    }

    /**
     * /credit/exchange (userid, id): type 1 items are goods, picked up at (or, plus the store's
     * delivery credits, delivered from) the default store as a points order (type 12); others
     * grant a coupon.
     */
    JSONObject exchange(String userid, String id) {
        JSONObject u = user(userid);
        JSONObject item = creditItems.get(id);
        if (u == null) return fail("请先登录");
        if (item == null) return fail("商品不存在");
        int cost = Integer.parseInt(item.getString("value"));
        JSONObject a = null;
        JSONObject m = null;
        if ("1".equals(item.getString("type"))) {
            a = defaultAddress(u, null);
            if (a == null) return fail("请选择提货点");
            m = merchants.get(a.getString("merchantid"));
            if ("2".equals(a.getString("userpin")) && m != null) cost += Integer.parseInt(m.getString("deliveryCredits"));
        }
        if (u.getIntValue("integral") < cost) return fail("积分不足");
        u.put("integral", u.getIntValue("integral") - cost);
        creditLog(u, "1", cost, item.getString("name"));
        if (a != null) {
            long n = now();
            JSONObject o = new JSONObject(true);
            o.put("id", newId());
            o.put("userid", userid);
            o.put("type", 12);
            o.put("tradestatus", "2");
            o.put("payment", "credit");
            o.put("createtime", n);
            o.put("paytime", n);
            o.put("tradeamount", String.valueOf(cost));
            o.put("postage", "0.00");
            o.put("discountamount", "0.00");
            o.put("regionid", m == null ? null : m.getString("id"));
            o.put("pickcode", code6());
            boolean delivery = "2".equals(a.getString("userpin"));
            o.put("dispatching", delivery ? "2" : "1");
            o.put("address", "地址：" + a.getString("addressname") + " " + a.getString("addressdetall"));
            o.put("consignee", delivery ? a.getString("name") : u.getString("nickname"));
            o.put("consigneetel", delivery ? a.getString("phone") : u.getString("phone"));
            o.put("subject", item.getString("name"));
            JSONObject line = new JSONObject(true);
            String pid = item.getString("productid");
            JSONObject p = products.get(pid);
            line.put("productid", pid);
            line.put("meritemname", item.getString("name"));
            line.put("itemprice", "0.00");
            line.put("marketprice", p == null ? null : p.getString("marketprice"));
            line.put("itemnum", "1");
            line.put("itemamount", "0.00");
            line.put("weight", p == null ? null : p.getString("weight"));
            line.put("prodtype", "12");
            JSONArray lines = new JSONArray();
            lines.add(line);
            o.put("lines", lines);
            orders.put(o.getString("id"), o);
        } else if (item.getJSONObject("coupon") != null) {
            grantCoupon(u, item.getJSONObject("coupon"), "积分兑换");
        }
        return ok(String.valueOf(u.getIntValue("integral")), "兑换成功");
    }

    /** /creditLog/list (userid[, logFrom]): available points, points earned in all, the log. */
    JSONObject creditLogList(String userid, String logFrom) {
        JSONObject u = user(userid);
        if (u == null) return fail("请先登录");
        JSONArray account = new JSONArray();
        int earned = 0;
        for (JSONObject l : creditLogs) {
            if (!l.getString("userid").equals(userid)) continue;
            if ("0".equals(l.getString("logFrom"))) earned += Integer.parseInt(l.getString("changeNum"));
            if (empty(logFrom) || logFrom.equals(l.getString("logFrom"))) {
                JSONObject o = (JSONObject) l.clone();
                o.remove("userid");
                account.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("available", String.valueOf(u.getIntValue("integral")));
        o.put("count", String.valueOf(earned));
        o.put("account", account);
        return ok(o);
    }

    // ---------------------------------------------------------------- messages

    /** /message/findMessage (userid): newest first. */
    JSONObject findMessages(String userid) {
        if (user(userid) == null) return fail("请先登录");
        List<JSONObject> all = new ArrayList<JSONObject>(messages.values());
        JSONArray a = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getString("userid").equals(userid)) {
                JSONObject o = (JSONObject) all.get(i).clone();
                o.remove("userid");
                a.add(o);
            }
        }
        return ok(a);
    }

    /** /message/getMessage/{id}: marks the message read. */
    JSONObject readMessage(String id) {
        JSONObject m = messages.get(id);
        if (m == null) return fail("消息不存在");
        m.put("isread", "1");
        return ok(null);
    }

    /** /message/countMessage (userid): unread messages. */
    JSONObject unreadCount(String userid) {
        if (user(userid) == null) return fail("请先登录");
        int n = 0;
        for (JSONObject m : messages.values()) {
            if (m.getString("userid").equals(userid) && "0".equals(m.getString("isread"))) n++;
        }
        return ok(String.valueOf(n));
    }

    // ---------------------------------------------------------------- phone number (ChangePhone)

    /** /buyer/sendVerificationCode.do {"phone"} */
    JSONObject sendPhoneCode(String phone) {
        JSONObject r = new JSONObject(true);
        if (empty(phone) || userByPhone(phone) != null) {
            r.put("statecode", "414");
            r.put("msg", "该手机号不可用");
            return r;
        }
        String c = code6();
        codes.put("phone:" + phone, c);
        System.out.println("[shop server] phone change code for " + phone + ": " + c);
        r.put("statecode", "200");
        r.put("msg", "验证码已发送:" + c);
        return r;
    }

    /** /buyer/updateBuyer.do {"buyerID","phone","code"} */
    JSONObject changePhone(String userid, String phone, String code) {
        JSONObject u = user(userid);
        JSONObject r = new JSONObject(true);
        String sent = codes.get("phone:" + phone);
        if (u == null || sent == null || !sent.equals(code)) {
            r.put("statecode", "300");
            r.put("msg", "验证码错误");
            return r;
        }
        codes.remove("phone:" + phone);
        u.put("phone", phone);
        r.put("statecode", "200");
        r.put("data", userJson(u));
        return r;
    }
}
