/*
 * Part of the backend stand-in: the food home. The weather comes from "food"."weather"; the home
 * page from the food banner, the goods marked recommend, "store_types" and "stores", the stores
 * nearest to the position the app sends first. The local picks of a kind (1 特色, 2 本地, 3 必点) are
 * the goods whose "local" is that kind, with their stores.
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

class FoodServices {

    static void register(Backend b) {
        b.service("App.Food.Weather", r -> List.of(b.state.getAsJsonObject("food").getAsJsonObject("weather")));
        b.service("App.Food.Home", r -> {
            JsonObject food = b.state.getAsJsonObject("food");
            List<Map<String, String>> banner = new ArrayList<>();
            for (JsonElement image : food.getAsJsonArray("banner")) banner.add(Map.of("image", image.getAsString()));
            List<Map<String, String>> top = new ArrayList<>();
            for (JsonElement e : b.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (goods.get("recommend").getAsBoolean()) {
                    top.add(Map.of("id", goods.get("id").getAsString(), "image", goods.get("image").getAsString(), "name", goods.get("use_name").getAsString()));
                }
            }
            double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
            boolean located = lat != 0 || lng != 0;
            List<JsonObject> stores = new ArrayList<>();
            for (JsonElement e : b.list("stores")) {
                // find-store places and supermarkets carry their top_type_id; the food stores don't
                if (!e.getAsJsonObject().has("top_type_id")) stores.add(row(b, e.getAsJsonObject(), lat, lng, located));
            }
            if (located) stores.sort(Comparator.comparingDouble(s -> s.get("meters").getAsDouble()));
            stores.forEach(s -> s.remove("meters"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("banner", banner);
            info.put("top_product", top);
            info.put("store_type", b.list("store_types"));
            info.put("distance_store", stores);
            return List.of(info);
        });
        b.service("App.Food.LocalRecommend", r -> {
            String type = r.required("type", "缺少类型");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : b.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.has("local") && g.get("local").getAsString().equals(type)) {
                    goods.add(StoreServices.goodsRow(g, b.byId("stores", g.get("store_id").getAsString())));
                }
            }
            return List.of(goods);
        });
    }

    /** A store as the home's list shows it, with its distance from the position when there is one. */
    private static JsonObject row(Backend b, JsonObject store, double lat, double lng, boolean located) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "th_name", "use_name", "thumb", "stars", "type_id", "open_reserve", "store_shipping_type",
                "store_attr_type", "default_positive_comments", "recommend", "operating_state", "open_time", "open_date", "time"}) {
            row.add(key, store.get(key));
        }
        row.addProperty("monthly_sales", store.get("month_sales").getAsString());
        JsonObject type = b.byId("store_types", store.get("type_id").getAsString());
        row.addProperty("type_name", type == null ? "" : type.get("name").getAsString());
        row.addProperty("lat", store.get("lat").getAsString());
        row.addProperty("lng", store.get("lng").getAsString());
        double meters = located ? meters(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble()) : 0;
        row.addProperty("meters", meters);
        row.addProperty("distance", !located ? "" : meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000));
        JsonArray products = new JsonArray();
        for (JsonElement e : b.list("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.get("store_id").equals(store.get("id")) && goods.get("recommend").getAsBoolean()) {
                JsonObject p = new JsonObject();
                for (String key : new String[]{"id", "use_name", "use_price", "image", "evaluate", "month_sales", "repertory", "starts_rate"}) {
                    p.add(key, goods.get(key));
                }
                products.add(p);
            }
        }
        row.add("product_list", products);
        return row;
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
