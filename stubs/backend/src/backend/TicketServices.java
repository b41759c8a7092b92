/*
 * Part of the backend stand-in: tickets (shows, sights, exhibitions), under "tickets" in the
 * state: the ticket types and the tickets, each with its sessions and their price levels; areas are
 * the trips' destinations. An order of tickets goes into "orders" unpaid, with the total worked out
 * here from the level's price, and answers what the chosen payment SDK needs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TicketServices {

    static void register(Backend b) {
        b.service("App.Ticket.Home", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("ticket_type", tickets(b, "types"));
            info.put("area", TripServices.trips(b, "areas"));
            return List.of(info);
        });

        b.service("App.Ticket.Search", r -> {
            String type = r.param("ticket_type", ""), area = r.param("area_id", "");
            String day = r.param("day", ""), keywords = r.param("keywords", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonElement e : tickets(b, "list")) {
                JsonObject ticket = e.getAsJsonObject();
                if (!type.isEmpty() && !ticket.get("ticket_type").getAsString().equals(type)) continue;
                if (!area.isEmpty() && !ticket.get("city_id").getAsString().equals(area)) continue;
                if (!keywords.isEmpty() && !ticket.get("name").getAsString().contains(keywords)
                        && !ticket.get("address").getAsString().contains(keywords)) continue;
                BigDecimal lowest = null;
                for (JsonElement s : ticket.getAsJsonArray("sessions")) {
                    if (!day.isEmpty() && !s.getAsJsonObject().get("day").getAsString().equals(day)) continue;
                    for (JsonElement l : s.getAsJsonObject().getAsJsonArray("levels")) {
                        BigDecimal price = l.getAsJsonObject().get("value").getAsBigDecimal();
                        if (lowest == null || price.compareTo(lowest) < 0) lowest = price;
                    }
                }
                if (lowest == null) continue;
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("id", ticket.get("id").getAsString());
                one.put("name", ticket.get("name").getAsString());
                one.put("image", ticket.get("image").getAsString());
                one.put("city_name", areaName(b, ticket));
                one.put("address", ticket.get("address").getAsString());
                one.put("currency", ticket.get("currency").getAsString());
                one.put("price", lowest.toPlainString());
                found.add(one);
            }
            return r.page(found, com.eb.baselibrary.http.NetWorkLink.page_limit);
        });

        b.service("App.Ticket.GetTicketDetail", r -> {
            JsonObject ticket = ticket(b, r.param("id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", ticket.get("id").getAsString());
            info.put("name", ticket.get("name").getAsString());
            info.put("image", ticket.get("image").getAsString());
            info.put("city_name", areaName(b, ticket));
            info.put("address", ticket.get("address").getAsString());
            info.put("tags", ticket.get("tags"));
            List<Map<String, Object>> prices = new ArrayList<>();
            for (JsonElement s : ticket.getAsJsonArray("sessions")) {
                JsonObject session = s.getAsJsonObject();
                List<Map<String, Object>> levels = new ArrayList<>();
                for (JsonElement l : session.getAsJsonArray("levels")) {
                    JsonObject level = l.getAsJsonObject();
                    levels.add(Map.of("id", level.get("id").getAsString(), "name", level.get("name").getAsString(),
                            "currency", ticket.get("currency").getAsString(), "value", level.get("value").getAsString()));
                }
                prices.add(Map.of("session", Map.of("id", session.get("id").getAsString(), "name", session.get("name").getAsString(),
                        "value", session.get("value").getAsString()), "level", levels));
            }
            info.put("prices", prices);
            return info;
        });

        b.service("App.Ticket.Order", r -> {
            JsonObject user = r.requireUser();
            JsonObject ticket = ticket(b, r.param("id"));
            JsonObject session = null, level = null;
            for (JsonElement s : ticket.getAsJsonArray("sessions")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(r.param("session_id"))) session = s.getAsJsonObject();
            }
            if (session == null) throw new Backend.Refused(1, "请选择场次");
            for (JsonElement l : session.getAsJsonArray("levels")) {
                if (l.getAsJsonObject().get("id").getAsString().equals(r.param("level_id"))) level = l.getAsJsonObject();
            }
            if (level == null) throw new Backend.Refused(1, "请选择票档");
            int number = r.intParam("number", 0);
            if (number < 1) throw new Backend.Refused(1, "请选择购票数量");
            String contacts = r.required("contacts", "请选择联系人");
            String phone = r.required("phone", "请选择联系人");
            if (!ownAddress(b, user, r.param("address_id"))) throw new Backend.Refused(1, "请选择联系人");
            int payType = r.intParam("pay_type", 0);
            if (payType != 1 && payType != 2) throw new Backend.Refused(1, "请选择支付方式");

            String total = level.get("value").getAsBigDecimal().multiply(BigDecimal.valueOf(number)).setScale(2).toPlainString();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject order = new JsonObject();
            synchronized (b) {
                String id = String.valueOf(b.nextId("orders"));
                order.addProperty("id", id);
                order.addProperty("order_id", id);
                order.addProperty("order_no", "T" + now.replaceAll("\\D", "") + id);
            }
            order.addProperty("uid", user.get("id").getAsString());
            order.addProperty("status", 0);
            order.addProperty("total_num", String.valueOf(number));
            order.addProperty("total_price", total);
            order.addProperty("add_time", now);
            order.addProperty("contacts", contacts);
            order.addProperty("phone", phone);
            order.addProperty("pay_type", payType);
            JsonObject header = new JsonObject();
            header.addProperty("logo", ticket.get("image").getAsString());
            header.addProperty("name", ticket.get("name").getAsString());
            header.addProperty("status", "0");
            header.addProperty("status_txt", "待支付");
            header.addProperty("status_text", "待支付");
            order.add("header", header);
            JsonObject product = new JsonObject();
            product.addProperty("id", ticket.get("id").getAsString());
            product.addProperty("image", ticket.get("image").getAsString());
            product.addProperty("name", ticket.get("name").getAsString());
            product.addProperty("use_name", ticket.get("name").getAsString());
            product.addProperty("price", level.get("value").getAsString());
            product.addProperty("use_price", level.get("value").getAsString());
            JsonArray products = new JsonArray();
            products.add(product);
            order.add("product", products);
            JsonObject about = new JsonObject();
            about.addProperty("session_name", session.get("name").getAsString());
            about.addProperty("level_name", level.get("name").getAsString());
            about.addProperty("area_name", areaName(b, ticket));
            about.addProperty("address", ticket.get("address").getAsString());
            about.addProperty("product_lat", ticket.get("lat").getAsString());
            about.addProperty("product_lng", ticket.get("lng").getAsString());
            order.add("ticket", about);
            synchronized (b) {
                b.list("orders").add(order);
            }

            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("order_id", order.get("order_id").getAsString());
            pay.put("money", total);
            String no = order.get("order_no").getAsString();
            if (payType == 1) {
                // The Alipay SDK expects an order string that the server has signed with the
                // merchant key, carrying fields such as app_id and biz_content. This one only
                // joins the order number, the total and the ticket name, with no signature, so the
                // real Alipay service would not accept it.
                pay.put("ali", Map.of("orderinfo", "out_trade_no=" + no + "&total_amount=" + total + "&subject=" + ticket.get("name").getAsString()));
            } else {
                Map<String, String> wx = new LinkedHashMap<>();
                // A real backend gets the prepayid from WeChat Pay's order API and signs these
                // fields with the merchant key. Here appid and partnerid are fixed, prepayid is
                // built from the order number, and sign is just the hex of Java's hashCode of the
                // order number plus the total, so WeChat Pay would refuse the payment.
                wx.put("appid", "wx_mika");
                wx.put("partnerid", "mika");
                wx.put("prepayid", "prepay_" + no);
                wx.put("noncestr", Long.toHexString(System.nanoTime()));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("package", "Sign=WXPay");
                wx.put("sign", Integer.toHexString((no + total).hashCode()));
                pay.put("wx", wx);
            }
            return List.of(pay);
        });
    }

    private static JsonArray tickets(Backend b, String key) {
        JsonObject tickets = b.state.getAsJsonObject("tickets");
        if (!tickets.has(key)) tickets.add(key, new JsonArray());
        return tickets.getAsJsonArray(key);
    }

    private static JsonObject ticket(Backend b, String id) throws Backend.Refused {
        for (JsonElement e : tickets(b, "list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Refused(1, "门票不存在");
    }

    private static String areaName(Backend b, JsonObject ticket) {
        for (JsonElement e : TripServices.trips(b, "areas")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(ticket.get("city_id").getAsString())) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** Is the address one of the user's saved addresses? */
    private static boolean ownAddress(Backend b, JsonObject user, String id) {
        for (JsonElement e : PersonalServices.personal(b, "addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (address.get("id").getAsString().equals(id) && address.get("uid").getAsString().equals(user.get("id").getAsString())) return true;
        }
        return false;
    }
}
