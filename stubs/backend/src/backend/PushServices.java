/*
 * Part of the backend stand-in: the app-distribution service the update check asks (its host is
 * mapped to this server). The published release is the state's push.release: a build newer than
 * the version the app sends is offered with its download address, where the release file is
 * served (size bytes; no real build is kept here).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class PushServices {

    static final String INSTALL = "/apiv2/app/install/";

    static void register(Backend b) {
        b.path("/apiv2/app/check", r -> {
            JsonObject release = release(b);
            String installed = r.required("buildVersion", "buildVersion required");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("buildHaveNewVersion", newer(release.get("version").getAsString(), installed));
            data.put("buildVersion", release.get("version").getAsString());
            data.put("buildUpdateDescription", release.get("description").getAsString());
            String path = INSTALL + release.get("file").getAsString();
            int size = release.get("size").getAsInt();
            b.path(path, get -> apk(size));
            data.put("downloadURL", b.origin() + path);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("message", "");
            reply.put("data", data);
            return reply;
        });
    }

    private static JsonObject release(Backend b) {
        return b.state.getAsJsonObject("push").getAsJsonObject("release");
    }

    private static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        return bytes;
    }

    /** Is version a (e.g. "1.2.0") later than b ("1.1")? */
    static boolean newer(String a, String b) {
        String[] x = a.replace("v", "").split("\\.");
        String[] y = b.replace("v", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
