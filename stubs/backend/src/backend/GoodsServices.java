/*
 * Part of the backend stand-in: a store's cart as the cart page shows it, and ordering it. The cart
 * is confirmed into an order key (kept in "order_confirms" with the choices made: delivery (type 1)
 * or not, address, time, coupon, delivery option, store service); its amounts are computed from the
 * confirmed rows, the distance from the store to the address and the coupon. Creating the order
 * places it with OrderServices (pay type 99 is paid at once, Alipay and WeChat stay unpaid), takes its
 * rows out of the cart and spends the coupon.
 * Delivery fee: 15 within 3 km and 5 more for each further km begun; priority delivery 10 more.
 * Times: slots every 30 minutes within the store's opening hours over three days, from the store's
 * preparation time (its "time") on, and for a delivery also the ride (3 minutes a km begun).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class GoodsServices {

    static void register(Backend b) {
        b.service("App.MerchantStoreCart.GetData", r -> {
            String uid = r.requireUser().get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject row : CartServices.rows(b, uid, store(b, r).get("id").getAsString())) {
                JsonObject goods = b.byId("goods", row.get("product_id").getAsString());
                JsonObject spec = CartServices.spec(goods, row.get("product_attr_id").getAsString());
                JsonObject one = row.deepCopy();
                one.addProperty("cart_num", row.get("cart_num").getAsString());
                one.addProperty("use_price", money(row.get("cart_num").getAsInt() * CartServices.unitPrice(b, row)));
                one.add("use_name", goods.get("use_name"));
                one.addProperty("shipping_type", goods.has("shipping_type") ? goods.get("shipping_type").getAsInt() : 0);
                JsonObject product = new JsonObject();
                for (String key : new String[]{"image", "use_name", "th_name"}) product.add(key, goods.get(key));
                one.add("product", product);
                if (spec != null) {
                    JsonObject attr = spec.deepCopy();
                    attr.add("use_attr_name", spec.get("attr_name"));
                    one.add("attr", attr);
                }
                rows.add(one);
            }
            return List.of(rows);
        });
        // The store's goods that are not in the cart yet and can be added as they are (no specs, in stock).
        b.service("App.MerchantStoreCart.Recommend", r -> {
            String storeId = store(b, r).get("id").getAsString();
            List<String> inCart = Arrays.asList(r.param("product_ids", "").split(","));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : b.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (!goods.get("store_id").getAsString().equals(storeId) || inCart.contains(goods.get("id").getAsString())
                        || goods.getAsJsonArray("attr").size() > 0 || goods.get("repertory").getAsInt() == 0) continue;
                Map<String, Object> one = new LinkedHashMap<>();
                for (String key : new String[]{"id", "image", "use_name", "use_price"}) one.put(key, goods.get(key).getAsString());
                one.put("cart_num", 0);
                one.put("repertory", goods.get("repertory").getAsInt());
                list.add(one);
            }
            return List.of(list);
        });
        b.service("App.MerchantStore.ServeList", r -> List.of(serves(b, store(b, r).get("id").getAsString())));
        // usetype 2: the user's unused coupons that cannot be used for this store and price; else those that can.
        b.service("App.Coupon.GetList", r -> {
            List<JsonObject> usable = PersonalServices.coupons(b, r, true);
            if (!"2".equals(r.param("usetype"))) return List.of(usable);
            List<JsonObject> others = PersonalServices.coupons(b, r, false);
            others.removeAll(usable);
            return List.of(others);
        });
        b.service("App.Order.PresetTime", r -> {
            JsonObject store = store(b, r);
            double km = FoodServices.meters(store.get("lat").getAsDouble(), store.get("lng").getAsDouble(),
                    r.doubleParam("lat", 0), r.doubleParam("lng", 0)) / 1000;
            JsonArray days = slots(store, now() + (prepMinutes(store) + 3 * (long) Math.ceil(km)) * 60);
            if (days.size() == 0) throw new Backend.Refused(1, "暂无合适时间");
            JsonObject day = days.get(0).getAsJsonObject();
            JsonObject first = day.getAsJsonArray("list").get(0).getAsJsonObject();
            return List.of(Map.of("time", day.get("name").getAsString() + " " + first.get("time").getAsString(),
                    "org_time", first.get("servetime").getAsString()));
        });
        // From the time asked for (seconds) on, or from the store's preparation time when none.
        b.service("App.Order.TakeOutTimes", r -> {
            JsonObject store = store(b, r);
            long from = now() + prepMinutes(store) * 60;
            try {
                from = Math.max(from, Long.parseLong(r.param("scheduled_time", "")));
            } catch (NumberFormatException e) {
                // no time asked for
            }
            return slots(store, from);
        });
        b.service("App.Order.PickUpTimes", r -> {
            JsonObject store = store(b, r);
            return slots(store, now() + prepMinutes(store) * 60);
        });

        b.service("App.Order.Confirm", r -> {
            String uid = r.requireUser().get("id").getAsString();
            JsonObject store = store(b, r);
            String storeId = store.get("id").getAsString();
            if (store.get("operating_state").getAsInt() == 0) throw new Backend.Refused(1, "本店休息啦");
            JsonObject confirm = new JsonObject();
            JsonArray rows = new JsonArray();
            double product = 0;
            synchronized (b) {
                for (JsonElement id : JsonParser.parseString(r.param("ids", "[]")).getAsJsonArray()) {
                    for (JsonObject row : CartServices.rows(b, uid, storeId)) {
                        if (!row.get("id").getAsString().equals(id.getAsString())) continue;
                        JsonObject one = row.deepCopy();
                        one.addProperty("unit_price", CartServices.unitPrice(b, row));
                        product += row.get("cart_num").getAsInt() * CartServices.unitPrice(b, row);
                        rows.add(one);
                    }
                }
            }
            if (rows.size() == 0) throw new Backend.Refused(1, "购物车是空的");
            int type = r.intParam("type", 1);
            if (type == 1 || type == 3) {
                for (JsonElement e : PersonalServices.personal(b, "addresses")) {
                    JsonObject address = e.getAsJsonObject();
                    if (address.get("uid").getAsString().equals(uid) && address.get("id").getAsString().equals(opt(r, "address_id"))) {
                        confirm.add("address", address.deepCopy());
                    }
                }
                if (!confirm.has("address")) throw new Backend.Refused(1, "请选择收货地址");
            }
            if (type == 1 && opt(r, "scheduled_time").isEmpty()) throw new Backend.Refused(1, "暂无合适时间");
            if (type == 2 && opt(r, "pickup_phone").isEmpty()) throw new Backend.Refused(1, "请填写联系电话");
            if (!opt(r, "serve_ids").isEmpty()) {
                for (JsonObject serve : serves(b, storeId)) {
                    if (serve.get("id").getAsString().equals(opt(r, "serve_ids"))) confirm.add("serve", serve.get("use_name"));
                }
                if (!confirm.has("serve")) throw new Backend.Refused(1, "该服务不存在");
            }
            if (!opt(r, "coupon_id").isEmpty()) confirm.addProperty("coupon_price", coupon(b, uid, opt(r, "coupon_id"), storeId, product).get("price").getAsString());
            for (String key : new String[]{"scheduled_time", "coupon_id", "pickup_date", "pickup_phone", "reserve_time", "reserve_number",
                    "pickup_num", "pickup_day", "pickup_time", "pickup_name", "pickup_phone_num", "remark"}) {
                confirm.addProperty(key, opt(r, key));
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            confirm.addProperty("order_key", key);
            confirm.addProperty("uid", uid);
            confirm.addProperty("store_id", storeId);
            confirm.addProperty("type", type);
            confirm.addProperty("priority", type == 1 && opt(r, "shipping_server_type").equals("1"));
            confirm.add("rows", rows);
            synchronized (b) {
                b.list("order_confirms").add(confirm);
            }
            return List.of(Map.of("order_key", key));
        });
        b.service("App.Order.Computed", r -> List.of(amounts(b, confirmed(b, r))));
        // An unpaid try of the same order gives way to the new one.
        b.service("App.Order.Create", r -> {
            JsonObject user = r.requireUser();
            JsonObject confirm = confirmed(b, r);
            synchronized (b) {
                JsonObject earlier = confirm.has("order_id") ? b.byId("orders", confirm.get("order_id").getAsString()) : null;
                if (earlier != null && earlier.get("status").getAsInt() != 0) throw new Backend.Refused(1, "订单已支付");
                JsonObject order = earlier != null ? earlier : order(b, confirm);
                List<Map<String, Object>> pay = OrderServices.place(b, user, order, r.intParam("pay_type", 0));
                if (earlier != null) {
                    b.list("orders").remove(earlier);
                } else {
                    for (JsonElement e : confirm.getAsJsonArray("rows")) b.list("carts").remove(b.byId("carts", e.getAsJsonObject().get("id").getAsString()));
                    if (!confirm.get("coupon_id").getAsString().isEmpty()) {
                        coupon(b, user.get("id").getAsString(), confirm.get("coupon_id").getAsString(), confirm.get("store_id").getAsString(), 0).addProperty("used", 1);
                    }
                }
                confirm.addProperty("order_id", order.get("id").getAsString());
                return pay;
            }
        });
    }

    private static JsonObject store(Backend b, Request r) throws Backend.Refused {
        JsonObject store = b.byId("stores", r.required("store_id", "缺少店铺"));
        if (store == null) throw new Backend.Refused(1, "店铺不存在");
        return store;
    }

    /** A parameter the app may send empty or as "null": "" then. */
    private static String opt(Request r, String key) {
        String v = r.param(key, "");
        return v.equals("null") ? "" : v;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static List<JsonObject> serves(Backend b, String storeId) {
        List<JsonObject> serves = new ArrayList<>();
        for (JsonElement e : b.list("store_serves")) {
            if (e.getAsJsonObject().get("store_id").getAsString().equals(storeId)) serves.add(e.getAsJsonObject());
        }
        return serves;
    }

    /** The user's coupon, if it can still be used at this store and price. */
    private static JsonObject coupon(Backend b, String uid, String couponId, String storeId, double price) throws Backend.Refused {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonElement e : PersonalServices.personal(b, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals(uid) && c.get("couponid").getAsString().equals(couponId)
                    && c.get("used").getAsInt() == 0 && PersonalServices.usable(c, now, price, storeId)) return c;
        }
        throw new Backend.Refused(1, "优惠券已无法使用");
    }

    /** The user's confirmed order of the key sent. */
    private static JsonObject confirmed(Backend b, Request r) throws Backend.Refused {
        String uid = r.requireUser().get("id").getAsString();
        synchronized (b) {
            for (JsonElement e : b.list("order_confirms")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("order_key").getAsString().equals(opt(r, "order_key")) && c.get("uid").getAsString().equals(uid)) return c;
            }
        }
        throw new Backend.Refused(1, "订单已失效，请重新下单");
    }

    private static int prepMinutes(JsonObject store) {
        String digits = store.get("time").getAsString().replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The days from today on (three at most) that have slots from the earliest time (seconds) on. */
    static JsonArray slots(JsonObject store, long earliest) {
        String[] hours = store.get("open_time").getAsString().split("-");
        int open = minuteOfDay(hours[0]), close = minuteOfDay(hours[1]);
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int d = 0; d < 3; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            JsonArray list = new JsonArray();
            for (int m = open; m < close; m += 30) {
                long time = day.getTimeInMillis() / 1000 + m * 60L;
                if (time < earliest) continue;
                JsonObject slot = new JsonObject();
                slot.addProperty("time", String.format(Locale.US, "%02d:%02d", m / 60, m % 60));
                slot.addProperty("servetime", time);
                list.add(slot);
            }
            if (list.size() == 0) continue;
            JsonObject one = new JsonObject();
            one.addProperty("name", new String[]{"今天", "明天", "后天"}[d]);
            one.add("list", list);
            days.add(one);
        }
        return days;
    }

    private static int minuteOfDay(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Goods, delivery fee ("免运费" when not delivered), coupon discount and the amount to pay. */
    static Map<String, String> amounts(Backend b, JsonObject confirm) {
        double product = 0;
        for (JsonElement e : confirm.getAsJsonArray("rows")) {
            product += e.getAsJsonObject().get("cart_num").getAsInt() * e.getAsJsonObject().get("unit_price").getAsDouble();
        }
        boolean delivered = confirm.get("type").getAsInt() == 1;
        double km = 0;
        if (delivered) {
            JsonObject store = b.byId("stores", confirm.get("store_id").getAsString());
            JsonObject address = confirm.getAsJsonObject("address");
            km = FoodServices.meters(store.get("lat").getAsDouble(), store.get("lng").getAsDouble(),
                    address.get("lat").getAsDouble(), address.get("lng").getAsDouble()) / 1000;
        }
        double fee = !delivered ? 0 : 15 + 5 * Math.max(0, Math.ceil(km - 3)) + (confirm.get("priority").getAsBoolean() ? 10 : 0);
        double coupon = confirm.has("coupon_price") ? Math.min(product, confirm.get("coupon_price").getAsDouble()) : 0;
        Map<String, String> info = new LinkedHashMap<>();
        info.put("product_price", money(product));
        info.put("take_out_price", delivered ? money(fee) : "免运费");
        info.put("coupon_price", money(coupon));
        info.put("pay_price", money(product + fee - coupon));
        info.put("distance_basic_money", info.get("take_out_price"));
        info.put("distance_more_time_quality", String.valueOf(10 + 2 * (long) Math.ceil(km)));
        return info;
    }

    /**
     * The confirmed order in the shape "orders" keeps, to be placed: the cart must still hold its
     * rows as they were confirmed, and its coupon must still be usable.
     */
    private static JsonObject order(Backend b, JsonObject confirm) throws Backend.Refused {
        String uid = confirm.get("uid").getAsString();
        JsonObject store = b.byId("stores", confirm.get("store_id").getAsString());
        for (JsonElement e : confirm.getAsJsonArray("rows")) {
            JsonObject row = b.byId("carts", e.getAsJsonObject().get("id").getAsString());
            if (row == null || !row.get("cart_num").equals(e.getAsJsonObject().get("cart_num"))) throw new Backend.Refused(1, "购物车已变化，请重新下单");
        }
        Map<String, String> amounts = amounts(b, confirm);
        if (!confirm.get("coupon_id").getAsString().isEmpty()) {
            coupon(b, uid, confirm.get("coupon_id").getAsString(), store.get("id").getAsString(), Double.parseDouble(amounts.get("product_price")));
        }
        JsonObject order = new JsonObject();
        order.addProperty("store_id", store.get("id").getAsString());
        order.addProperty("category", "1");
        order.addProperty("type", confirm.get("type").getAsString());
        order.addProperty("order_type", "1");
        JsonObject header = new JsonObject();
        header.add("logo", store.get("logo"));
        header.add("name", store.get("name"));
        header.addProperty("merchant_status", store.get("operating_state").getAsInt());
        header.addProperty("start_time", store.get("open_time").getAsString().split("-")[0]);
        order.add("header", header);
        int num = 0;
        JsonArray products = new JsonArray();
        for (JsonElement e : confirm.getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject goods = b.byId("goods", row.get("product_id").getAsString());
            JsonObject spec = CartServices.spec(goods, row.get("product_attr_id").getAsString());
            JsonObject p = new JsonObject();
            p.add("id", goods.get("id"));
            p.add("image", goods.get("image"));
            p.add("name", goods.get("use_name"));
            p.add("th_name", goods.get("th_name"));
            p.add("use_name", goods.get("use_name"));
            p.addProperty("price", money(row.get("unit_price").getAsDouble()));
            p.addProperty("use_price", money(row.get("unit_price").getAsDouble()));
            p.add("num", row.get("cart_num"));
            p.addProperty("attr_name", spec == null ? "" : spec.get("attr_name").getAsString());
            products.add(p);
            num += row.get("cart_num").getAsInt();
        }
        order.add("product", products);
        order.addProperty("total_num", String.valueOf(num));
        order.addProperty("total_price", amounts.get("pay_price"));
        order.addProperty("desc", confirm.get("remark").getAsString());
        order.addProperty("is_evaluate", false);
        order.addProperty("cart_id", "");
        amounts.forEach(order::addProperty);
        for (String key : new String[]{"address", "serve", "priority", "scheduled_time", "coupon_id", "pickup_date", "pickup_phone",
                "reserve_time", "reserve_number", "pickup_num", "pickup_day", "pickup_time", "pickup_name", "pickup_phone_num"}) {
            if (confirm.has(key)) order.add(key, confirm.get(key));
        }
        return order;
    }
}
