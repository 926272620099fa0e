// Stand-in for the shop's HTTP API (used by the start and the tests): the in-memory shop and what each endpoint does.
package com.evrinix.downstairsshop.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * The shop's data, kept in memory, and the work of each endpoint the app calls. Callers hold
 * the lock of this object around {@link #handle}.
 */
class Shop {

    /** A refusal: answered with succeed 0, this error_code and this error_desc. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One request: the endpoint, the `json` field (or the plain form fields) and the paging flag of the answer. */
    static class Req {
        String path;
        JsonObject json = new JsonObject();
        Map<String, String> form = new HashMap<>();
        Integer more;
    }

    static class User {
        String id, name, password, nick, email = "", type, avatar, managerId = "", code = "", addressId = "";
        double money, taken, credit;
        boolean creditOpen;
        final List<JsonObject> cart = new ArrayList<>(), addresses = new ArrayList<>(), cards = new ArrayList<>(),
                msgs = new ArrayList<>();
        final Set<String> favs = new LinkedHashSet<>();
    }

    static final double RATE = 0.05; // the manager's commission on a customer's goods amount
    static final String[][] STATES = {{"await_pay", "0", "0", "待付款"}, {"await_ship", "1", "0", "待发货"},
            {"shipped", "1", "1", "待收货"}, {"finished", "1", "2", "已完成"}, {"cancelled", "2", "0", "已取消"}};

    final String base;
    final Map<String, byte[]> uploads;
    /**
     * Every account, session, cart, order and review lives only in this object's collections, and
     * seed() rebuilds them for each new Shop. A real shop server keeps its data in storage across
     * restarts.
     */
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final Map<String, JsonObject> specValues = new HashMap<>();
    final Map<String, List<JsonObject>> reviews = new HashMap<>();
    final List<JsonObject> brands = new ArrayList<>(), banners = new ArrayList<>(), regions = new ArrayList<>(),
            banks = new ArrayList<>(), orders = new ArrayList<>(), credits = new ArrayList<>(),
            withdrawals = new ArrayList<>(), payments = new ArrayList<>(), shippings = new ArrayList<>();
    long promoStart, promoEnd;
    int seq = 100;

    /** base is "http://127.0.0.1:port/"; uploads is where uploaded avatars go, served under /img/. */
    Shop(String base, Map<String, byte[]> uploads) {
        this.base = base;
        this.uploads = uploads;
        seed();
    }

    JsonElement handle(Req r) {
        return switch (r.path) {
            case "/brand" -> arr(brands);
            case "/home/data" -> home();
            case "/search" -> search(r);
            case "/goods" -> goodsDetail(r);
            case "/goods/desc" -> goodsDesc(r);
            case "/comments" -> arr(reviews.getOrDefault(s(r.json, "goods_id"), List.of()));
            case "/user/signup" -> signup(r);
            case "/user/signin" -> signin(r);
            case "/user/info" -> userJson(user(r));
            case "/user/edituser" -> editUser(r);
            case "/forgetpwd/sendcode" -> sendCode(r);
            case "/forgetpwd/resetpwd" -> resetPwd(r);
            case "/cart/list" -> cartList(user(r));
            case "/cart/create" -> cartCreate(r);
            case "/cart/update" -> cartUpdate(r);
            case "/cart/check" -> cartCheck(r);
            case "/cart/delete" -> cartDelete(r);
            case "/flow/checkOrder" -> checkOrder(r);
            case "/flow/done" -> flowDone(r);
            case "/order/list" -> orderList(r);
            case "/order/info" -> order(user(r), s(r.json, "order_id"), true);
            case "/order/cancel" -> cancelOrder(r);
            case "/order/affirmReceived" -> affirmReceived(r);
            case "/pay/payments" -> obj("payments", arr(payments));
            case "/pay/creditpay" -> creditPay(r);
            case "/user/collect/list" -> collectList(user(r));
            case "/user/collect/create" -> collectCreate(r);
            case "/user/collect/delete" -> {
                user(r).favs.remove(s(r.json, "rec_id"));
                yield new JsonObject();
            }
            case "/address/list" -> arr(user(r).addresses);
            case "/address/add" -> addressAdd(r);
            case "/address/update" -> addressUpdate(r);
            case "/address/delete" -> addressDelete(r);
            case "/address/info" -> addressOf(user(r), s(r.json, "address_id"));
            case "/address/setDefault" -> addressDefault(r);
            case "/region" -> obj("regions", arr(regions.stream().filter(x -> s(x, "parent_id").equals(s(r.json, "parent_id"))).toList()));
            case "/pushsms" -> page(r, user(r).msgs, true);
            case "/sms/setread" -> setRead(r);
            case "/affiliate/accountinfo" -> accountInfo(user(r));
            case "/affiliate/list" -> affiliateList(r);
            case "/affiliate/myuser" -> myUsers(r);
            case "/affiliate/myuserorder" -> myUserOrders(r);
            case "/sms/tomyuser" -> toMyUsers(r);
            case "/account/withdraw" -> withdraw(r);
            case "/account/addcredit" -> addCredit(r);
            case "/banks" -> obj("banks", arr(banks));
            case "/bank/list" -> arr(user(r).cards);
            case "/bank/add" -> bankAdd(r);
            case "/bank/update" -> bankUpdate(r);
            case "/bank/delete" -> bankDelete(r);
            default -> throw new Fail(404, "接口不存在");
        };
    }

    // ---------------------------------------------------------------- helpers

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString().trim() : "";
    }

    static JsonObject o(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static JsonObject obj(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) {
                r.add((String) kv[i], e);
            } else if (v instanceof Number n) {
                r.addProperty((String) kv[i], n);
            } else {
                r.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return r;
    }

    static JsonArray arr(Collection<? extends JsonElement> c) {
        JsonArray a = new JsonArray();
        c.forEach(a::add);
        return a;
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(String v, int def) {
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String time(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f.format(new Date(millis));
    }

    static List<String> ids(String list) {
        return Stream.of(list.split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
    }

    static Comparator<JsonObject> byInt(String key) {
        return Comparator.comparingInt(x -> integer(s(x, key), 0));
    }

    String next() {
        return String.valueOf(++seq);
    }

    JsonObject img(String name) {
        String u = base + "img/" + name + ".png";
        return obj("small", u, "thumb", u, "url", u);
    }

    /** Answers 0-based pages (or 1-based when fromOne, where page 0 is also the first) and sets `more`. */
    JsonArray page(Req r, List<JsonObject> all, boolean fromOne) {
        JsonObject p = o(r.json, "pagination");
        int n = Math.max(integer(s(p, "count"), 10), 1);
        int pg = Math.max(integer(s(p, "page"), 0) - (fromOne ? 1 : 0), 0);
        int from = Math.min(pg * n, all.size()), to = Math.min(from + n, all.size());
        r.more = to < all.size() ? 1 : 0;
        return arr(all.subList(from, to));
    }

    User user(Req r) {
        JsonObject ss = o(r.json, "session");
        String uid = sessions.get(s(ss, "sid"));
        if (uid == null || !uid.equals(s(ss, "uid"))) {
            throw new Fail(100, "请先登录");
        }
        return users.get(uid);
    }

    User userOrNull(Req r) {
        try {
            return user(r);
        } catch (Fail f) {
            return null;
        }
    }

    User find(String nameOrEmail) {
        for (User u : users.values()) {
            if (u.name.equals(nameOrEmail) || !u.email.isEmpty() && u.email.equalsIgnoreCase(nameOrEmail)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userJson(User u) {
        return obj("id", u.id, "name", u.name, "nick_name", u.nick, "email", u.email, "avatar", u.avatar,
                "user_type_id", u.type, "erweima", base + "qr?text=" + u.name);
    }

    JsonObject msg(String content) {
        return obj("id", next(), "content", content, "add_time", time("yyyy-MM-dd HH:mm", System.currentTimeMillis()), "is_read", "0");
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject goodsOf(String id) {
        JsonObject g = goods.get(id);
        if (g == null) {
            throw new Fail(101, "商品不存在");
        }
        return g;
    }

    boolean promoRunning(JsonObject g) {
        long now = System.currentTimeMillis();
        return !s(g, "promote_start_date").isEmpty() && now >= promoStart && now < promoEnd;
    }

    /** The price this user pays before specs: the manager's rank price, else the running promotion's, else the shop price. */
    double salePrice(JsonObject g, User u) {
        if (u != null && "2".equals(u.type)) {
            return num(s(g.getAsJsonArray("rank_prices").get(1).getAsJsonObject(), "price"));
        }
        return num(s(g, promoRunning(g) ? "promote_price" : "shop_price"));
    }

    JsonObject goodsOut(JsonObject g, User u) {
        JsonObject c = g.deepCopy();
        c.addProperty("collected", u != null && u.favs.contains(s(g, "id")) ? "1" : "0");
        return c;
    }

    JsonElement home() {
        List<JsonObject> promo = goods.values().stream().filter(this::promoRunning).map(g -> goodsOut(g, null)).toList();
        List<JsonObject> hot = goods.values().stream().sorted(byInt("click_count").reversed()).limit(6)
                .map(g -> goodsOut(g, null)).toList();
        return obj("player", arr(banners), "promote_goods", arr(promo), "hot_goods", arr(hot));
    }

    JsonElement search(Req r) {
        JsonObject f = o(r.json, "filter"), pr = o(f, "price_range");
        String kw = s(f, "keywords").toLowerCase(), brand = s(f, "brand_id"), min = s(pr, "price_min"), max = s(pr, "price_max");
        User u = userOrNull(r);
        Comparator<JsonObject> price = Comparator.comparingDouble(g -> num(s(g, "shop_price")));
        Comparator<JsonObject> order = switch (s(f, "sort_by")) {
            case "price_desc" -> price.reversed();
            case "price_asc" -> price;
            case "is_hot" -> byInt("click_count").reversed();
            default -> byInt("id").reversed();
        };
        return page(r, goods.values().stream()
                .filter(g -> s(g, "name").toLowerCase().contains(kw))
                .filter(g -> brand.isEmpty() || brand.equals("null") || brand.equals(s(g, "brand_id")))
                .filter(g -> min.isEmpty() || num(s(g, "shop_price")) >= num(min))
                .filter(g -> max.isEmpty() || num(s(g, "shop_price")) <= num(max))
                .sorted(order).map(g -> goodsOut(g, u)).toList(), false);
    }

    JsonElement goodsDetail(Req r) {
        JsonObject g = goodsOf(s(r.json, "goods_id"));
        g.addProperty("click_count", String.valueOf(integer(s(g, "click_count"), 0) + 1));
        return goodsOut(g, userOrNull(r));
    }

    JsonElement goodsDesc(Req r) {
        JsonObject g = goodsOf(s(r.json, "goods_id"));
        StringBuilder html = new StringBuilder("<p>" + s(g, "goods_name") + "</p>");
        for (JsonElement p : g.getAsJsonArray("properties")) {
            html.append("<p>").append(s(p.getAsJsonObject(), "name")).append("：").append(s(p.getAsJsonObject(), "value")).append("</p>");
        }
        return new JsonPrimitive(html.toString());
    }

    // ---------------------------------------------------------------- accounts

    JsonElement signup(Req r) {
        String name = r.form.getOrDefault("name", "").trim(), pwd = r.form.getOrDefault("password", "").trim();
        String inviter = r.form.getOrDefault("invitecode", "").trim();
        if (!name.matches("1\\d{10}")) {
            throw new Fail(101, "请输入正确的手机号码");
        }
        if (find(name) != null) {
            throw new Fail(102, "该手机号已注册");
        }
        if (pwd.isEmpty()) {
            throw new Fail(101, "请输入密码");
        }
        User m = inviter.isEmpty() ? null : find(inviter);
        if (!inviter.isEmpty() && (m == null || !"2".equals(m.type))) {
            throw new Fail(101, "邀请人不存在");
        }
        addUser(name, pwd, "", "1", m).email = r.form.getOrDefault("email", "").trim();
        return new JsonObject();
    }

    JsonElement signin(Req r) {
        User u = find(r.form.getOrDefault("name", "").trim());
        if (u == null || !u.name.equals(r.form.get("name").trim()) || !u.password.equals(r.form.getOrDefault("password", "").trim())) {
            throw new Fail(1, "用户名或密码错误");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        return obj("user", userJson(u), "session", obj("sid", sid, "uid", u.id));
    }

    JsonElement editUser(Req r) {
        User u = user(r);
        JsonObject e = o(r.json, "edituser");
        if (e.has("newpassword")) {
            String p = s(e, "newpassword");
            if (!u.password.equals(s(e, "oldpassword"))) {
                throw new Fail(101, "原密码错误");
            }
            if (p.isEmpty() || e.has("repassword") && !p.equals(s(e, "repassword"))) {
                throw new Fail(101, "两次输入的密码不一致");
            }
            u.password = p;
            return new JsonObject();
        }
        if (e.has("nick_name")) {
            u.nick = s(e, "nick_name");
        }
        if (e.has("email")) {
            u.email = s(e, "email");
        }
        String avatar = s(e, "avatar");
        if (avatar.startsWith("data:")) {
            try {
                String name = "avatar" + u.id + "_" + next();
                uploads.put(name, Base64.getMimeDecoder().decode(avatar.substring(avatar.indexOf(',') + 1)));
                u.avatar = base + "img/" + name + ".png";
            } catch (IllegalArgumentException x) {
                throw new Fail(101, "头像格式不正确");
            }
        }
        return obj("user", userJson(u));
    }

    JsonElement sendCode(Req r) {
        User u = find(s(r.json, "email_or_mobie"));
        if (u == null) {
            throw new Fail(101, "该账号不存在");
        }
        u.code = String.format("%06d", new Random().nextInt(1000000));
        // The code is only printed to this process's output; it is never sent to the account's
        // phone or email, as a real password-reset service does.
        System.out.println("[shop] verification code for " + u.name + ": " + u.code);
        return new JsonObject();
    }

    JsonElement resetPwd(Req r) {
        User u = find(s(r.json, "email_or_mobie"));
        if (u == null) {
            u = find(s(r.json, "user_name"));
        }
        if (u == null) {
            throw new Fail(101, "该账号不存在");
        }
        if (u.code.isEmpty() || !u.code.equals(s(r.json, "code"))) {
            throw new Fail(103, "验证码不正确");
        }
        String p = s(r.json, "newpassword");
        if (p.isEmpty() || !p.equals(s(r.json, "repassword"))) {
            throw new Fail(101, "两次输入的密码不一致");
        }
        u.password = p;
        u.code = "";
        return new JsonObject();
    }

    // ---------------------------------------------------------------- cart

    List<JsonObject> specs(JsonObject line) {
        return ids(s(line, "spec")).stream().map(specValues::get).toList();
    }

    double linePrice(User u, JsonObject line) {
        double p = salePrice(goods.get(s(line, "goods_id")), u);
        for (JsonObject v : specs(line)) {
            p += num(s(v, "price"));
        }
        return p;
    }

    /** A cart line (or order line) as the app reads it: goods_number is the quantity here. */
    JsonObject item(User u, JsonObject line) {
        JsonObject g = goods.get(s(line, "goods_id"));
        double p = linePrice(u, line);
        int n = integer(s(line, "goods_number"), 1);
        JsonArray attr = new JsonArray();
        specs(line).forEach(v -> attr.add(obj("name", s(v, "name"), "value", s(v, "label"))));
        return obj("rec_id", s(line, "rec_id"), "id", s(g, "id"), "goods_id", s(g, "id"), "name", s(g, "name"),
                "goods_name", s(g, "goods_name"), "goods_price", money(p), "shop_price", s(g, "shop_price"),
                "market_price", s(g, "market_price"), "goods_number", String.valueOf(n), "subtotal", money(p * n),
                "formated_subtotal", "￥" + money(p * n), "is_check", s(line, "is_check"), "goods_attr_id", s(line, "spec"),
                "goods_attr", attr, "img", g.get("img").deepCopy());
    }

    List<JsonObject> checkedLines(User u) {
        return u.cart.stream().filter(l -> "1".equals(s(l, "is_check"))).toList();
    }

    JsonObject totals(User u) {
        double amount = 0, market = 0;
        int count = 0;
        for (JsonObject l : checkedLines(u)) {
            int n = integer(s(l, "goods_number"), 1);
            amount += linePrice(u, l) * n;
            market += num(s(goods.get(s(l, "goods_id")), "market_price")) * n;
            count += n;
        }
        double saving = Math.max(market - amount, 0);
        return obj("goods_amount", money(amount), "goods_price", money(amount), "real_goods_count", String.valueOf(count),
                "virtual_goods_count", "0", "saving", money(saving),
                "save_rate", (market > 0 ? Math.round(saving * 100 / market) : 0) + "%");
    }

    JsonElement cartList(User u) {
        return obj("goods_list", arr(u.cart.stream().map(l -> item(u, l)).toList()), "total", totals(u));
    }

    JsonObject line(User u, String recId) {
        for (JsonObject l : u.cart) {
            if (s(l, "rec_id").equals(recId)) {
                return l;
            }
        }
        throw new Fail(101, "购物车中没有该商品");
    }

    void checkStock(JsonObject g, int n) {
        if (n < 1) {
            throw new Fail(101, "请添加商品数量");
        }
        if (n > integer(s(g, "goods_number"), 0)) {
            throw new Fail(102, s(g, "goods_name") + " 库存只有" + s(g, "goods_number") + "件");
        }
    }

    JsonElement cartCreate(Req r) {
        User u = user(r);
        JsonObject g = goodsOf(s(r.json, "goods_id"));
        List<String> spec = ids(s(r.json, "spec"));
        for (String id : spec) {
            if (!specValues.containsKey(id) || !s(specValues.get(id), "goods_id").equals(s(g, "id"))) {
                throw new Fail(101, "商品规格不存在");
            }
        }
        String specStr = String.join(",", spec);
        JsonObject line = u.cart.stream().filter(l -> s(l, "goods_id").equals(s(g, "id")) && s(l, "spec").equals(specStr))
                .findFirst().orElse(null);
        int n = integer(s(r.json, "number"), 0);
        checkStock(g, n);
        checkStock(g, n + (line == null ? 0 : integer(s(line, "goods_number"), 0)));
        if (line == null) {
            line = obj("rec_id", next(), "goods_id", s(g, "id"), "goods_number", "0", "spec", specStr);
            u.cart.add(line);
        }
        line.addProperty("goods_number", String.valueOf(n + integer(s(line, "goods_number"), 0)));
        line.addProperty("is_check", "1");
        return new JsonObject();
    }

    JsonElement cartUpdate(Req r) {
        User u = user(r);
        JsonObject l = line(u, s(r.json, "rec_id"));
        int n = integer(s(r.json, "new_number"), 0);
        checkStock(goods.get(s(l, "goods_id")), n);
        l.addProperty("goods_number", String.valueOf(n));
        return obj("goods_price", s(totals(u), "goods_amount"));
    }

    JsonElement cartCheck(Req r) {
        User u = user(r);
        for (String id : ids(s(r.json, "rec_id"))) {
            line(u, id).addProperty("is_check", "1".equals(s(r.json, "check")) ? "1" : "0");
        }
        return obj("goods_price", s(totals(u), "goods_amount"));
    }

    JsonElement cartDelete(Req r) {
        User u = user(r);
        for (String id : ids(s(r.json, "rec_id"))) {
            u.cart.remove(line(u, id));
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- checkout and orders

    /** The address an order goes to: the one remembered by /flow/checkOrder, else the default, else the first. */
    JsonObject orderAddress(User u) {
        JsonObject a = u.addresses.stream().filter(x -> s(x, "id").equals(u.addressId)).findFirst()
                .orElse(u.addresses.stream().filter(x -> x.get("default_address").getAsInt() == 1).findFirst()
                        .orElse(u.addresses.isEmpty() ? null : u.addresses.get(0)));
        if (a == null) {
            throw new Fail(10001, "请先添加收货地址");
        }
        return a;
    }

    List<JsonObject> toOrder(User u) {
        List<JsonObject> lines = checkedLines(u);
        if (lines.isEmpty()) {
            throw new Fail(102, "请先选择要结算的商品");
        }
        return lines;
    }

    JsonElement checkOrder(Req r) {
        User u = user(r);
        List<JsonObject> lines = toOrder(u);
        if (!s(r.json, "address_id").isEmpty()) {
            u.addressId = addressOf(u, s(r.json, "address_id")).get("id").getAsString();
        }
        JsonObject a = orderAddress(u);
        u.addressId = s(a, "id");
        return obj("goods_list", arr(lines.stream().map(l -> item(u, l)).toList()), "consignee", a.deepCopy(),
                "payment_list", arr(payments), "shipping_list", arr(shippings), "order_amount", s(totals(u), "goods_amount"),
                "credit_money", money(u.creditOpen ? u.credit : 0), "allow_use_bonus", "0", "inv_content_list", "",
                "inv_type_list", "", "your_integral", "0", "order_max_integral", "0");
    }

    static JsonObject pick(List<JsonObject> list, String key, String value) {
        return list.stream().filter(x -> s(x, key).equals(value)).findFirst().orElse(null);
    }

    JsonElement flowDone(Req r) {
        User u = user(r);
        if (!r.json.has("pay_id")) {
            return review(u, r);
        }
        JsonObject pay = pick(payments, "pay_id", s(r.json, "pay_id")), ship = pick(shippings, "shipping_id", s(r.json, "shipping_id"));
        if (pay == null) {
            throw new Fail(101, "请选择支付方式");
        }
        JsonObject o = makeOrder(u, toOrder(u), orderAddress(u), pay, ship == null ? shippings.get(0) : ship, s(r.json, "postscript"));
        u.cart.removeIf(l -> "1".equals(s(l, "is_check")));
        return o;
    }

    /** Makes an order from the given lines (stock taken); cash on delivery waits for shipping, the others for payment. */
    JsonObject makeOrder(User u, List<JsonObject> lines, JsonObject a, JsonObject pay, JsonObject ship, String note) {
        double amount = 0;
        JsonArray items = new JsonArray();
        for (JsonObject l : lines) {
            checkStock(goods.get(s(l, "goods_id")), integer(s(l, "goods_number"), 1));
        }
        for (JsonObject l : lines) {
            JsonObject g = goods.get(s(l, "goods_id")), it = item(u, l);
            g.addProperty("goods_number", String.valueOf(integer(s(g, "goods_number"), 0) - integer(s(l, "goods_number"), 1)));
            amount += num(s(it, "subtotal"));
            items.add(it);
        }
        double fee = num(s(ship, "shipping_fee")), total = amount + fee;
        long now = System.currentTimeMillis();
        String id = next();
        User m = users.get(u.managerId);
        JsonObject o = obj("order_id", id, "order_sn", time("yyyyMMddHHmmss", now) + id, "user_id", u.id,
                "order_time", time("yyyy-MM-dd HH:mm:ss", now), "pay_status", "0", "pay_id", s(pay, "pay_id"),
                "pay_name", s(pay, "pay_name"), "shipping_id", s(ship, "shipping_id"), "shipping_name", s(ship, "shipping_name"),
                "postscript", note, "goods_amount", money(amount), "shipping_fee", money(fee), "total_fee", money(total),
                "total_fee_format", "￥" + money(total), "goods_list", items,
                "shipping_info", obj("consignee", s(a, "consignee"), "tel", s(a, "tel"),
                        "province_name", s(a, "province_name"), "city_name", s(a, "city_name"),
                        "district_name", s(a, "district_name"), "address", s(a, "address")),
                "order_info", obj("order_amount", money(total), "pickup_erweima", ""),
                "affiliate_info", obj("auser", m == null ? "" : m.name, "money", money(m == null ? 0 : amount * RATE),
                        "separate_type", "0", "parent_id", m == null ? "" : m.id));
        setState(o, "2".equals(s(pay, "pay_id")) ? "await_ship" : "await_pay");
        orders.add(o);
        return o;
    }

    void setState(JsonObject o, String state) {
        for (String[] x : STATES) {
            if (x[0].equals(state)) {
                o.addProperty("order_status", x[1]);
                o.addProperty("shipping_status", x[2]);
                o.addProperty("order_status_name", x[3]);
            }
        }
        if (state.equals("shipped")) {
            o.getAsJsonObject("order_info").addProperty("pickup_erweima", base + "qr?text=" + s(o, "order_sn"));
        }
    }

    static String state(JsonObject o) {
        for (String[] x : STATES) {
            if (x[1].equals(s(o, "order_status")) && x[2].equals(s(o, "shipping_status"))) {
                return x[0];
            }
        }
        return "";
    }

    /** One of the user's orders, or (when manager is true) one of the user's customers' orders. */
    JsonObject order(User u, String id, boolean manager) {
        for (JsonObject o : orders) {
            User owner = users.get(s(o, "user_id"));
            if (s(o, "order_id").equals(id) && (owner == u || manager && u.id.equals(owner.managerId))) {
                return o;
            }
        }
        throw new Fail(101, "订单不存在");
    }

    JsonElement orderList(Req r) {
        User u = user(r);
        String type = s(r.json, "type");
        return page(r, orders.stream().filter(o -> s(o, "user_id").equals(u.id) && state(o).equals(type))
                .sorted(byInt("order_id").reversed()).toList(), false);
    }

    JsonElement cancelOrder(Req r) {
        User u = user(r);
        JsonObject o = order(u, s(r.json, "order_id"), false);
        if (!state(o).equals("await_pay") && !state(o).equals("await_ship")) {
            throw new Fail(102, "该订单不能取消");
        }
        if ("2".equals(s(o, "pay_status")) && "4".equals(s(o, "pay_id"))) {
            u.credit += num(s(o, "total_fee"));
        }
        for (JsonElement e : o.getAsJsonArray("goods_list")) {
            JsonObject g = goods.get(s(e.getAsJsonObject(), "goods_id"));
            g.addProperty("goods_number", String.valueOf(integer(s(g, "goods_number"), 0) + integer(s(e.getAsJsonObject(), "goods_number"), 0)));
        }
        setState(o, "cancelled");
        return new JsonObject();
    }

    JsonElement affirmReceived(Req r) {
        JsonObject o = order(user(r), s(r.json, "order_id"), true);
        if (!state(o).equals("shipped")) {
            throw new Fail(102, "该订单尚未发货");
        }
        setState(o, "finished");
        o.addProperty("pay_status", "2");
        User m = users.get(s(o.getAsJsonObject("affiliate_info"), "parent_id"));
        if (m != null) {
            m.money += num(s(o.getAsJsonObject("affiliate_info"), "money"));
        }
        return new JsonObject();
    }

    JsonElement creditPay(Req r) {
        User u = user(r);
        JsonObject o = order(u, s(r.json, "order_id"), false);
        double amount = num(s(o.getAsJsonObject("order_info"), "order_amount"));
        if (!state(o).equals("await_pay")) {
            throw new Fail(102, "该订单无需支付");
        }
        if (!u.creditOpen) {
            throw new Fail(102, "您还没有开通信用额度");
        }
        if (u.credit < amount) {
            throw new Fail(102, "信用额度不足");
        }
        u.credit -= amount;
        o.addProperty("pay_status", "2");
        o.addProperty("pay_id", "4");
        o.addProperty("pay_name", s(pick(payments, "pay_id", "4"), "pay_name"));
        setState(o, "await_ship");
        return new JsonObject();
    }

    JsonElement review(User u, Req r) {
        String id = s(r.json, "goods_id");
        goodsOf(id);
        String text = s(r.json, "content");
        if (text.isEmpty()) {
            throw new Fail(101, "请填写评价内容");
        }
        int rank = Math.min(5, Math.max(1, integer(s(r.json, "comment_rank"), 5)));
        reviews.computeIfAbsent(id, k -> new ArrayList<>()).add(0, obj("user_name", u.nick.isEmpty() ? u.name : u.nick,
                "add_time", time("yyyy-MM-dd HH:mm", System.currentTimeMillis()), "content", text, "comment_rank", rank));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- favourites, addresses, messages

    JsonElement collectList(User u) {
        return arr(u.favs.stream().map(id -> {
            JsonObject g = goodsOut(goods.get(id), u);
            g.addProperty("rec_id", id);
            return g;
        }).toList());
    }

    JsonElement collectCreate(Req r) {
        user(r).favs.add(s(goodsOf(s(r.json, "goods_id")), "id"));
        return new JsonObject();
    }

    JsonObject addressOf(User u, String id) {
        JsonObject a = pick(u.addresses, "id", id);
        if (a == null) {
            throw new Fail(101, "收货地址不存在");
        }
        return a;
    }

    String regionName(String id) {
        JsonObject x = pick(regions, "id", id);
        return x == null ? "" : s(x, "name");
    }

    void fillAddress(JsonObject a, JsonObject in) {
        for (String k : new String[]{"consignee", "tel", "address", "country", "province", "city", "district"}) {
            if (in.has(k)) {
                a.addProperty(k, s(in, k));
            }
        }
        if (s(a, "consignee").isEmpty() || s(a, "tel").isEmpty() || s(a, "address").isEmpty()) {
            throw new Fail(101, "请填写完整的收货信息");
        }
        for (String k : new String[]{"province", "city", "district"}) {
            a.addProperty(k + "_name", regionName(s(a, k)));
        }
    }

    JsonElement addressAdd(Req r) {
        User u = user(r);
        JsonObject a = obj("id", next(), "country", "1", "default_address", u.addresses.isEmpty() ? 1 : 0);
        fillAddress(a, o(r.json, "address"));
        u.addresses.add(a);
        return new JsonObject();
    }

    JsonElement addressUpdate(Req r) {
        User u = user(r);
        JsonObject a = addressOf(u, s(r.json, "address_id")), copy = a.deepCopy();
        fillAddress(copy, o(r.json, "address"));
        copy.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return new JsonObject();
    }

    JsonElement addressDelete(Req r) {
        User u = user(r);
        JsonObject a = addressOf(u, s(r.json, "address_id"));
        u.addresses.remove(a);
        if (a.get("default_address").getAsInt() == 1 && !u.addresses.isEmpty()) {
            u.addresses.get(0).addProperty("default_address", 1);
        }
        return new JsonObject();
    }

    JsonElement addressDefault(Req r) {
        User u = user(r);
        String id = s(addressOf(u, s(r.json, "address_id")), "id");
        u.addresses.forEach(a -> a.addProperty("default_address", s(a, "id").equals(id) ? 1 : 0));
        return new JsonObject();
    }

    JsonElement setRead(Req r) {
        JsonObject m = pick(user(r).msgs, "id", s(r.json, "id"));
        if (m == null) {
            throw new Fail(101, "消息不存在");
        }
        m.addProperty("is_read", "1");
        return new JsonObject();
    }

    // ---------------------------------------------------------------- account manager, money, bank cards

    List<JsonObject> commissionOrders(User m, boolean finished) {
        return orders.stream().filter(o -> m.id.equals(s(o.getAsJsonObject("affiliate_info"), "parent_id"))
                && !state(o).equals("cancelled") && state(o).equals("finished") == finished)
                .sorted(byInt("order_id").reversed()).toList();
    }

    static double commission(List<JsonObject> list) {
        return list.stream().mapToDouble(o -> num(s(o.getAsJsonObject("affiliate_info"), "money"))).sum();
    }

    JsonElement accountInfo(User u) {
        String unfinished = money(commission(commissionOrders(u, false))), finished = money(commission(commissionOrders(u, true)));
        return obj("user_money", money(u.money), "user_money_formated", "￥" + money(u.money),
                "take_money", money(u.taken), "take_money_formated", "￥" + money(u.taken),
                "surplus_money", unfinished, "surplus_money_formated", "￥" + unfinished,
                "affiliate_money", finished, "affiliate_money_formated", "￥" + finished,
                "credit_money_status", u.creditOpen ? "0" : "1", "credit_money", money(u.credit),
                "credit_money_formated", "￥" + money(u.credit));
    }

    JsonElement affiliateList(Req r) {
        return page(r, commissionOrders(user(r), s(r.json, "type").equals("finished")), true);
    }

    List<User> customers(User m) {
        return users.values().stream().filter(c -> m.id.equals(c.managerId)).toList();
    }

    User customer(User m, String id) {
        User c = users.get(id);
        if (c == null || !m.id.equals(c.managerId)) {
            throw new Fail(101, "客户不存在");
        }
        return c;
    }

    JsonElement myUsers(Req r) {
        User m = user(r);
        String kw = s(r.json, "keywords");
        List<JsonObject> list = new ArrayList<>();
        for (User c : customers(m)) {
            JsonObject a = c.addresses.stream().filter(x -> x.get("default_address").getAsInt() == 1).findFirst().orElse(new JsonObject());
            JsonObject k = obj("user_id", c.id, "user_name", c.name, "consignee", a.has("consignee") ? s(a, "consignee") : c.nick,
                    "tel", a.has("tel") ? s(a, "tel") : c.name);
            if (Stream.of(c.name, c.nick, s(k, "consignee"), s(k, "tel")).anyMatch(x -> x.contains(kw))) {
                list.add(k);
            }
        }
        return page(r, list, true);
    }

    JsonElement myUserOrders(Req r) {
        User c = customer(user(r), s(r.json, "myuser_id"));
        Comparator<JsonObject> order = s(r.json, "sort_by").equals("order_amount")
                ? Comparator.comparingDouble(o -> num(s(o, "total_fee"))) : byInt("order_id");
        return page(r, orders.stream().filter(o -> s(o, "user_id").equals(c.id) && !state(o).equals("cancelled"))
                .sorted(s(r.json, "order").equalsIgnoreCase("ASC") ? order : order.reversed()).toList(), false);
    }

    JsonElement toMyUsers(Req r) {
        User m = user(r);
        String text = s(r.json, "sms_info");
        List<User> to = ids(s(r.json, "myuser_ids")).stream().map(id -> customer(m, id)).toList();
        if (text.isEmpty() || to.isEmpty()) {
            throw new Fail(101, "请选择客户并填写消息内容");
        }
        to.forEach(c -> c.msgs.add(0, msg(text)));
        return new JsonObject();
    }

    JsonElement withdraw(Req r) {
        User u = user(r);
        JsonObject card = pick(u.cards, "id", s(r.json, "bankid"));
        double amount = num(s(r.json, "amount"));
        if (card == null) {
            throw new Fail(101, "请选择银行卡");
        }
        if (amount <= 0) {
            throw new Fail(101, "请输入提现金额");
        }
        if (amount > u.money + 1e-9) {
            throw new Fail(102, "可提现金额不足");
        }
        u.money -= amount;
        u.taken += amount;
        withdrawals.add(obj("user_id", u.id, "card_id", s(card, "id"), "amount", money(amount),
                "add_time", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())));
        return new JsonObject();
    }

    JsonElement addCredit(Req r) {
        User u = user(r);
        if (num(s(r.json, "amount")) <= 0) {
            throw new Fail(101, "请输入申请额度");
        }
        if (s(r.json, "idphoto").isEmpty()) {
            throw new Fail(101, "请上传身份证照片");
        }
        credits.add(obj("user_id", u.id, "amount", s(r.json, "amount"), "idphoto_length", s(r.json, "idphoto").length(),
                "add_time", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())));
        System.out.println("[shop] credit application from " + u.name + ": " + s(r.json, "amount"));
        return new JsonObject();
    }

    void fillCard(JsonObject card, JsonObject in) {
        if (in.has("bank")) {
            JsonObject bank = pick(banks, "bank_id", s(in, "bank"));
            if (bank == null) {
                throw new Fail(101, "请选择开户银行");
            }
            card.addProperty("bank_id", s(bank, "bank_id"));
            card.addProperty("bank_name", s(bank, "bank_name"));
        }
        for (String k : new String[]{"card_code", "cardholder", "id_number"}) {
            if (in.has(k)) {
                card.addProperty(k, s(in, k));
            }
        }
        if (s(card, "bank_id").isEmpty() || s(card, "card_code").isEmpty() || s(card, "cardholder").isEmpty()) {
            throw new Fail(101, "请填写完整的银行卡信息");
        }
    }

    JsonElement bankAdd(Req r) {
        User u = user(r);
        JsonObject card = obj("id", next());
        fillCard(card, o(r.json, "bank"));
        u.cards.add(card);
        return new JsonObject();
    }

    /** bank_id is the card's id. */
    JsonElement bankUpdate(Req r) {
        User u = user(r);
        JsonObject card = pick(u.cards, "id", s(r.json, "bank_id"));
        if (card == null) {
            throw new Fail(101, "银行卡不存在");
        }
        JsonObject copy = card.deepCopy();
        fillCard(copy, o(r.json, "bank"));
        copy.entrySet().forEach(e -> card.add(e.getKey(), e.getValue()));
        return new JsonObject();
    }

    JsonElement bankDelete(Req r) {
        User u = user(r);
        if (!u.cards.remove(pick(u.cards, "id", s(r.json, "bank_id")))) {
            throw new Fail(101, "银行卡不存在");
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- seed

    User addUser(String name, String pwd, String nick, String type, User manager) {
        User u = new User();
        u.id = next();
        u.name = name;
        u.password = pwd;
        u.nick = nick;
        u.type = type;
        u.avatar = base + "img/avatar" + u.id + ".png";
        u.managerId = manager == null ? "" : manager.id;
        u.msgs.add(msg("欢迎光临本店！注册会员下单即可享受会员价，如有疑问请联系您的客户经理。"));
        users.put(u.id, u);
        return u;
    }

    String region(String parent, String name) {
        String id = next();
        regions.add(obj("id", id, "name", name, "parent_id", parent));
        return id;
    }

    JsonObject spec(String goodsId, String name, String... values) {
        JsonArray list = new JsonArray();
        for (String v : values) {
            String[] lp = v.split(":");
            JsonObject x = obj("id", next(), "label", lp[0], "price", lp[1]);
            specValues.put(s(x, "id"), obj("goods_id", goodsId, "name", name, "label", lp[0], "price", lp[1]));
            list.add(x);
        }
        return obj("name", name, "value", list);
    }

    JsonObject address(User u, String consignee, String tel, String district, String street) {
        JsonObject d = pick(regions, "name", district), c = pick(regions, "id", s(d, "parent_id"));
        JsonObject a = obj("id", next(), "country", "1", "default_address", u.addresses.isEmpty() ? 1 : 0);
        fillAddress(a, obj("consignee", consignee, "tel", tel, "address", street, "province", s(c, "parent_id"),
                "city", s(c, "id"), "district", s(d, "id")));
        u.addresses.add(a);
        return a;
    }

    void seed() {
        long now = System.currentTimeMillis();
        promoStart = now - 3600_000L;
        promoEnd = now + 3 * 86400_000L;
        for (String b : new String[]{"星河", "青松", "远航", "晨光"}) {
            String id = next();
            brands.add(obj("brand_id", id, "brand_name", b, "brand_logo", base + "img/brand" + id + ".png"));
        }
        // name | brand | shop price | market price | stock | clicks | screen | RAM | battery | specs | promotion
        String[] rows = {
                "星河 S1 全网通|0|1999|2299|50|320|5.5英寸|3GB|3000mAh|1|1",
                "星河 S1 Pro|0|2799|3099|30|260|5.7英寸|4GB|3400mAh|1|0",
                "星河 Note 3|0|1499|1699|80|180|6.0英寸|2GB|4000mAh|1|0",
                "青松 M5|1|1299|1499|60|410|5.2英寸|3GB|3000mAh|1|1",
                "青松 M5 Plus|1|1699|1899|40|150|5.5英寸|4GB|3500mAh|1|0",
                "青松 畅玩 4|1|699|799|120|90|5.0英寸|2GB|2500mAh|1|0",
                "远航 X8|2|3299|3699|25|380|5.5英寸|6GB|3200mAh|1|1",
                "远航 X8 尊享版|2|4299|4699|10|120|5.8英寸|6GB|3600mAh|1|0",
                "远航 青春版 2|2|999|1199|70|200|5.0英寸|2GB|2800mAh|1|0",
                "晨光 C7|3|1899|2099|45|140|5.5英寸|4GB|3300mAh|1|0",
                "晨光 C7 Max|3|2499|2799|35|110|6.0英寸|4GB|4100mAh|1|0",
                "晨光 老人机 L1|3|399|459|200|60|2.4英寸|512MB|1500mAh|0|0"};
        for (String row : rows) {
            String[] f = row.split("\\|");
            String id = next();
            JsonObject brand = brands.get(Integer.parseInt(f[1]));
            double shop = num(f[2]);
            boolean promo = f[10].equals("1");
            double sale = promo ? shop - 200 : shop;
            JsonArray pics = new JsonArray(), specs = new JsonArray();
            for (int k = 1; k <= 3; k++) {
                pics.add(img("goods" + id + "_" + k));
            }
            if (f[9].equals("1")) {
                specs.add(spec(id, "颜色", "黑色:0", "白色:0", "金色:100"));
                specs.add(spec(id, "存储容量", "32G:0", "64G:300"));
            }
            JsonArray props = new JsonArray();
            String[][] p = {{"品牌", s(brand, "brand_name")}, {"屏幕尺寸", f[6]}, {"运行内存", f[7]}, {"网络制式", "移动/联通/电信 4G"},
                    {"电池容量", f[8]}, {"包装清单", "主机 x1、充电器 x1、数据线 x1、说明书 x1"}};
            for (String[] kv : p) {
                props.add(obj("name", kv[0], "value", kv[1]));
            }
            String promoFrom = promo ? time("yyyy/MM/dd HH:mm:ss", promoStart) + " +0800" : "";
            String promoTo = promo ? time("yyyy/MM/dd HH:mm:ss", promoEnd) + " +0800" : "";
            goods.put(id, obj("id", id, "goods_id", id, "name", f[0], "goods_name", f[0], "goods_sn", "SN" + id,
                    "cat_id", "", "brand_id", s(brand, "brand_id"), "shop_price", money(shop), "market_price", money(num(f[3])),
                    "promote_price", money(sale), "formated_promote_price", "￥" + money(sale),
                    "promote_start_date", promoFrom, "promote_end_date", promoTo, "goods_unit", "台",
                    "goods_number", f[4], "click_count", f[5], "goods_weight", "0.200", "integral", "0", "is_shipping", "0",
                    "collected", "0", "img", img("goods" + id + "_1"), "pictures", pics, "specification", specs,
                    "properties", props, "rank_prices", arr(List.of(obj("id", "1", "rank_name", "普通会员", "price", money(sale)),
                            obj("id", "2", "rank_name", "客户经理", "price", money(Math.floor(sale * 0.95)))))));
        }
        List<String> ids = new ArrayList<>(goods.keySet());
        banners.add(obj("action", "goods", "action_id", ids.get(0), "description", "新品首发", "url", "", "photo", img("banner1")));
        banners.add(obj("action", "brand", "action_id", s(brands.get(1), "brand_id"), "description", "品牌专区", "url", "", "photo", img("banner2")));
        banners.add(obj("action", "activities", "action_id", "", "description", "限时抢购", "url", "", "photo", img("banner3")));
        banners.add(obj("action", "", "action_id", "", "description", "本店公告", "url", base + "page", "photo", img("banner4")));

        String[][] tree = {{"福建省", "福州市:鼓楼区,台江区", "厦门市:思明区,湖里区"}, {"广东省", "广州市:天河区,越秀区", "深圳市:南山区,福田区"}};
        for (String[] p : tree) {
            String pid = region("1", p[0]);
            for (int i = 1; i < p.length; i++) {
                String[] c = p[i].split(":");
                String cid = region(pid, c[0]);
                for (String d : c[1].split(",")) {
                    region(cid, d);
                }
            }
        }
        for (String b : new String[]{"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行", "交通银行"}) {
            banks.add(obj("bank_id", next(), "bank_name", b));
        }
        payments.add(obj("pay_id", "1", "pay_name", "支付宝"));
        payments.add(obj("pay_id", "2", "pay_name", "货到付款"));
        payments.add(obj("pay_id", "4", "pay_name", "信用支付"));
        // Checkout preselects the second entry and shows the total without a fee: the free one goes second.
        shippings.add(obj("shipping_id", "2", "shipping_name", "快递配送", "shipping_fee", "10.00"));
        shippings.add(obj("shipping_id", "1", "shipping_name", "门店自提", "shipping_fee", "0.00"));

        User m = addUser("13800000001", "123456", "王经理", "2", null);
        m.email = "manager@example.com";
        m.creditOpen = true;
        m.credit = 5000;
        m.money = 300;
        m.taken = 100;
        address(m, "王明", "13800000001", "鼓楼区", "五四路 88 号");
        m.cards.add(obj("id", next(), "bank_id", s(banks.get(0), "bank_id"), "bank_name", s(banks.get(0), "bank_name"),
                "card_code", "6222020200112233445", "cardholder", "王明", "id_number", "350102198001011233"));
        addUser("13800000003", "123456", "李经理", "2", null); // credit not opened: can apply for it
        User c = addUser("13900000002", "123456", "张三", "1", m);
        c.email = "customer@example.com";
        JsonObject a = address(c, "张三", "13900000002", "思明区", "湖滨南路 100 号");
        String[][] seeded = {{"await_pay", "1", "2"}, {"await_ship", "1", "2"}, {"shipped", "1", "1"}, {"finished", "1", "1"}};
        for (int i = 0; i < seeded.length; i++) {
            JsonObject line = obj("goods_id", ids.get(i * 3 + 1), "goods_number", "1", "spec", "");
            JsonObject o = makeOrder(c, List.of(line), a, pick(payments, "pay_id", seeded[i][1]),
                    pick(shippings, "shipping_id", seeded[i][2]), "");
            long at = now - (4 - i) * 86400_000L;
            o.addProperty("order_time", time("yyyy-MM-dd HH:mm:ss", at));
            o.addProperty("order_sn", time("yyyyMMddHHmmss", at) + s(o, "order_id"));
            o.addProperty("pay_status", i == 0 ? "0" : "2");
            setState(o, seeded[i][0]);
        }
        reviews.computeIfAbsent(ids.get(10), k -> new ArrayList<>()).add(obj("user_name", "张三",
                "add_time", time("yyyy-MM-dd HH:mm", now - 86400_000L), "content", "手机很流畅，屏幕清楚，物流也快。", "comment_rank", 5));
        reviews.get(ids.get(10)).add(obj("user_name", "王经理",
                "add_time", time("yyyy-MM-dd HH:mm", now - 2 * 86400_000L), "content", "电池耐用，性价比高。", "comment_rank", 4));
    }
}
