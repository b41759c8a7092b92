/*
 * Part of the backend stand-in: the personal area. The user's profile (in "users"), coupons and
 * help questions (under "personal"), and the user's liked stores (the store likes in
 * "store_likes", named from "stores").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PersonalServices {

    /** A list kept under the "personal" key of the state. */
    static JsonArray personal(Backend b, String key) {
        JsonObject personal = b.state.getAsJsonObject("personal");
        if (!personal.has(key)) personal.add(key, new JsonArray());
        return personal.getAsJsonArray(key);
    }

    static void register(Backend b) {
        // The profile as the app reads it; asking for it also checks the token.
        b.service("App.User.GetToken", r -> List.of(profile(r.requireUser())));
        b.service("App.User.GetBaseInfo", r -> List.of(profile(r.requireUser())));

        b.service("App.User.UpUserInfo", r -> {
            JsonObject user = r.requireUser();
            JsonObject fields = JsonParser.parseString(r.required("fields", "缺少修改内容")).getAsJsonObject();
            Map<String, String> changes = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                String value = e.getValue().getAsString();
                switch (e.getKey()) {
                    case "user_nickname":
                        if (value.trim().isEmpty()) throw new Backend.Refused(1, "昵称不能为空");
                        changes.put("name", value.trim());
                        break;
                    case "avatar":
                        if (value.isEmpty()) throw new Backend.Refused(1, "头像不能为空");
                        changes.put("portrait", value);
                        break;
                    case "sex":
                        if (!List.of("0", "1", "2").contains(value)) throw new Backend.Refused(1, "性别有误");
                        changes.put("gender", value);
                        break;
                    default:
                        throw new Backend.Refused(1, "不能修改 " + e.getKey());
                }
            }
            synchronized (b) {
                changes.forEach(user::addProperty);
            }
            return List.of(profile(user));
        });

        // Coupons the user has not used: "ok" can be used now at this price and store (price 0 and
        // no store: any), "no" cannot.
        b.service("App.Coupon.Num", r -> {
            Map<String, Integer> info = new LinkedHashMap<>();
            List<JsonObject> ok = coupons(b, r, true);
            info.put("ok", ok.size());
            info.put("no", coupons(b, r, false).size() - ok.size());
            return List.of(info);
        });
        // type 2: the unused coupons that cannot be used; else those that can.
        b.service("App.Coupon.List", r -> {
            List<JsonObject> usable = coupons(b, r, true);
            if (!"2".equals(r.param("type"))) return usable;
            List<JsonObject> others = coupons(b, r, false);
            others.removeAll(usable);
            return others;
        });

        b.service("App.Question.List", r -> personal(b, "questions"));

        // info[0]: the stores the user liked, newest first.
        b.service("App.MerchantStoreLike.Index", r -> {
            JsonObject user = r.requireUser();
            List<Map<String, String>> stores = new ArrayList<>();
            for (JsonElement e : b.list("store_likes")) {
                JsonObject like = e.getAsJsonObject();
                if (!like.get("uid").getAsString().equals(user.get("id").getAsString()) || !like.get("product_id").getAsString().isEmpty()) continue;
                JsonObject store = b.byId("stores", like.get("store_id").getAsString());
                Map<String, String> one = new LinkedHashMap<>();
                one.put("id", like.get("id").getAsString());
                one.put("store_id", like.get("store_id").getAsString());
                one.put("name", store == null ? "" : store.get("name").getAsString());
                one.put("logo", store == null || !store.has("logo") ? "" : store.get("logo").getAsString());
                stores.add(0, one);
            }
            return List.of(r.page(stores, com.eb.baselibrary.http.NetWorkLink.page_limit));
        });
    }

    private static Map<String, String> profile(JsonObject user) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("id", user.get("id").getAsString());
        info.put("user_nickname", user.get("name").getAsString());
        info.put("avatar", user.get("portrait").getAsString());
        info.put("sex", user.get("gender").getAsString());
        info.put("mobile", user.get("phone").getAsString());
        info.put("welcome", "欢迎回来");
        return info;
    }

    /** The user's unused coupons, only those usable now when usableOnly. No user: none. */
    static List<JsonObject> coupons(Backend b, Request r, boolean usableOnly) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject user = r.user();
        if (user == null) return found;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        double price = r.doubleParam("price", 0);
        String store = r.param("store_id", "0");
        for (JsonElement e : personal(b, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("uid").getAsString().equals(user.get("id").getAsString()) || c.get("used").getAsInt() == 1) continue;
            if (usable(c, now, price, store) || !usableOnly) found.add(c);
        }
        return found;
    }

    /** Whether an unused coupon can be used now (a date-time text) at this price (0: any) and store ("0": any). */
    static boolean usable(JsonObject c, String now, double price, String store) {
        return c.get("end_time").getAsString().compareTo(now) > 0
                && (price <= 0 || c.get("full").getAsDouble() <= price)
                && (store.equals("0") || c.get("store_id").getAsString().isEmpty() || c.get("store_id").getAsString().equals(store));
    }
}
