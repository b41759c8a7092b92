/*
 * Part of the backend stand-in: supermarkets. The stores are the "stores" whose top_type_id is the
 * home's centre tile they belong to (5 supermarket, 6 fresh food, 7 medicine, 8 home service,
 * 133 Mika's own); their goods are in "goods" and "goods_categories", "hot" marking the hot ones,
 * and the user's cart of a store is the one CartServices keeps.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class SupermarketServices {

    static void register(Backend b) {
        // The stores of one tile, nearest first when the app sends where it is.
        b.service("App.Supermarket.Index", r -> {
            String type = r.required("type_id", "缺少分类");
            double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
            boolean located = lat != 0 || lng != 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (!store.has("top_type_id") || !store.get("top_type_id").getAsString().equals(type)) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "thumb", "use_name", "stars", "type_name", "up_to_send", "time"}) row.add(key, store.get(key));
                double meters = located ? FoodServices.meters(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble()) : 0;
                row.addProperty("meters", meters);
                row.addProperty("distance", !located ? "" : meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000));
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble(s -> s.get("meters").getAsDouble()));
            rows.forEach(s -> s.remove("meters"));
            return List.of(Map.of("distance_store", rows));
        });

        // A store with its banner, hot goods, goods by category and the user's cart.
        b.service("App.Supermarket.StoreDetail", r -> {
            JsonObject store = b.byId("stores", r.required("id", "缺少店铺"));
            if (store == null || !store.has("up_to_send")) throw new Backend.Refused(1, "店铺不存在");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "use_name", "lat", "lng", "address", "phone", "open_date", "open_time", "industry", "banner"}) {
                info.add(key, store.get(key));
            }
            JsonObject user = r.user();
            info.add("cart", Backend.GSON.toJsonTree(CartServices.summary(b, user == null ? "" : user.get("id").getAsString(), store.get("id").getAsString())));
            JsonArray hot = new JsonArray();
            JsonArray categories = new JsonArray();
            for (JsonElement c : b.list("goods_categories")) {
                JsonObject category = c.getAsJsonObject();
                if (!category.get("store_id").equals(store.get("id"))) continue;
                JsonArray goods = new JsonArray();
                for (JsonElement g : b.list("goods")) {
                    JsonObject one = g.getAsJsonObject();
                    if (!one.get("category_id").equals(category.get("id"))) continue;
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "use_name", "image", "use_price"}) row.add(key, one.get(key));
                    goods.add(row);
                    if (one.has("hot") && one.get("hot").getAsBoolean()) hot.add(row);
                }
                JsonObject row = new JsonObject();
                row.add("id", category.get("id"));
                row.add("use_name", category.get("use_name"));
                row.add("goods", goods);
                categories.add(row);
            }
            info.add("hot", hot);
            info.add("categories", categories);
            return List.of(info);
        });
    }
}
