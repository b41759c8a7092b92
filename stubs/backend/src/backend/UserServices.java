/*
 * Part of the backend stand-in: users.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class UserServices {

    static void register(Backend b) {
        // Is an IM account customer service (type 1) or a plain user (type 0)?
        b.service("App.User.GetTypeByImId", r -> {
            String imId = r.required("id", "缺少IM账号");
            for (com.google.gson.JsonElement e : b.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (imId.equals(u.get("im_id").getAsString())) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("type", u.get("im_type").getAsInt());
                    info.put("description", u.get("im_type").getAsInt() == 1 ? "客服" : "用户");
                    return info;
                }
            }
            throw new Backend.Refused(1, "IM账号不存在");
        });
    }
}
