// State of the shop server stand-in (ShopServer): seeded from /shop/shop-data.json, then kept in memory.
package shop;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopData {
    static class Currency { String key, value; double rate; }
    static class Rank { String name; double discount; }
    static class Spec { String id, name; }
    static class Category { String id, parent, name, ico; }
    static class Ad { String ad_code, ad_name, link_type, link_value; }
    static class Payment { String pay_id, pay_code, pay_name, pay_ico; double fee; }
    static class BonusType { String id, name, end; double money, min; }
    static class Serial { String sn, type; boolean used; }
    static class Card { String card_no, name; }
    static class Bonus { String id, type; Integer order; }

    static class Goods {
        String id, sn, cat, name, thumb, desc, updated;
        double price;
        int stock, clicks, points;
        boolean hot;
        List<String> pics = new ArrayList<>(), links = new ArrayList<>();
        List<Spec> specs = new ArrayList<>();
    }

    static class User {
        String id, name, email, password, headimg, mobile = "";
        int points, rank = -1;
        Map<String, String> oauth = new HashMap<>();
        List<Bonus> bonuses = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        Map<String, String> collects = new LinkedHashMap<>();
        transient List<Item> cart = new ArrayList<>();
        transient Item exchange;
        transient String payId, bonusId;
    }

    static class Item {
        Goods g;
        int num;
        double price;
        Map<String, String> attrs;

        Item(Goods g, int num, double price, Map<String, String> attrs) {
            this.g = g;
            this.num = num;
            this.price = price;
            this.attrs = attrs;
        }
    }

    static class Order {
        int id, status, points;
        String sn, payId, note;
        User user;
        List<Item> items;
        double goods, bonus, fee, amount;
        boolean paid, exchange, shareSent;
    }

    String share_url, hot_title, register_bonus, share_bonus;
    double share_other_money;
    List<Currency> currencies;
    List<Rank> ranks;
    List<User> users;
    List<Category> categories;
    List<Goods> goods, exchange;
    List<String> keywords;
    List<Ad> banners, icons, cat_banners;
    List<Payment> payments;
    List<BonusType> bonus_types;
    List<Serial> serials;
    transient Map<String, User> tokens = new HashMap<>();
    transient List<Order> orders = new ArrayList<>();
    transient int seq = 100;

    static ShopData load() {
        return new Gson().fromJson(new InputStreamReader(
                ShopData.class.getResourceAsStream("/shop/shop-data.json"), StandardCharsets.UTF_8), ShopData.class);
    }
}
