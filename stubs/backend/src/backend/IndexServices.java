/*
 * Part of the backend stand-in: the home tab. Its menus and banner come from "home"; its food types
 * are the food store types with a store near the position the app sends. The hot strip is
 * "home"."hot_store" named from its stores, the header's store the first recommended store, and
 * the food / supermarket / service lists the stores of that top type (the food stores have none),
 * nearest first. The live order float: the user's paid orders of a store with a place, oldest
 * first, each with its distance from the store to where it goes and the time a rider needs for it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class IndexServices {

    /** How far a food type's stores may be from the position, in meters. */
    static final double NEAR = 30000;
    /** A rider's speed, in meters a second. */
    static final double RIDER_SPEED = 5;

    static void register(Backend b) {
        b.service("App.Home.Home", r -> {
            JsonObject home = b.state.getAsJsonObject("home");
            double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
            JsonArray foodTypes = new JsonArray();
            for (JsonElement type : b.list("store_types")) {
                for (JsonObject store : stores(b)) {
                    if (topType(store).equals("1") && store.get("type_id").equals(type.getAsJsonObject().get("id"))
                            && (lat == 0 && lng == 0 || FoodServices.meters(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble()) < NEAR)) {
                        foodTypes.add(type);
                        break;
                    }
                }
            }
            List<Map<String, String>> banner = new ArrayList<>();
            for (JsonElement image : home.getAsJsonArray("banner")) banner.add(Map.of("image", image.getAsString()));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("merchant_type", home.get("merchant_type"));
            info.put("eat_merchant_type", foodTypes);
            info.put("home_banner", banner);
            return List.of(info);
        });

        b.service("App.Home.HotStore", r -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonElement e : b.state.getAsJsonObject("home").getAsJsonArray("hot_store")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject store = store(b, item.get("store_id").getAsString());
                item.addProperty("store_name", store == null ? "" : store.get("name").getAsString());
                hot.add(item);
            }
            return hot;
        });

        b.service("App.Home.RecommendStore", r -> {
            for (JsonObject store : stores(b)) {
                if ("1".equals(string(store, "recommend"))) {
                    Map<String, String> card = new LinkedHashMap<>();
                    card.put("image", string(store, store.has("background") ? "background" : "thumb"));
                    card.put("title", store.get("name").getAsString());
                    card.put("button_text", b.state.getAsJsonObject("home").get("recommend_button").getAsString());
                    card.put("store_type", topType(store));
                    card.put("store_id", store.get("id").getAsString());
                    return List.of(card);
                }
            }
            return List.of();
        });

        b.service("App.Home.StoreList", r -> {
            double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
            boolean located = lat != 0 || lng != 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject store : stores(b)) {
                if (!topType(store).equals(r.param("type_id", "1"))) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "name", "use_name", "thumb", "stars", "type_id", "open_reserve", "store_shipping_type",
                        "store_attr_type", "default_positive_comments"}) {
                    if (store.has(key)) row.add(key, store.get(key));
                }
                row.addProperty("top_type_id", topType(store));
                row.addProperty("month_sales", string(store, "month_sales"));
                JsonObject type = topType(store).equals("1") ? b.byId("store_types", store.get("type_id").getAsString()) : null;
                row.addProperty("type_name", type != null ? type.get("name").getAsString() : string(store, "type_name"));
                double meters = located ? FoodServices.meters(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble()) : 0;
                row.addProperty("meters", meters);
                row.addProperty("distance", located ? distanceText(meters) : "");
                rows.add(row);
            }
            if (located) rows.sort(Comparator.comparingDouble(s -> s.get("meters").getAsDouble()));
            rows.forEach(s -> s.remove("meters"));
            return List.of(r.page(rows, com.eb.baselibrary.http.NetWorkLink.page_limit));
        });

        b.service("App.Order.RealtimeOrder", r -> {
            JsonObject user = r.user();
            List<JsonObject> orders = new ArrayList<>();
            if (user == null) return List.of(orders);
            for (JsonElement e : b.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                JsonObject store = order.has("store_id") ? b.byId("stores", order.get("store_id").getAsString()) : null;
                if (order.get("uid").getAsString().equals(user.get("id").getAsString()) && order.get("status").getAsInt() >= 1 && store != null) {
                    orders.add(realtime(b, r, order, store));
                }
            }
            orders.sort(Comparator.comparing((JsonObject o) -> o.get("add_time").getAsString()));
            orders.forEach(o -> o.remove("add_time"));
            return List.of(orders);
        });
    }

    /** The stores with a place. */
    static List<JsonObject> stores(Backend b) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : b.list("stores")) all.add(e.getAsJsonObject());
        return all;
    }

    /** A store with a place or a car store, by id. */
    private static JsonObject store(Backend b, String id) {
        for (JsonObject store : stores(b)) if (store.get("id").getAsString().equals(id)) return store;
        for (JsonElement e : b.state.getAsJsonObject("cars").getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The kind of store: its top_type_id; the food stores have none and are 1. */
    private static String topType(JsonObject store) {
        return store.has("top_type_id") ? store.get("top_type_id").getAsString() : "1";
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String distanceText(double meters) {
        return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /**
     * An order as the float and the rider notification read it: type 6 (a store's order), its
     * status, and the way from the store to the order's address (or to the position sent).
     */
    private static JsonObject realtime(Backend b, Request r, JsonObject order, JsonObject store) {
        double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
        if (order.has("address") && order.get("address").isJsonObject()) {
            lat = order.getAsJsonObject("address").get("lat").getAsDouble();
            lng = order.getAsJsonObject("address").get("lng").getAsDouble();
        }
        double meters = FoodServices.meters(store.get("lat").getAsDouble(), store.get("lng").getAsDouble(), lat, lng);
        int seconds = (int) Math.round(meters / RIDER_SPEED);
        JsonObject way = new JsonObject();
        way.addProperty("distance", (int) Math.round(meters));
        way.addProperty("distance_text", distanceText(meters));
        way.addProperty("duration", seconds);
        way.addProperty("duration_text", Math.max(1, seconds / 60) + "分钟");
        JsonObject header = order.getAsJsonObject("header");
        JsonObject info = new JsonObject();
        info.addProperty("id", order.get("id").getAsString());
        info.addProperty("uid", order.get("uid").getAsString());
        info.addProperty("delivery_uid", "");
        info.addProperty("type", "6");
        info.addProperty("status", order.get("status").getAsInt());
        info.addProperty("status_des", string(header, "status_text"));
        info.addProperty("status_txt", string(header, "status_txt"));
        info.addProperty("shipping_type", "1");
        info.add("localion", way);
        info.add("order_localion", way.deepCopy());
        info.add("weather", b.state.getAsJsonObject("food").getAsJsonObject("weather"));
        info.addProperty("add_time", order.get("add_time").getAsString());
        return info;
    }
}
