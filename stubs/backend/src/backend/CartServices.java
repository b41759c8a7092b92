/*
 * Part of the backend stand-in: the users' carts. Each row of "carts" is one goods (and spec) in
 * one user's cart of one store: {id, uid, store_id, product_id, product_attr_id ("" when the goods
 * has no specs), cart_num}. A row whose count falls to 0 is removed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartServices {

    static void register(Backend b) {
        b.service("App.MerchantStoreCart.UpdataCartNum", r -> {
            JsonObject user = r.requireUser();
            JsonObject goods = b.byId("goods", r.required("product_id", "请选择商品"));
            if (goods == null) throw new Backend.Refused(1, "商品不存在");
            int num;
            try {
                num = Integer.parseInt(r.required("num", "缺少数量").trim());
            } catch (NumberFormatException e) {
                throw new Backend.Refused(1, "数量有误");
            }
            if (num == 0) throw new Backend.Refused(1, "数量有误");
            String attrId = attrId(r.param("product_attr_id"));
            JsonArray attrs = goods.getAsJsonArray("attr");
            if (attrs.size() > 0 && spec(goods, attrId) == null) throw new Backend.Refused(1, "请选择规格");
            if (attrs.size() == 0 && !attrId.isEmpty()) throw new Backend.Refused(1, "该商品没有规格");
            JsonObject store = b.byId("stores", goods.get("store_id").getAsString());
            if (num > 0 && store.get("operating_state").getAsInt() == 0) throw new Backend.Refused(1, "本店休息啦");
            String uid = user.get("id").getAsString();
            synchronized (b) {
                JsonObject row = null;
                for (JsonElement e : b.list("carts")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("uid").getAsString().equals(uid) && c.get("product_id").getAsString().equals(goods.get("id").getAsString())
                            && c.get("product_attr_id").getAsString().equals(attrId)) row = c;
                }
                int now = (row == null ? 0 : row.get("cart_num").getAsInt()) + num;
                if (now < 0) throw new Backend.Refused(1, "购物车中没有该商品");
                int inGoods = 0;
                for (JsonObject c : rows(b, uid, goods.get("store_id").getAsString())) {
                    if (c.get("product_id").getAsString().equals(goods.get("id").getAsString()) && c != row) inGoods += c.get("cart_num").getAsInt();
                }
                if (num > 0 && inGoods + now > goods.get("repertory").getAsInt()) throw new Backend.Refused(1, "库存不足");
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", String.valueOf(b.nextId("carts")));
                    row.addProperty("uid", uid);
                    row.addProperty("store_id", goods.get("store_id").getAsString());
                    row.addProperty("product_id", goods.get("id").getAsString());
                    row.addProperty("product_attr_id", attrId);
                    b.list("carts").add(row);
                }
                row.addProperty("cart_num", now);
                if (now == 0) b.list("carts").remove(row);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", row.get("id").getAsString());
                info.put("cart_num", now);
                return List.of(info);
            }
        });
        b.service("App.MerchantStoreCart.Clear", r -> {
            JsonObject user = r.requireUser();
            String storeId = r.required("store_id", "缺少店铺");
            synchronized (b) {
                for (Iterator<JsonElement> it = b.list("carts").iterator(); it.hasNext(); ) {
                    JsonObject c = it.next().getAsJsonObject();
                    if (c.get("uid").getAsString().equals(user.get("id").getAsString()) && c.get("store_id").getAsString().equals(storeId)) it.remove();
                }
            }
            return new ArrayList<>();
        });
    }

    /** "", "null" and "0" all mean no spec, as the app sends them. */
    static String attrId(String attrId) {
        return attrId == null || attrId.equals("null") || attrId.equals("0") ? "" : attrId;
    }

    /** The goods' spec of that id, or null. */
    static JsonObject spec(JsonObject goods, String attrId) {
        for (JsonElement a : goods.getAsJsonArray("attr")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(attrId)) return a.getAsJsonObject();
        }
        return null;
    }

    /** The rows of a user's cart of a store; no user, none. */
    static List<JsonObject> rows(Backend b, String uid, String storeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("carts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals(uid) && c.get("store_id").getAsString().equals(storeId)) rows.add(c);
        }
        return rows;
    }

    /** The price of one of a row's goods: its spec's price, else the goods' price. */
    static double unitPrice(Backend b, JsonObject row) {
        JsonObject goods = b.byId("goods", row.get("product_id").getAsString());
        JsonObject spec = spec(goods, row.get("product_attr_id").getAsString());
        return Double.parseDouble((spec != null ? spec : goods).get("use_price").getAsString());
    }

    /** The cart as a store's detail carries it: how many items, and their total price. */
    static Map<String, Object> summary(Backend b, String uid, String storeId) {
        int count = 0;
        double price = 0;
        for (JsonObject row : rows(b, uid, storeId)) {
            count += row.get("cart_num").getAsInt();
            price += row.get("cart_num").getAsInt() * unitPrice(b, row);
        }
        Map<String, Object> cart = new LinkedHashMap<>();
        cart.put("count", count);
        cart.put("price", String.format(java.util.Locale.US, "%.2f", price));
        return cart;
    }
}
