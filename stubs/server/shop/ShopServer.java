// A stand-in for the shop's server, for tests and local runs: it answers the app's form POSTs
// (uapp/?url=<action>) for every host the app names, from one in-memory state (ShopData).
// Its payment page and pay status are a billing stand-in that never answers paid on its own:
// only markPaid, called by test code, makes an order paid.
package shop;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import shop.ShopData.*;

public class ShopServer {
    private static final Gson GSON = new Gson();
    private static final int PAGE = 4;
    // indexed by Order.status, which is also the handler the order list sends
    private static final String[] STATUS = {"已取消", "待付款", "待发货", "已发货", "已完成"};
    private final HttpServer mServer;
    private final ShopData d = ShopData.load();

    private ShopServer(int port) throws IOException {
        // Bound to the loopback address, so only this machine can reach it, unlike the shop server
        // the app reaches over the network.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("shop server on 127.0.0.1:" + start(Integer.parseInt(args[0])).port());
    }

    /** Test-only billing hook: the one way an unpaid order becomes paid (and its goods delivered). */
    public synchronized void markPaid(String orderSn) {
        for (Order o : d.orders) {
            if (o.sn.equals(orderSn) && o.status == 1) {
                o.paid = true;
                o.status = 3;
                o.user.points += o.points;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        form(body.toString("UTF-8"), p);
        String path = ex.getRequestURI().getPath(), out = null, type = "application/json; charset=utf-8";
        synchronized (this) {
            if ("/uapp/payment/app_pay.php".equals(path)) {
                out = payPage(p);
                type = "text/html; charset=utf-8";
            } else if ("/uapp/".equals(path)) {
                try {
                    Object r = act(p.get("url"), p);
                    if (r != null) out = GSON.toJson(r);
                } catch (Fail f) {
                    out = GSON.toJson(m("status", m("succeed", 0, "error_code", f.code, "error_desc", f.getMessage())));
                }
            }
        }
        byte[] b = (out == null ? "Not Found" : out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain" : type);
        ex.sendResponseHeaders(out == null ? 404 : 200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private Object act(String a, Map<String, String> p) {
        Currency c = find(d.currencies, x -> x.key.equals(p.get("currency")), null);
        if (c == null) c = d.currencies.get(0);
        final Currency cur = c;
        switch (a == null ? "" : a) {
            case "home/get_url":
                return ok();
            case "home/index":
                return ok("data", m("currency", d.currencies, "hot_title", d.hot_title, "banner", d.banners, "ico", d.icons,
                        "goods", map(d.goods, g -> g.hot, g -> brief(g, cur, "id", "name", "thumb"))));

            case "user/signup":
                return login(newUser(p.get("mobile"), p.get("email"), p.get("password"), null), true);
            case "user/signin": {
                User u = find(d.users, x -> x.name.equals(p.get("name")) || x.email.equals(p.get("name")), null);
                if (u == null || !u.password.equals(p.get("password"))) throw new Fail("102", "账号或密码错误");
                return login(u, false);
            }
            case "user/oauth/qq":
            case "user/oauth/weixin": {
                String site = a.substring(11), openid = p.get("openid");
                if (empty(openid)) throw new Fail("104", "授权信息有误");
                User u = find(d.users, x -> openid.equals(x.oauth.get(site)), null);
                if (u != null) return login(u, false);
                String name = p.get("username"), email = p.get("email"), pw = p.get("password");
                if (empty(name) || empty(email) || empty(pw)) throw new Fail("119", "请绑定账号");
                u = find(d.users, x -> x.name.equals(name) || x.name.equals(email), null);
                boolean isNew = u == null;
                if (isNew) u = newUser(name, email, pw, p.get("headimg"));
                else if (!u.password.equals(pw)) throw new Fail("102", "账号或密码错误");
                u.oauth.put(site, openid);
                return login(u, isNew);
            }
            case "user/signout":
                d.tokens.remove(p.get("token"));
                return ok();
            case "user/info": {
                User u = user(p);
                return ok("data", m("uid", u.id, "name", u.name, "email", u.email, "headimg", u.headimg,
                        "mobile_phone", u.mobile, "pay_points", u.points, "share_url", d.share_url));
            }
            case "user/setPwd": {
                User u = user(p);
                if (!"changePwd".equals(p.get("act")) || !u.password.equals(p.get("old_pwd"))) throw new Fail("105", "原密码错误");
                if (empty(p.get("new_pwd"))) throw new Fail("106", "请输入新密码");
                u.password = p.get("new_pwd");
                return ok();
            }

            case "goods/categorys":
                return ok("data", m("category", map(d.categories, x -> p.get("id") == null ? x.parent == null : p.get("id").equals(x.parent),
                        x -> x), "ico", d.cat_banners));
            case "goods/category_list": {
                String id = p.get("id");
                List<Goods> l = map(d.goods, g -> id == null || id.equals(g.cat) || id.equals(cat(g.cat).parent), g -> g);
                sort(l, p.get("sort"), p.get("order"));
                int pg = page(p);
                return ok("data", m("goods_list", slice(l, pg, g -> brief(g, cur, "goods_id", "goods_name", "goods_thumb"))),
                        "paginated", paginated(l.size(), pg));
            }
            case "goods/searchKey":
                return ok("data", d.keywords);
            case "goods/searchSimple": {
                String k = p.get("keywords") == null ? "" : p.get("keywords").toLowerCase(Locale.ROOT);
                List<Goods> l = map(d.goods, g -> g.name.toLowerCase(Locale.ROOT).contains(k), g -> g);
                int pg = page(p);
                return ok("data", slice(l, pg, g -> brief(g, cur, "goods_id", "goods_name", "goods_thumb")), "paginated", paginated(l.size(), pg));
            }
            case "goods/detail": {
                User u = d.tokens.get(p.get("token"));
                Goods g = goods(d.goods, p.get("id"));
                g.clicks++;
                return ok("data", m("id", g.id, "goods_sn", g.sn, "goods_name", g.name, "thumb", g.thumb,
                        "shop_price", fmt(g.price, cur), "rank_price", money(price(u, g) * cur.rate), "goods_number", "" + g.stock,
                        "cat_name", cat(g.cat).name, "is_collect", u != null && u.collects.containsValue(g.id) ? "1" : "0",
                        "share_url", d.share_url + "goods.php", "desc", g.desc, "pictures", pictures(g), "currency", d.currencies,
                        "rank_prices", map(d.ranks, r -> true, r -> m("rank_name", r.name, "price", fmt(g.price * r.discount, cur))),
                        "specification", specification(g), "last_account", lastAccount(u, g),
                        "same_goods", map(d.goods, x -> x != g && x.cat.equals(g.cat), x -> brief(x, cur, "goods_id", "goods_name", "thumb")),
                        "link_goods", map(d.goods, x -> g.links.contains(x.id), x -> brief(x, cur, "goods_id", "goods_name", "thumb"))));
            }

            case "user/collects/list": {
                User u = user(p);
                List<String> recs = new ArrayList<>(u.collects.keySet());
                Collections.reverse(recs);
                int pg = page(p);
                return ok("data", slice(recs, pg, r -> {
                    Map<String, Object> x = brief(goods(d.goods, u.collects.get(r)), cur, "goods_id", "name", "thumb");
                    x.put("rec_id", r);
                    return x;
                }), "paginated", paginated(recs.size(), pg));
            }
            case "user/collects/create": {
                User u = user(p);
                Goods g = goods(d.goods, p.get("goods_id"));
                if (u.collects.containsValue(g.id)) throw new Fail("107", "商品已收藏,请勿重复收藏!");
                u.collects.put("" + ++d.seq, g.id);
                return ok();
            }
            case "user/collects/delete":
                if (user(p).collects.remove(p.get("rec_id")) == null) throw new Fail("108", "收藏不存在");
                return ok();

            case "order/cart/create": {
                User u = user(p);
                Goods g = goods(d.goods, p.get("goods_id"));
                Item i = new Item(g, count(g, p.get("number")), price(u, g), specs(g, p));
                u.cart.clear();
                u.cart.add(i);
                return ok();
            }
            case "order/cart/list": {
                User u = user(p);
                return ok("data", map(u.cart, i -> true, i -> item(i, cur)));
            }
            case "order/flow/checkOrder": {
                User u = user(p);
                if (u.cart.isEmpty()) throw new Fail("201", "购物车中没有商品");
                u.payId = d.payments.get(0).pay_id;
                u.bonusId = null;
                double goods = sums(u.cart, u, u.payId, null)[0];
                return ok("data", m("goods_list", map(u.cart, i -> true, i -> item(i, cur)), "total", totals(u, cur),
                        "bonus", map(u.bonuses, b -> usable(b, goods), b -> m("bonus_id", b.id, "type_name", type(b.type).name,
                                "bonus_money_formated", fmt(type(b.type).money, cur))),
                        "payment_list", d.payments, "cards", u.cards));
            }
            case "order/flow/changePayment": {
                User u = user(p);
                u.payId = pay(p.get("pay_id")).pay_id;
                return ok("data", totals(u, cur));
            }
            case "order/flow/changeBonus": {
                User u = user(p);
                String b = "-1".equals(p.get("bonus_id")) ? null : p.get("bonus_id");
                sums(u.cart, u, u.payId, b);
                u.bonusId = b;
                return ok("data", totals(u, cur));
            }
            case "order/flow/done": {
                User u = user(p);
                if (p.get("pay_id") == null) {
                    if (u.exchange == null) throw new Fail("202", "没有待兑换的商品");
                    Order o = newOrder(u, Collections.singletonList(u.exchange), null);
                    o.points = u.exchange.num * u.exchange.g.points;
                    o.exchange = o.paid = true;
                    o.status = 2;
                    u.exchange = null;
                    return ok("data", m("order_id", o.id, "order_sn", o.sn));
                }
                if (u.cart.isEmpty()) throw new Fail("201", "购物车中没有商品");
                Payment pay = pay(p.get("pay_id"));
                String bonusId = "-1".equals(p.get("bonus")) || empty(p.get("bonus")) ? null : p.get("bonus");
                double[] s = sums(u.cart, u, pay.pay_id, bonusId);
                for (Item i : u.cart) count(i.g, "" + i.num);
                Order o = newOrder(u, u.cart, pay.pay_id);
                for (Item i : o.items) i.g.stock -= i.num;
                if (bonusId != null) find(u.bonuses, b -> b.id.equals(bonusId), null).order = o.id;
                o.goods = s[0];
                o.bonus = s[1];
                o.fee = s[2];
                o.amount = s[3];
                o.points = (int) s[4];
                o.note = p.get("postscript");
                u.cart.clear();
                return ok("data", m("order_id", o.id, "order_sn", o.sn, "order", m("pay_name", pay.pay_name, "new_money", money(o.amount * cur.rate)),
                        "total", m("amount_formated", fmt(o.amount, cur)), "order_info", m("order_id", o.id, "order_sn", o.sn, "pay_code", pay.pay_code)));
            }
            case "order/list": {
                User u = user(p);
                List<Order> l = map(d.orders, o -> o.user == u, o -> o);
                Collections.reverse(l);
                int pg = page(p);
                return ok("data", slice(l, pg, o -> m("order_id", "" + o.id, "order_sn", o.sn, "order_status", STATUS[o.status], "handler", o.status,
                        "goods_list", map(o.items, i -> true, i -> m("name", i.g.name, "thumb", i.g.thumb, "goods_number", "" + i.num,
                                "formated_shop_price", o.exchange ? i.g.points + "积分" : fmt(i.price, cur))))), "paginated", paginated(l.size(), pg));
            }
            case "order/info": {
                Order o = order(user(p), p);
                Payment pay = o.exchange ? null : pay(o.payId);
                return ok("data", m("order_id", "" + o.id, "order_sn", o.sn, "order_status", STATUS[o.status], "goods_amount", fmt(o.goods, cur),
                        "bonus", fmt(o.bonus, cur), "pay_fee", fmt(o.fee, cur), "total_fee", fmt(o.amount, cur), "order_amount", money(o.amount * cur.rate),
                        "integral", "" + o.points, "extension_code", o.exchange ? "exchange_goods" : "", "postscript", o.note,
                        "pay_name", pay == null ? "积分兑换" : pay.pay_name, "pay_code", pay == null ? "" : pay.pay_code,
                        "goods_list", map(o.items, i -> true, i -> m("goods_name", i.g.name, "goods_thumb", i.g.thumb, "goods_attr", attrs(i))),
                        "payment_list", d.payments));
            }
            case "order/cancel": {
                User u = user(p);
                Order o = order(u, p);
                if (o.status != 1) throw new Fail("203", "该订单不能取消");
                o.status = 0;
                for (Item i : o.items) i.g.stock += i.num;
                for (Bonus b : u.bonuses) if (Integer.valueOf(o.id).equals(b.order)) b.order = null;
                return ok();
            }
            case "order/affirm_received": {
                Order o = order(user(p), p);
                if (o.status != 3) throw new Fail("204", "该订单不能确认收货");
                o.status = 4;
                return ok();
            }
            case "order/flow/checkStatus":
                return ok("data", m("pay_status", order(user(p), p).paid ? "2" : "0"));
            case "order/flow/respond":
                if (!order(user(p), p).paid) throw new Fail("205", "订单尚未支付");
                return ok();

            case "user/bonus/list": {
                User u = user(p);
                int pg = page(p);
                return ok("data", slice(u.bonuses, pg, b -> {
                    BonusType t = type(b.type);
                    return m("bonus_id", b.id, "type_name", t.name, "type_money", money(t.money), "min_goods_amount", money(t.min),
                            "use_end_date", t.end, "status", b.order != null ? "已使用" : t.end.compareTo(today()) < 0 ? "已过期" : "未使用");
                }), "paginated", paginated(u.bonuses.size(), pg));
            }
            case "user/bonus/verify": {
                User u = user(p);
                Serial s = find(d.serials, x -> x.sn.equals(p.get("bonus_sn")), "红包序列号不存在");
                if (s.used) throw new Fail("301", "该红包已被领取");
                s.used = true;
                u.bonuses.add(newBonus(s.type));
                return ok();
            }

            case "goods/exchange": {
                User u = d.tokens.get(p.get("token"));
                List<Goods> l = new ArrayList<>(d.exchange);
                sort(l, p.get("sort"), p.get("order"));
                int pg = page(p);
                return ok("data", m("hot_goods", map(d.exchange, g -> g.hot, g -> m("goods_id", g.id, "name", g.name, "thumb", g.thumb,
                                "exchange_integral", "" + g.points)),
                        "goods", slice(l, pg, g -> m("goods_id", g.id, "goods_name", g.name, "goods_thumb", g.thumb, "exchange_integral", "" + g.points)),
                        "user_points", u == null ? 0 : u.points), "paginated", paginated(l.size(), pg));
            }
            case "goods/exchange_detail": {
                Goods g = goods(d.exchange, p.get("id"));
                return ok("data", m("pics", pictures(g), "spec", specification(g), "goods", m("goods_id", g.id, "goods_name", g.name,
                        "exchange_integral", "" + g.points, "goods_number", "" + g.stock)));
            }
            case "goods/exchangeBuy": {
                User u = user(p);
                Goods g = goods(d.exchange, p.get("id"));
                Item i = new Item(g, count(g, p.get("number")), 0, specs(g, p));
                if (u.points < i.num * g.points) throw new Fail("302", "积分不足");
                u.points -= i.num * g.points;
                g.stock -= i.num;
                u.exchange = i;
                return ok("data", m("user_points", u.points));
            }

            case "order/share/share_bonus": {
                Order o = order(user(p), p);
                return ok("data", m("is_send", o.paid && !o.exchange && !o.shareSent ? 1 : 0, "order_sn", o.sn,
                        "bonus_money", money(type(d.share_bonus).money), "other_bonus_money", money(d.share_other_money)));
            }
            case "order/share/send_bonus": {
                User u = user(p);
                Order o = order(u, p);
                if (!o.paid || o.exchange) throw new Fail("205", "订单尚未支付");
                if (o.shareSent) return ok("data", m("is_true", "0"));
                o.shareSent = true;
                u.bonuses.add(newBonus(d.share_bonus));
                return ok("data", m("is_true", "1"));
            }
        }
        return null;
    }

    private String payPage(Map<String, String> p) {
        User u = d.tokens.get(p.get("token"));
        Order o = find(d.orders, x -> x.user == u && x.sn.equals(p.get("order_sn")), null);
        Payment pay = find(d.payments, x -> x.pay_code.equals(p.get("code")), null);
        String text = o == null ? "订单不存在" : "订单 " + o.sn + (o.paid ? " 已支付" : " 等待支付") + "</h3><p>应付金额: $"
                + money(o.amount) + "USD</p><p>支付方式: " + (pay == null ? "" : pay.pay_name) + "</p>";
        return "<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body><h3>" + text + "</body></html>";
    }

    private Map<String, Object> login(User u, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        d.tokens.put(token, u);
        return ok("data", m("session", m("uid", u.id, "tokenInfo", m("token", token)), "user", m("id", u.id, "name", u.name, "email", u.email),
                "is_send_bonus", isNew ? "1" : "0", "bonus_money", isNew ? money(type(d.register_bonus).money) : "0"));
    }

    private User newUser(String name, String email, String pw, String head) {
        if (empty(name) || empty(pw)) throw new Fail("103", "请填写账号和密码");
        if (find(d.users, x -> x.name.equals(name) || x.email.equals(email), null) != null) throw new Fail("103", "该账号已被注册");
        User u = new User();
        u.id = "" + ++d.seq;
        u.name = name;
        u.email = email == null ? "" : email;
        u.password = pw;
        u.headimg = head;
        u.bonuses.add(newBonus(d.register_bonus));
        d.users.add(u);
        return u;
    }

    private Bonus newBonus(String type) {
        Bonus b = new Bonus();
        b.id = "" + ++d.seq;
        b.type = type;
        return b;
    }

    private Order newOrder(User u, List<Item> items, String payId) {
        Order o = new Order();
        o.id = ++d.seq;
        o.sn = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + o.id;
        o.user = u;
        o.items = new ArrayList<>(items);
        o.payId = payId;
        o.status = 1;
        d.orders.add(o);
        return o;
    }

    /** goods, bonus, pay fee, amount and the points the order gives, in USD */
    private double[] sums(List<Item> items, User u, String payId, String bonusId) {
        double goods = 0;
        for (Item i : items) goods += i.price * i.num;
        final double total = goods;
        Bonus b = bonusId == null ? null : find(u.bonuses, x -> x.id.equals(bonusId) && usable(x, total), "该红包不可用");
        double bonus = b == null ? 0 : Math.min(goods, type(b.type).money);
        double fee = Math.round((goods - bonus) * pay(payId).fee * 100) / 100.0;
        return new double[]{goods, bonus, fee, goods - bonus + fee, Math.floor(goods)};
    }

    private Map<String, Object> totals(User u, Currency c) {
        double[] s = sums(u.cart, u, u.payId, u.bonusId);
        return m("goods_price_formated", fmt(s[0], c), "bonus_formated", fmt(s[1], c), "pay_fee_formated", fmt(s[2], c),
                "amount_formated", fmt(s[3], c), "total_integral", "" + (int) s[4], "total_bonus", fmt(type(d.share_bonus).money, c));
    }

    private Map<String, Object> item(Item i, Currency c) {
        return m("goods_id", i.g.id, "goods_name", i.g.name, "goods_thumb", i.g.thumb, "goods_number", "" + i.num,
                "formated_goods_price", fmt(i.price, c), "goods_attr", attrs(i));
    }

    private static List<Object> attrs(Item i) {
        return map(i.g.specs, s -> i.attrs.containsKey(s.id), s -> m("name", s.name, "value", i.attrs.get(s.id)));
    }

    /** the spec fields the app sent (spec[n] = spec id, spec_value[n] = text); "temp" specs only repeat the one before */
    private static Map<String, String> specs(Goods g, Map<String, String> p) {
        Map<String, String> a = new HashMap<>();
        for (String k : p.keySet()) if (k.startsWith("spec[")) a.put(p.get(k), p.get("spec_value" + k.substring(4)));
        for (Spec s : g.specs) if (!s.id.contains("temp") && empty(a.get(s.id))) throw new Fail("206", "请填写" + s.name);
        return a;
    }

    private List<Object> lastAccount(User u, Goods g) {
        for (int k = d.orders.size() - 1; k >= 0 && u != null; k--) {
            Order o = d.orders.get(k);
            for (Item i : o.items) {
                if (o.user != u || i.g != g) continue;
                List<Object> r = new ArrayList<>();
                String v = "";
                for (Spec s : g.specs) {
                    if (!s.id.contains("temp")) v = i.attrs.get(s.id);
                    r.add(m("attr_text", s.name + ": " + v, "attr_value", v));
                }
                return r;
            }
        }
        return new ArrayList<>();
    }

    private static List<Object> specification(Goods g) {
        return map(g.specs, s -> true, s -> m("name", s.name, "value", Collections.singletonList(m("id", s.id))));
    }

    private static List<Object> pictures(Goods g) {
        return map(g.pics.isEmpty() ? Collections.singletonList(g.thumb) : g.pics, x -> true, x -> m("thumb", x));
    }

    private double price(User u, Goods g) {
        return u == null || u.rank < 0 ? g.price : Math.round(g.price * d.ranks.get(u.rank).discount * 100) / 100.0;
    }

    private static int count(Goods g, String n) {
        int k;
        try {
            k = Integer.parseInt(n);
        } catch (NumberFormatException e) {
            k = 1;
        }
        if (k < 1 || k > g.stock) throw new Fail("207", "库存不足,仅剩" + g.stock + "件");
        return k;
    }

    private static void sort(List<Goods> l, String sort, String order) {
        Comparator<Goods> c = null;
        if ("shop_price".equals(sort)) c = Comparator.comparingDouble(g -> g.price);
        else if ("exchange_integral".equals(sort)) c = Comparator.comparingInt(g -> g.points);
        else if ("click_count".equals(sort)) c = Comparator.comparingInt(g -> g.clicks);
        else if ("goods_id".equals(sort)) c = Comparator.comparingInt(g -> Integer.parseInt(g.id));
        else if ("last_update".equals(sort)) c = Comparator.comparing(g -> g.updated);
        if (c != null) l.sort("ASC".equalsIgnoreCase(order) ? c : c.reversed());
    }

    private User user(Map<String, String> p) {
        User u = d.tokens.get(p.get("token"));
        if (u == null) throw new Fail("100", "请先登录");
        return u;
    }

    private Order order(User u, Map<String, String> p) {
        return find(d.orders, o -> o.user == u && (("" + o.id).equals(p.get("order_id")) || o.sn.equals(p.get("order_sn"))), "订单不存在");
    }

    private Goods goods(List<Goods> l, String id) {
        return find(l, g -> g.id.equals(id), "商品不存在");
    }

    private Category cat(String id) {
        return find(d.categories, x -> x.id.equals(id), "分类不存在");
    }

    private Payment pay(String id) {
        return find(d.payments, x -> x.pay_id.equals(id), "支付方式不存在");
    }

    private BonusType type(String id) {
        return find(d.bonus_types, t -> t.id.equals(id), "红包不存在");
    }

    private boolean usable(Bonus b, double goods) {
        BonusType t = type(b.type);
        return b.order == null && t.end.compareTo(today()) >= 0 && t.min <= goods;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static <T> T find(List<T> l, Predicate<T> f, String error) {
        for (T t : l) if (f.test(t)) return t;
        if (error != null) throw new Fail("400", error);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T, R> List<R> map(List<T> l, Predicate<T> f, Function<T, ?> to) {
        return (List<R>) l.stream().filter(f).map(to).collect(Collectors.toList());
    }

    private static <T> List<Object> slice(List<T> l, int pg, Function<T, Object> f) {
        List<Object> r = new ArrayList<>();
        for (int i = (pg - 1) * PAGE; i < l.size() && i < pg * PAGE; i++) r.add(f.apply(l.get(i)));
        return r;
    }

    private static Map<String, Object> paginated(int total, int pg) {
        return m("total", total, "more", pg * PAGE < total ? 1 : 0);
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Map<String, Object> brief(Goods g, Currency c, String id, String name, String thumb) {
        return m(id, g.id, name, g.name, thumb, g.thumb, "shop_price", fmt(g.price, c));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String fmt(double usd, Currency c) {
        return "$" + money(usd * c.rate) + c.key;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = m("status", m("succeed", 1));
        r.putAll(m(kv));
        return r;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }
}
