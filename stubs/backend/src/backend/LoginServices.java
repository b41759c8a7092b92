/*
 * Part of the backend stand-in: login. It sends (prints) an SMS code and keeps the code it issued
 * per phone, logs in with that code or with a third-party account whose sign it checks, and binds
 * a phone to the logged-in user. Each login issues a token.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LoginServices {

    /** The key the app signs a third-party login with. */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** A new code for the same phone only after this long. */
    static final long RESEND_MILLIS = 60_000;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        JsonObject login = b.state.getAsJsonObject("login");
        JsonObject codes = login.getAsJsonObject("codes");

        b.service("App.Login.GetLoginType", r -> login.get("types"));

        b.service("App.Login.GetCode", r -> {
            String mobile = r.required("mobile", "请输入手机号");
            String area = r.param("area_code", "");
            synchronized (b) {
                JsonObject sent = codes.getAsJsonObject(mobile);
                if (sent != null && System.currentTimeMillis() - sent.get("time").getAsLong() < RESEND_MILLIS) {
                    throw new Backend.Refused(1, "请勿多次发送");
                }
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                JsonObject issued = new JsonObject();
                issued.addProperty("code", code);
                issued.addProperty("area_code", area);
                issued.addProperty("time", System.currentTimeMillis());
                codes.add(mobile, issued);
                // The code is only printed to standard output here, so no SMS reaches the phone; a
                // login backend's code service sends it to the phone as a text message.
                System.out.println("[SMS] +" + area + " " + mobile + ": 您的验证码为" + code);
            }
            return new Backend.Answer("验证码已发送", null);
        });

        b.service("App.Login.UserLogin", r -> {
            String mobile = r.required("mobile", "请输入手机号");
            String code = r.required("code", "请输入验证码");
            synchronized (b) {
                String area = useCode(codes, mobile, code);
                JsonObject user = find(b, "phone", mobile);
                if (user == null) {
                    user = newUser(b, "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "");
                    user.addProperty("phone", mobile);
                    user.addProperty("area_code", area);
                }
                return userInfo(user, b.issueToken(user.get("id").getAsString()));
            }
        });

        // type 2 WeChat, 8 Google; sign = md5("openid=<openid>&type=<type>&<key>")
        b.service("App.Login.UserLoginByThird", r -> {
            String openid = r.required("openid", "缺少openid");
            String type = r.param("type", "");
            if (!type.equals("2") && !type.equals("8")) throw new Backend.Refused(1, "不支持的登录方式");
            if (!md5("openid=" + openid + "&type=" + type + "&" + SIGN_KEY).equals(r.param("sign"))) {
                throw new Backend.Refused(1, "签名错误");
            }
            synchronized (b) {
                JsonObject user = find(b, "openid_" + type, openid);
                if (user == null) {
                    user = newUser(b, r.param("nickname", "用户"), r.param("avatar", ""));
                    user.addProperty("openid_" + type, openid);
                }
                return userInfo(user, b.issueToken(user.get("id").getAsString()));
            }
        });

        b.service("App.Login.BindPhone", r -> {
            JsonObject user = r.requireUser();
            String mobile = r.required("mobile", "请输入手机号");
            String code = r.required("code", "请输入验证码");
            synchronized (b) {
                JsonObject owner = find(b, "phone", mobile);
                if (owner != null && owner != user) throw new Backend.Refused(1, "该手机号已绑定其他账号");
                user.addProperty("area_code", useCode(codes, mobile, code));
                user.addProperty("phone", mobile);
                return userInfo(user, r.param("token"));
            }
        });
    }

    /** Takes the code issued to the phone (it serves once) and answers its area code. */
    private static String useCode(JsonObject codes, String mobile, String code) throws Backend.Refused {
        JsonObject sent = codes.getAsJsonObject(mobile);
        if (sent == null || !sent.get("code").getAsString().equals(code)) throw new Backend.Refused(1, "验证码错误");
        codes.remove(mobile);
        return sent.get("area_code").getAsString();
    }

    private static JsonObject find(Backend b, String key, String value) {
        for (JsonElement e : b.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(key) && u.get(key).getAsString().equals(value)) return u;
        }
        return null;
    }

    private static JsonObject newUser(Backend b, String name, String portrait) {
        String id = String.valueOf(b.nextId("users"));
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("phone", "");
        user.addProperty("area_code", "");
        user.addProperty("name", name);
        user.addProperty("portrait", portrait);
        user.addProperty("gender", "0");
        user.addProperty("im_id", "im_user_" + id);
        user.addProperty("im_type", 0);
        b.list("users").add(user);
        return user;
    }

    private static List<Map<String, String>> userInfo(JsonObject user, String token) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("id", user.get("id").getAsString());
        info.put("token", token);
        info.put("user_nickname", user.get("name").getAsString());
        info.put("avatar", user.get("portrait").getAsString());
        info.put("sex", user.get("gender").getAsString());
        info.put("mobile", user.get("phone").getAsString());
        info.put("im_id", user.get("im_id").getAsString());
        return List.of(info);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
