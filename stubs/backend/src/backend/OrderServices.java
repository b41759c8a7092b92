/*
 * Part of the backend stand-in: the user's orders (kept in the state's "orders" list, newest
 * first by add_time) and one order's detail.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class OrderServices {

    static void register(Backend b) {
        b.service("App.Order.List", r -> {
            JsonObject user = r.requireUser();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : b.list("orders")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(user.get("id").getAsString())) mine.add(e.getAsJsonObject());
            }
            mine.sort(Comparator.comparing((JsonObject o) -> o.get("add_time").getAsString()).reversed());
            return r.page(mine, com.eb.baselibrary.http.NetWorkLink.page_limit);
        });
        b.service("App.Order.Detail", r -> {
            JsonObject user = r.requireUser();
            JsonObject order = b.byId("orders", r.required("order_id", "缺少订单id"));
            if (order == null || !order.get("uid").getAsString().equals(user.get("id").getAsString())) {
                throw new Backend.Refused(1, "订单不存在");
            }
            return List.of(order);
        });
    }
}
