/*
 * Part of the backend stand-in: errands (跑腿). An errand order (帮我买, help type 1) is kept in
 * "orders" with order_type "2": what to buy, where the rider buys it (pick_*) and the user's saved
 * address it is brought to (recip_*). It has no store; its price is the ride, as a store's delivery
 * fee: 15 within 3 km of the two places and 5 more for each further km begun.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LegWorkServices {

    static void register(Backend b) {
        b.service("App.LegWork.Order", r -> {
            JsonObject user = r.requireUser();
            if (r.intParam("help_type", 0) != 1) throw new Backend.Refused(1, "暂不支持该跑腿类型");
            String goods = r.required("goods", "请填写要买的东西");
            String pickAddr = r.required("pick_addr", "请选择购买地址");
            JsonObject to = null;
            for (JsonElement e : PersonalServices.personal(b, "addresses")) {
                JsonObject address = e.getAsJsonObject();
                if (address.get("id").getAsString().equals(r.param("address_id")) && address.get("uid").equals(user.get("id"))) to = address;
            }
            if (to == null) throw new Backend.Refused(1, "请选择收货地址");
            double km = FoodServices.meters(r.doubleParam("pick_lat", 0), r.doubleParam("pick_lng", 0),
                    to.get("lat").getAsDouble(), to.get("lng").getAsDouble()) / 1000;
            String fee = String.format(Locale.US, "%.2f", 15 + 5 * Math.max(0, Math.ceil(km - 3)));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject order = new JsonObject();
            synchronized (b) {
                String id = String.valueOf(b.nextId("orders"));
                order.addProperty("id", id);
                order.addProperty("order_id", id);
                order.addProperty("order_no", "L" + now.replaceAll("\\D", "") + id);
                order.addProperty("uid", user.get("id").getAsString());
                order.addProperty("store_id", "");
                order.addProperty("order_type", "2");
                order.addProperty("help_type", "1");
                order.addProperty("status", 1);
                order.addProperty("status_category", "1");
                order.addProperty("total_num", "1");
                order.addProperty("total_price", fee);
                order.addProperty("add_time", now);
                order.addProperty("desc", goods);
                order.addProperty("pick_name", r.param("pick_name", ""));
                order.addProperty("pick_phone", r.param("pick_phone", ""));
                order.addProperty("pick_addr", pickAddr);
                order.addProperty("recip_name", to.get("name").getAsString());
                order.addProperty("recip_phone", to.get("mobile").getAsString());
                order.addProperty("recip_addr", to.get("place").getAsString() + " " + to.get("addr").getAsString());
                JsonObject header = new JsonObject();
                header.addProperty("logo", "");
                header.addProperty("name", "帮我买：" + goods);
                header.addProperty("status", "1");
                header.addProperty("status_txt", "待接单");
                header.addProperty("status_text", "待接单");
                order.add("header", header);
                order.add("product", new JsonArray());
                b.list("orders").add(order);
            }
            return List.of(order);
        });
    }
}
