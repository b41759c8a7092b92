/*
 * Part of the backend stand-in: the user's saved addresses (under "personal" → "addresses"),
 * checked as the app's address page checks them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AddressServices {

    static void register(Backend b) {
        b.service("App.Address.List", r -> mine(b, r.requireUser()));

        b.service("App.Address.Add", r -> {
            JsonObject user = r.requireUser();
            synchronized (b) {
                JsonArray all = PersonalServices.personal(b, "addresses");
                int id = 0;
                for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                JsonObject address = new JsonObject();
                address.addProperty("id", String.valueOf(id + 1));
                address.addProperty("uid", user.get("id").getAsString());
                fill(b, user, address, r);
                all.add(address);
                return List.of(address);
            }
        });

        b.service("App.Address.Edit", r -> {
            JsonObject user = r.requireUser();
            synchronized (b) {
                for (JsonObject address : mine(b, user)) {
                    if (address.get("id").getAsString().equals(r.param("id"))) {
                        fill(b, user, address, r);
                        return List.of(address);
                    }
                }
            }
            throw new Backend.Refused(1, "地址不存在");
        });
    }

    private static List<JsonObject> mine(Backend b, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : PersonalServices.personal(b, "addresses")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(user.get("id").getAsString())) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    /** Place, detail, name and a phone of 9 or more characters (spaces aside) are required. */
    private static void fill(Backend b, JsonObject user, JsonObject address, Request r) throws Backend.Refused {
        for (String key : new String[]{"place", "addr", "name"}) {
            if (r.param(key, "").isEmpty()) throw new Backend.Refused(1, "请填写完整地址信息");
        }
        if (r.param("mobile", "").replace(" ", "").length() < 9) throw new Backend.Refused(1, "请输入正确的手机号");
        int isDefault = r.intParam("is_default", 0) == 1 ? 1 : 0;
        if (isDefault == 1) {
            for (JsonObject other : mine(b, user)) other.addProperty("is_default", 0);
        }
        for (String key : new String[]{"place", "addr", "name", "mobile"}) address.addProperty(key, r.param(key));
        address.addProperty("lat", r.doubleParam("lat", 0));
        address.addProperty("lng", r.doubleParam("lng", 0));
        address.addProperty("tag", r.param("tag", ""));
        address.addProperty("is_default", isDefault);
    }
}
