/*
 * Stand-in for the app's backend API (the real server can't be had here): a small HTTP server on
 * loopback with one endpoint dispatched on the parameter "s", as the app calls it, plus the
 * outside endpoints the app names (translation, the update check). State lives in memory, loaded
 * from seed.json; each service computes its answer from that state and the request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Backend {

    /** A service: the request in, the reply's data.info out. */
    public interface Service {
        Object handle(Request request) throws Refused;
    }

    /** A refused request: data.code and data.msg of the reply. */
    public static class Refused extends Exception {
        public final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A service's answer that also says something in data.msg. */
    public static class Answer {
        final String msg;
        final Object info;

        public Answer(String msg, Object info) {
            this.msg = msg;
            this.info = info;
        }
    }

    public static final int TOKEN_EXPIRED = 700;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Each area registers its services here. */
    private static final List<Consumer<Backend>> AREAS = List.of(
            UserServices::register,
            LoginServices::register,
            IndexServices::register,
            FileServices::register,
            OrderServices::register,
            LegWorkServices::register,
            TranslateServices::register,
            PushServices::register,
            StoreServices::register,
            CartServices::register,
            GoodsServices::register,
            FoodServices::register,
            PersonalServices::register,
            AddressServices::register,
            CarServices::register,
            TripServices::register,
            TicketServices::register,
            FindStoreServices::register,
            SupermarketServices::register);

    private final HttpServer server;
    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Map<String, Service> paths = new ConcurrentHashMap<>();
    /** The state: seed.json's top-level arrays and objects, changed by the services. */
    public final JsonObject state;
    /** Every request the server answered, for a look at what the app sent. */
    public final List<Request> requests = new ArrayList<>();
    public long tokenTtlMillis = 7L * 24 * 3600 * 1000;

    public Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (Consumer<Backend> area : AREAS) area.accept(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port */
    public String origin() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The base URL the app's NetWorkLink.baseUrl takes. */
    public String baseUrl() {
        return origin() + "/api/";
    }

    /**
     * Points the app at this server: NetWorkLink's base URLs, and the hosts of the absolute URLs
     * the app names (through the RxHttp stand-in's host setting): translation and the update check.
     */
    public void connectApp() {
        com.eb.baselibrary.http.NetWorkLink.baseUrl = baseUrl();
        com.eb.baselibrary.http.NetWorkLink.baseUrl_IMG = baseUrl() + "file/Image/images/";
        com.eb.baselibrary.http.NetWorkLink.baseUrl_APK = baseUrl() + "file/Image/apk/";
        for (String host : new String[]{"www.googleapis.com", "www.pgyer.com"}) {
            rxhttp.wrapper.param.RxHttp.mapHost(host, origin());
        }
    }

    public void service(String name, Service service) {
        services.put(name, service);
    }

    /** A service answered at a path rather than by "s"; its result is the whole reply body. */
    public void path(String path, Service service) {
        paths.put(path, service);
    }

    public JsonArray list(String key) {
        if (!state.has(key)) state.add(key, new JsonArray());
        return state.getAsJsonArray(key);
    }

    /** The element of the list whose "id" is the given one, or null. */
    public JsonObject byId(String key, String id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The next free numeric id of a list. */
    public int nextId(String key) {
        int max = 0;
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().has("id")) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Lets every issued token run out, as if its time had passed. */
    public synchronized void expireTokens() {
        for (JsonElement e : list("sessions")) e.getAsJsonObject().addProperty("expires", 0L);
    }

    /** The user a valid token belongs to, or null. */
    public synchronized JsonObject userOf(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonElement e : list("sessions")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("token").getAsString().equals(token) && s.get("expires").getAsLong() > System.currentTimeMillis()) {
                return byId("users", s.get("uid").getAsString());
            }
        }
        return null;
    }

    /** Issues a token for the user. */
    public synchronized String issueToken(String uid) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("uid", uid);
        s.addProperty("expires", System.currentTimeMillis() + tokenTtlMillis);
        list("sessions").add(s);
        return token;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Object out;
        int status = 200;
        try {
            Request request = Request.parse(this, exchange);
            synchronized (requests) {
                requests.add(request);
            }
            Service byPath = paths.get(exchange.getRequestURI().getPath());
            out = byPath != null ? byPath.handle(request) : envelope(request);
        } catch (Refused r) {
            status = r.code;
            out = r.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e);
        }
        byte[] bytes;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(bytes);
        }
    }

    private Map<String, Object> envelope(Request request) {
        Map<String, Object> data = new HashMap<>();
        String name = request.param("s");
        Service service = name == null ? null : services.get(name);
        try {
            if (service == null) throw new Refused(404, "未知的服务 " + name);
            String token = request.param("token");
            // logging in works whatever old token the app still holds
            if (token != null && !token.isEmpty() && !name.startsWith("App.Login.") && userOf(token) == null) {
                throw new Refused(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            Object info = service.handle(request);
            String msg = "";
            if (info instanceof Answer) {
                msg = ((Answer) info).msg;
                info = ((Answer) info).info;
            }
            data.put("code", 0);
            data.put("msg", msg);
            data.put("info", info);
        } catch (Refused r) {
            data.put("code", r.code);
            data.put("msg", r.getMessage());
            data.put("info", null);
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("ret", 200);
        reply.put("data", data);
        reply.put("msg", "");
        return reply;
    }
}
