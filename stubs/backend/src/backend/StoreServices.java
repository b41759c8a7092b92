/*
 * Part of the backend stand-in: stores. Likes (collects) are kept per user in "store_likes": a
 * like of a store, or of one of its products when product_id is given. A store's page: its detail
 * from "stores" (with the user's cart and like), its menu from "goods_categories" and "goods"
 * (with the user's counts), and its coupons from "store_coupons"; a coupon received goes to the
 * user's coupons under "personal". Its reviews are the "store_comments" (their count is the detail's
 * evaluate_count). Search: the stores of the kinds whose pages sell goods (food, supermarkets,
 * fresh food, ...; not find-store places) and their goods, by a keyword in any of their names; the food
 * stores of one food type; one store's goods. The ranking orders the food stores by stars, then
 * monthly sales. A goods' detail carries its store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class StoreServices {

    static void register(Backend b) {
        b.service("App.MerchantStore.Detail", r -> {
            JsonObject store = store(b, r);
            String uid = uid(r);
            JsonObject info = store.deepCopy();
            for (String key : new String[]{"im_uid", "type_id", "store_shipping_type", "store_attr_type", "default_positive_comments", "recommend"}) {
                info.remove(key);
            }
            JsonObject service = new JsonObject();
            service.addProperty("im_uid", store.get("im_uid").getAsString());
            info.add("service", service);
            info.add("cart", Backend.GSON.toJsonTree(CartServices.summary(b, uid, store.get("id").getAsString())));
            info.addProperty("is_like", likeId(b, uid, store.get("id").getAsString()));
            JsonArray dates = new JsonArray();
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                dates.add(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            }
            info.add("group_date", dates);
            info.addProperty("evaluate_count", String.valueOf(comments(b, store).size()));
            return List.of(info);
        });
        b.service("App.MerchantStore.CommentList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : comments(b, store(b, r))) {
                JsonObject writer = b.byId("users", c.get("uid").getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("avatar", writer == null ? "" : writer.get("portrait").getAsString());
                user.addProperty("user_nickname", writer == null ? "" : writer.get("name").getAsString());
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "uid", "overall_star", "comment", "pics", "addtime"}) row.add(key, c.get(key));
                int stars = c.get("overall_star").getAsInt();
                row.addProperty("overall_star_txt", stars >= 4 ? "好评" : stars == 3 ? "中评" : "差评");
                row.add("user", user);
                rows.add(0, row);
            }
            return List.of(rows);
        });
        b.service("App.MerchantStore.Search", r -> {
            String keyword = r.param("keyword", ""), typeId = r.param("type_id", ""), kind = r.param("top_type_id", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (sells(store, kind) && (typeId.isEmpty() || kind(store).equals("1") && store.get("type_id").getAsString().equals(typeId))
                        && matches(store, keyword)) rows.add(storeRow(b, store));
            }
            return List.of(rows);
        });
        b.service("App.MerchantStore.SearchGoods", r -> {
            String keyword = r.param("keyword", ""), storeId = r.param("store_id", ""), kind = r.param("top_type_id", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                JsonObject store = b.byId("stores", goods.get("store_id").getAsString());
                if (store != null && (storeId.isEmpty() ? sells(store, kind) : storeId.equals(store.get("id").getAsString()))
                        && matches(goods, keyword)) rows.add(goodsRow(goods, store));
            }
            return List.of(rows);
        });
        b.service("App.MerchantStore.Ranking", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("stores")) {
                if (kind(e.getAsJsonObject()).equals("1")) rows.add(storeRow(b, e.getAsJsonObject()));
            }
            rows.sort(Comparator.comparingDouble((JsonObject s) -> -s.get("stars").getAsDouble())
                    .thenComparingInt(s -> -s.get("month_sales").getAsInt()));
            return List.of(rows);
        });
        b.service("App.Goods.Detail", r -> {
            JsonObject goods = b.byId("goods", r.required("id", "缺少商品"));
            if (goods == null) throw new Backend.Refused(1, "商品不存在");
            JsonObject store = b.byId("stores", goods.get("store_id").getAsString());
            JsonObject info = goodsRow(goods, store);
            for (String key : new String[]{"th_name", "repertory", "attr"}) {
                if (goods.has(key)) info.add(key, goods.get(key));
            }
            info.addProperty("des", goods.has("des") ? goods.get("des").getAsString() : "");
            info.getAsJsonObject("store").addProperty("operating_state", store.has("operating_state") ? store.get("operating_state").getAsInt() : 1);
            return List.of(info);
        });
        b.service("App.MerchantStore.GoodsList", r -> {
            JsonObject store = store(b, r);
            String uid = uid(r);
            List<JsonObject> rows = CartServices.rows(b, uid, store.get("id").getAsString());
            List<Map<String, Object>> categories = new ArrayList<>();
            for (JsonElement c : b.list("goods_categories")) {
                JsonObject category = c.getAsJsonObject();
                if (!category.get("store_id").equals(store.get("id"))) continue;
                JsonArray list = new JsonArray();
                for (JsonElement g : b.list("goods")) {
                    if (!g.getAsJsonObject().get("category_id").equals(category.get("id"))) continue;
                    JsonObject goods = g.getAsJsonObject().deepCopy();
                    int total = 0;
                    for (JsonElement a : goods.getAsJsonArray("attr")) {
                        JsonObject spec = a.getAsJsonObject();
                        int n = count(rows, goods.get("id").getAsString(), spec.get("id").getAsString());
                        spec.addProperty("product_id", goods.get("id").getAsString());
                        spec.addProperty("use_attr_name", spec.get("attr_name").getAsString());
                        spec.addProperty("price", spec.get("use_price").getAsString());
                        spec.addProperty("cart_num", n);
                        total += n;
                    }
                    if (goods.getAsJsonArray("attr").size() == 0) total = count(rows, goods.get("id").getAsString(), "");
                    goods.addProperty("cart_num", total);
                    list.add(goods);
                }
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("id", category.get("id").getAsString());
                one.put("use_name", category.get("use_name").getAsString());
                one.put("list", list);
                categories.add(one);
            }
            return List.of(categories);
        });
        b.service("App.MerchantStore.Coupon", r -> {
            JsonObject store = store(b, r);
            List<JsonObject> coupons = new ArrayList<>();
            for (JsonElement e : b.list("store_coupons")) {
                if (!e.getAsJsonObject().get("store_id").equals(store.get("id"))) continue;
                JsonObject coupon = e.getAsJsonObject().deepCopy();
                coupon.addProperty("is_get", received(b, uid(r), coupon.get("id").getAsString()) ? 1 : 0);
                coupon.addProperty("is_use", 0);
                coupons.add(coupon);
            }
            return List.of(coupons);
        });
        b.service("App.Coupon.Receive", r -> {
            JsonObject user = r.requireUser();
            JsonObject coupon = b.byId("store_coupons", r.required("coupon_id", "请选择优惠券"));
            if (coupon == null) throw new Backend.Refused(1, "优惠券不存在");
            synchronized (b) {
                if (received(b, user.get("id").getAsString(), coupon.get("id").getAsString())) throw new Backend.Refused(1, "已领取过该优惠券");
                JsonArray mine = PersonalServices.personal(b, "coupons");
                int next = 1;
                for (JsonElement e : mine) next = Math.max(next, e.getAsJsonObject().get("couponid").getAsInt() + 1);
                JsonObject got = new JsonObject();
                got.addProperty("couponid", String.valueOf(next));
                got.addProperty("uid", user.get("id").getAsString());
                got.addProperty("coupon_id", coupon.get("id").getAsString());
                got.addProperty("name", coupon.get("name").getAsString());
                got.addProperty("price", coupon.get("limit_money").getAsString());
                got.addProperty("full", coupon.get("full").getAsString());
                got.addProperty("end_time", coupon.get("end_time").getAsString());
                got.addProperty("store_id", coupon.get("store_id").getAsString());
                got.addProperty("used", 0);
                mine.add(got);
                return List.of(Map.of("couponid", got.get("couponid").getAsString()));
            }
        });
        b.service("App.MerchantStoreLike.Add", r -> {
            JsonObject user = r.requireUser();
            String storeId = r.required("store_id", "缺少店铺");
            String productId = r.param("product_id", "");
            if (b.byId("stores", storeId) == null) throw new Backend.Refused(1, "店铺不存在");
            synchronized (b) {
                JsonObject like = null;
                for (JsonElement e : b.list("store_likes")) {
                    JsonObject l = e.getAsJsonObject();
                    if (l.get("uid").getAsString().equals(user.get("id").getAsString())
                            && l.get("store_id").getAsString().equals(storeId)
                            && l.get("product_id").getAsString().equals(productId)) like = l;
                }
                if (like == null) {
                    like = new JsonObject();
                    like.addProperty("id", b.nextId("store_likes"));
                    like.addProperty("uid", user.get("id").getAsString());
                    like.addProperty("store_id", storeId);
                    like.addProperty("product_id", productId);
                    b.list("store_likes").add(like);
                }
                return List.of(Map.of("id", like.get("id").getAsInt()));
            }
        });
        b.service("App.MerchantStoreLike.ListDelete", r -> {
            JsonObject user = r.requireUser();
            Set<String> ids = new HashSet<>();
            for (JsonElement id : JsonParser.parseString(r.required("ids", "请选择收藏")).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            List<Map<String, Object>> deleted = new ArrayList<>();
            synchronized (b) {
                for (Iterator<JsonElement> it = b.list("store_likes").iterator(); it.hasNext(); ) {
                    JsonObject l = it.next().getAsJsonObject();
                    if (l.get("uid").getAsString().equals(user.get("id").getAsString())
                            && ids.contains(l.get("id").getAsString())) {
                        it.remove();
                        Map<String, Object> one = new LinkedHashMap<>();
                        one.put("id", l.get("id").getAsString());
                        deleted.add(one);
                    }
                }
            }
            if (deleted.isEmpty()) throw new Backend.Refused(1, "收藏不存在");
            return deleted;
        });
    }

    /** The kind of store: its top_type_id; the food stores have none and are 1. */
    static String kind(JsonObject store) {
        return store.has("top_type_id") ? store.get("top_type_id").getAsString() : "1";
    }

    /** The kinds of store whose page sells goods: food (its store page), services and pet services (the service store page), and those the supermarket page shows. */
    private static final Set<String> SELLING = Set.of("1", "3", "131", "5", "6", "7", "8", "133");

    /** A store whose page sells goods, of the kind given unless that is empty. */
    private static boolean sells(JsonObject store, String kind) {
        return SELLING.contains(kind(store)) && (kind.isEmpty() || kind.equals(kind(store)));
    }

    /** Whether one of the names holds the keyword, whatever its case; an empty keyword matches all. */
    private static boolean matches(JsonObject item, String keyword) {
        for (String key : new String[]{"use_name", "name", "th_name"}) {
            if (item.has(key) && item.get(key).getAsString().toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** A store as a list row shows it. */
    private static JsonObject storeRow(Backend b, JsonObject store) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "use_name", "thumb", "stars", "type_id"}) {
            if (store.has(key)) row.add(key, store.get(key));
        }
        row.addProperty("top_type_id", kind(store));
        row.addProperty("month_sales", store.has("month_sales") ? store.get("month_sales").getAsString() : "0");
        JsonObject type = kind(store).equals("1") ? b.byId("store_types", store.get("type_id").getAsString()) : null;
        row.addProperty("type_name", type != null ? type.get("name").getAsString() : store.has("type_name") ? store.get("type_name").getAsString() : "");
        return row;
    }

    /** A goods as a list row shows it, with its store. */
    static JsonObject goodsRow(JsonObject goods, JsonObject store) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "store_id", "use_name", "use_price", "image"}) row.add(key, goods.get(key));
        row.add("name", goods.get("use_name"));
        row.add("price", goods.get("use_price"));
        row.addProperty("monthly_sales", goods.has("month_sales") ? goods.get("month_sales").getAsString() : "0");
        JsonObject shop = new JsonObject();
        for (String key : new String[]{"id", "name", "use_name", "thumb", "stars"}) {
            if (store.has(key)) shop.add(key, store.get(key));
        }
        shop.addProperty("top_type_id", kind(store));
        row.add("store", shop);
        return row;
    }

    /** The store's reviews, oldest first. */
    private static List<JsonObject> comments(Backend b, JsonObject store) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : b.list("store_comments")) {
            if (e.getAsJsonObject().get("store_id").equals(store.get("id"))) comments.add(e.getAsJsonObject());
        }
        return comments;
    }

    private static JsonObject store(Backend b, Request r) throws Backend.Refused {
        JsonObject store = b.byId("stores", r.required("store_id", "缺少店铺"));
        if (store == null) throw new Backend.Refused(1, "店铺不存在");
        return store;
    }

    /** The id of the user sent, or "" for none. */
    private static String uid(Request r) {
        JsonObject user = r.user();
        return user == null ? "" : user.get("id").getAsString();
    }

    /** The id of the user's like of the store itself, or 0. */
    private static int likeId(Backend b, String uid, String storeId) {
        for (JsonElement e : b.list("store_likes")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("uid").getAsString().equals(uid) && l.get("store_id").getAsString().equals(storeId)
                    && l.get("product_id").getAsString().isEmpty()) return l.get("id").getAsInt();
        }
        return 0;
    }

    private static int count(List<JsonObject> rows, String productId, String attrId) {
        for (JsonObject row : rows) {
            if (row.get("product_id").getAsString().equals(productId) && row.get("product_attr_id").getAsString().equals(attrId)) {
                return row.get("cart_num").getAsInt();
            }
        }
        return 0;
    }

    private static boolean received(Backend b, String uid, String couponId) {
        for (JsonElement e : PersonalServices.personal(b, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals(uid) && c.has("coupon_id") && c.get("coupon_id").getAsString().equals(couponId)) return true;
        }
        return false;
    }
}
