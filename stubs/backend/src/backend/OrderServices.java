/*
 * Part of the backend stand-in: the user's orders (kept in the state's "orders" list, newest
 * first by add_time), one order's detail, the payment methods, and the placing of an order: pay
 * type 99 is paid at once, Alipay (1) and WeChat (2) leave it unpaid and answer what their SDK needs.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

        b.service("App.Order.PayList", r -> b.list("pay_list"));
    }

    /**
     * Records the order (header name, product, total_price and the area's own keys already set)
     * for the user and answers order_id with the payment SDK's data.
     */
    static List<Map<String, Object>> place(Backend b, JsonObject user, JsonObject order, int payType) throws Backend.Refused {
        if (b.byId("pay_list", String.valueOf(payType)) == null) throw new Backend.Refused(1, "请选择支付方式");
        boolean paid = payType == 99;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (b) {
            String id = String.valueOf(b.nextId("orders"));
            order.addProperty("id", id);
            order.addProperty("order_id", id);
            order.addProperty("order_no", "C" + now.replaceAll("\\D", "") + id);
            order.addProperty("uid", user.get("id").getAsString());
            order.addProperty("status", paid ? 1 : 0);
            order.addProperty("add_time", now);
            order.addProperty("pay_type", payType);
            JsonObject header = order.getAsJsonObject("header");
            header.addProperty("status", paid ? "1" : "0");
            header.addProperty("status_txt", paid ? "已支付" : "待支付");
            header.addProperty("status_text", paid ? "已支付" : "待支付");
            b.list("orders").add(order);
        }
        String no = order.get("order_no").getAsString(), total = order.get("total_price").getAsString();
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("order_id", order.get("order_id").getAsString());
        pay.put("money", total);
        if (payType == 1) {
            pay.put("ali", Map.of("orderinfo", "out_trade_no=" + no + "&total_amount=" + total + "&subject=" + order.getAsJsonObject("header").get("name").getAsString()));
        } else if (payType == 2) {
            Map<String, String> wx = new LinkedHashMap<>();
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
    }
}
