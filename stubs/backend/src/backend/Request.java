/*
 * Part of the backend stand-in: one request's parameters (query, form, multipart or JSON body
 * alike), its uploaded files and the user its token belongs to.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /** An uploaded file. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final Backend backend;
    public final String method;
    public final String path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();

    private Request(Backend backend, String method, String path) {
        this.backend = backend;
        this.method = method;
        this.path = path;
    }

    static Request parse(Backend backend, HttpExchange exchange) throws IOException {
        Request r = new Request(backend, exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.addForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            r.addForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                r.add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            r.addMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void add(String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) continue;
            if (fileName != null) {
                uploads.add(new Upload(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                add(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The first value of a parameter, or null. */
    public String param(String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String key, String def) {
        String v = param(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String key, int def) {
        String v = param(key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double doubleParam(String key, double def) {
        String v = param(key);
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public List<String> all(String key) {
        return params.getOrDefault(key, new ArrayList<>());
    }

    /** A parameter that must be there, else the request is refused with the message. */
    public String required(String key, String msg) throws Backend.Refused {
        String v = param(key);
        if (v == null || v.trim().isEmpty()) throw new Backend.Refused(1, msg);
        return v;
    }

    /** The user of the token sent (parameter or Authorization header), or null. */
    public JsonObject user() {
        String token = param("token");
        if (token == null) token = headers.get("authorization");
        return backend.userOf(token);
    }

    /** The logged-in user; a missing, unknown or expired token answers code 700. */
    public JsonObject requireUser() throws Backend.Refused {
        JsonObject user = user();
        if (user == null) throw new Backend.Refused(Backend.TOKEN_EXPIRED, "登录已过期，请重新登录");
        return user;
    }

    /** Page p (from 1) of a list, page_limit long. */
    public <T> List<T> page(List<T> all, int limit) {
        int p = Math.max(1, intParam("p", 1));
        int from = Math.min(all.size(), (p - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }
}
