/*
 * Part of the backend stand-in: car stores and their cars, under "cars" in the state. A rental is
 * priced from the car's daily rate times the days, plus each added service's price times its count;
 * a trip by car from the car's rate per kilometre times the straight-line distance between the two
 * places, plus the return share of that for a round trip. Both orders go into "orders".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.here.sdk.core.GeoCoordinates;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CarServices {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    static void register(Backend b) {
        b.service("App.Car.Detail", r -> {
            JsonObject store = store(b, r.required("store_id", "缺少店铺"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : cars(b, "list")) {
                if (!e.getAsJsonObject().get("store_id").getAsString().equals(store.get("id").getAsString())) continue;
                JsonObject car = e.getAsJsonObject().deepCopy();
                JsonObject merchant = new JsonObject();
                merchant.addProperty("id", store.get("id").getAsString());
                merchant.addProperty("name", store.get("name").getAsString());
                car.add("merchant", merchant);
                found.add(car);
            }
            return found;
        });

        b.service("App.Car.Search", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonElement e : cars(b, "list")) {
                JsonObject car = e.getAsJsonObject();
                if (!car.has("km_price")) continue;
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("id", car.get("id").getAsInt());
                one.put("name", car.get("name").getAsString());
                one.put("image", car.get("image").getAsString());
                one.put("price", Map.of("currency", "฿", "value", car.get("km_price").getAsString(), "period", "公里"));
                found.add(one);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("return_fee", b.state.getAsJsonObject("cars").get("return_fee").getAsDouble());
            info.put("cars", found);
            return info;
        });

        b.service("App.Car.Compute", r -> rental(b, r, firstProduct(r)));

        b.service("App.Car.Order", r -> {
            JsonObject user = r.requireUser();
            Map<String, Object> price = rental(b, r, r.required("id", "请选择车辆"));
            JsonObject address = ownAddress(b, user, r.param("address_id"));
            if (address == null) throw new Backend.Refused(1, "请选择联系人");
            JsonObject car = car(b, r.param("id"));
            JsonObject order = order(b, car, (String) price.get("paid_total_amount"), car.getAsJsonObject("price").get("value").getAsString());
            order.addProperty("start_time", r.param("start_time"));
            order.addProperty("end_time", r.param("end_time"));
            order.addProperty("days", (Integer) price.get("days"));
            order.add("services", Backend.GSON.toJsonTree(price.get("services")));
            order.addProperty("address_id", address.get("id").getAsString());
            order.addProperty("contacts", address.get("name").getAsString());
            order.addProperty("phone", address.get("mobile").getAsString());
            return OrderServices.place(b, user, order, r.intParam("pay_type", 0));
        });

        b.service("App.Car.TravelCompute", r -> travel(b, r, firstProduct(r)));

        b.service("App.Car.TravelOrder", r -> {
            JsonObject user = r.requireUser();
            Map<String, Object> price = travel(b, r, r.required("id", "请选择车辆"));
            JsonObject car = car(b, r.param("id"));
            JsonObject order = order(b, car, (String) price.get("paid_total_amount"), car.get("km_price").getAsString());
            for (String key : new String[]{"start_time", "end_time", "start_address", "end_address"}) order.addProperty(key, r.param(key));
            order.addProperty("is_return", r.intParam("is_return", 0));
            order.addProperty("distance", (Integer) price.get("distance"));
            return OrderServices.place(b, user, order, r.intParam("pay_type", 0));
        });
    }

    private static JsonArray cars(Backend b, String key) {
        JsonObject cars = b.state.getAsJsonObject("cars");
        if (!cars.has(key)) cars.add(key, new JsonArray());
        return cars.getAsJsonArray(key);
    }

    private static JsonObject store(Backend b, String id) throws Backend.Refused {
        for (JsonElement e : cars(b, "stores")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Refused(1, "店铺不存在");
    }

    private static JsonObject car(Backend b, String id) throws Backend.Refused {
        for (JsonElement e : cars(b, "list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Refused(1, "车辆不存在");
    }

    /** The car of products=[{"id":"1","number":1}]. */
    private static String firstProduct(Request r) throws Backend.Refused {
        JsonArray products = JsonParser.parseString(r.param("products", "[]")).getAsJsonArray();
        if (products.size() == 0) throw new Backend.Refused(1, "请选择车辆");
        return products.get(0).getAsJsonObject().get("id").getAsString();
    }

    private static long time(Request r, String key, String msg) throws Backend.Refused {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.required(key, msg)).getTime();
        } catch (ParseException e) {
            throw new Backend.Refused(1, msg);
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whole days, a started day counted in full, times the daily rate; each service's price times its count. */
    private static Map<String, Object> rental(Backend b, Request r, String carId) throws Backend.Refused {
        JsonObject car = car(b, carId);
        long start = time(r, "start_time", "请选择取车时间"), end = time(r, "end_time", "请选择还车时间");
        if (end <= start) throw new Backend.Refused(1, "还车时间须晚于取车时间");
        int days = (int) ((end - start + DAY - 1) / DAY);
        BigDecimal daily = car.getAsJsonObject("price").get("value").getAsBigDecimal();
        BigDecimal productTotal = daily.multiply(BigDecimal.valueOf(days));
        BigDecimal serviceTotal = BigDecimal.ZERO;
        List<Map<String, Object>> services = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.param("services", "[]")).getAsJsonArray()) {
            String id = e.getAsJsonObject().get("id").getAsString();
            int number = e.getAsJsonObject().get("number").getAsInt();
            JsonObject service = null;
            for (JsonElement s : car.getAsJsonArray("added_service")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(id)) service = s.getAsJsonObject();
            }
            if (service == null) throw new Backend.Refused(1, "增值服务不存在");
            if (number < 1) throw new Backend.Refused(1, "请选择增值服务数量");
            BigDecimal total = service.getAsJsonObject("price").get("value").getAsBigDecimal().multiply(BigDecimal.valueOf(number));
            serviceTotal = serviceTotal.add(total);
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("id", id);
            one.put("name", service.get("name").getAsString());
            one.put("number", number);
            one.put("total_price", money(total));
            services.add(one);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("products", List.of(Map.of("id", carId, "name", car.get("name").getAsString(), "price", money(daily), "number", 1)));
        info.put("services", services);
        info.put("days", days);
        info.put("product_total_amount", money(productTotal));
        info.put("service_total_amount", money(serviceTotal));
        info.put("paid_total_amount", money(productTotal.add(serviceTotal)));
        return info;
    }

    /** The rate per kilometre times the distance; a round trip adds the return share of that. */
    private static Map<String, Object> travel(Backend b, Request r, String carId) throws Backend.Refused {
        JsonObject car = car(b, carId);
        if (!car.has("km_price")) throw new Backend.Refused(1, "该车辆不提供出行服务");
        r.required("start_address", "请选择出发地");
        r.required("end_address", "请选择目的地");
        long start = time(r, "start_time", "请选择出行时间");
        boolean isReturn = r.intParam("is_return", 0) == 1;
        if (isReturn && time(r, "end_time", "请选择返程时间") <= start) throw new Backend.Refused(1, "返程时间须晚于出行时间");
        double metres = new GeoCoordinates(r.doubleParam("start_lat", 0), r.doubleParam("start_lng", 0))
                .distanceTo(new GeoCoordinates(r.doubleParam("end_lat", 0), r.doubleParam("end_lng", 0)));
        BigDecimal rate = car.get("km_price").getAsBigDecimal();
        BigDecimal productTotal = rate.multiply(BigDecimal.valueOf(metres / 1000)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal returnTotal = isReturn
                ? productTotal.multiply(b.state.getAsJsonObject("cars").get("return_fee").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP)
                : BigDecimal.ZERO;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("products", List.of(Map.of("id", carId, "name", car.get("name").getAsString(), "price", money(rate), "number", 1)));
        info.put("distance", (int) Math.round(metres));
        info.put("product_total_amount", money(productTotal));
        info.put("return_total_amount", money(returnTotal));
        info.put("coupon_total_amount", money(BigDecimal.ZERO));
        info.put("paid_total_amount", money(productTotal.add(returnTotal)));
        return info;
    }

    /** An order of one car from its store, in the shape of the seed's orders. */
    private static JsonObject order(Backend b, JsonObject car, String total, String unitPrice) throws Backend.Refused {
        JsonObject store = store(b, car.get("store_id").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("store_id", store.get("id").getAsString());
        order.addProperty("total_num", "1");
        order.addProperty("total_price", total);
        order.addProperty("desc", "");
        order.addProperty("is_evaluate", false);
        JsonObject header = new JsonObject();
        header.addProperty("logo", store.get("logo").getAsString());
        header.addProperty("name", store.get("name").getAsString());
        order.add("header", header);
        JsonObject product = new JsonObject();
        product.addProperty("id", car.get("id").getAsString());
        product.addProperty("image", car.get("image").getAsString());
        product.addProperty("name", car.get("name").getAsString());
        product.addProperty("use_name", car.get("name").getAsString());
        product.addProperty("price", unitPrice);
        product.addProperty("use_price", unitPrice);
        JsonArray products = new JsonArray();
        products.add(product);
        order.add("product", products);
        return order;
    }

    /** One of the user's saved addresses, or null. */
    private static JsonObject ownAddress(Backend b, JsonObject user, String id) {
        for (JsonElement e : PersonalServices.personal(b, "addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (address.get("id").getAsString().equals(id) && address.get("uid").getAsString().equals(user.get("id").getAsString())) return address;
        }
        return null;
    }
}
