/*
 * Part of the backend stand-in: stores. Likes (collects) are kept per user in "store_likes": a
 * like of a store, or of one of its products when product_id is given.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StoreServices {

    static void register(Backend b) {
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
}
