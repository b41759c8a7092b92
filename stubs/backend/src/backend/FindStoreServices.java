/*
 * Part of the backend stand-in: find store (探店). The places are the "stores" of top_type_id 4,
 * each with its review options ("evaluate_options") and reserve list; their goods are in "goods".
 * Under "findstore": the categories, the strategy tabs and their articles, the reviews, the posted
 * photos, and the users' check-ins and recommendations ("marks"). A place's scores and counts are computed from
 * its reviews and marks. Search finds the places with the keyword in a name or their area; the
 * ranking orders them by score, then by their number of reviews.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class FindStoreServices {

    static JsonArray findstore(Backend b, String key) {
        return b.state.getAsJsonObject("findstore").getAsJsonArray(key);
    }

    static void register(Backend b) {
        b.service("App.FindStore.Home", r -> {
            List<Map<String, String>> recommend = new ArrayList<>();
            for (JsonObject store : places(b, null)) {
                if ("1".equals(store.get("recommend").getAsString())) {
                    recommend.add(Map.of("id", store.get("id").getAsString(), "thumb", store.get("thumb").getAsString()));
                }
            }
            List<Map<String, String>> products = new ArrayList<>();
            for (JsonElement e : b.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                JsonObject store = b.byId("stores", goods.get("store_id").getAsString());
                if (goods.has("hot") && goods.get("hot").getAsBoolean() && "4".equals(store.has("top_type_id") ? store.get("top_type_id").getAsString() : "")) {
                    products.add(Map.of("image", goods.get("image").getAsString(), "store_id", goods.get("store_id").getAsString()));
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("store_type", findstore(b, "store_types"));
            info.put("recommend", recommend);
            info.put("product_list", products);
            info.put("strategy", findstore(b, "strategies"));
            return List.of(info);
        });

        b.service("App.FindStore.ArticleList", r -> {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement e : findstore(b, "articles")) {
                if (e.getAsJsonObject().get("strategy_id").getAsString().equals(r.param("id"))) articles.add(e.getAsJsonObject());
            }
            return r.page(articles, com.eb.baselibrary.http.NetWorkLink.page_limit);
        });

        // The places of one category, in the detail's form without its lists.
        b.service("App.FindStore.StoreList", r -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject store : places(b, r.param("type_id", ""))) stores.add(row(b, store));
            return r.page(stores, com.eb.baselibrary.http.NetWorkLink.page_limit);
        });

        b.service("App.FindStore.Search", r -> {
            String keyword = r.required("keyword", "请输入关键词").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject store : places(b, null)) {
                for (String key : new String[]{"use_name", "th_name", "area"}) {
                    if (store.get(key).getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                        stores.add(row(b, store));
                        break;
                    }
                }
            }
            return stores;
        });

        b.service("App.FindStore.Ranking", r -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject store : places(b, null)) stores.add(row(b, store));
            stores.sort(Comparator.comparingDouble((JsonObject s) -> -s.get("score").getAsDouble())
                    .thenComparingInt(s -> -s.get("comment_num").getAsInt()));
            return stores;
        });

        b.service("App.FindStore.Detail", r -> List.of(detail(b, place(b, r), r.user())));

        b.service("App.FindStore.EvaluateOptions", r -> List.of(place(b, r).getAsJsonArray("evaluate_options")));

        // A review: text, one score from 1 to 5 for each of the place's options, and the paths of
        // the images uploaded for it. Answers the place's detail with the review in it.
        b.service("App.FindStore.ReplySave", r -> {
            JsonObject user = r.requireUser();
            JsonObject store = place(b, r);
            String content = r.required("content", "请输入评价内容").trim();
            JsonArray scores = new JsonArray();
            for (int i = 0; i < store.getAsJsonArray("evaluate_options").size(); i++) {
                int score = r.intParam("score" + i, 0);
                if (score < 1 || score > 5) throw new Backend.Refused(1, "请为每一项评分");
                scores.add(score);
            }
            JsonArray pics = new JsonArray();
            for (JsonElement pic : JsonParser.parseString(r.param("related_evaluate_pic", "[]")).getAsJsonArray()) {
                if (pic.isJsonNull() || pic.getAsString().isEmpty()) throw new Backend.Refused(1, "图片上传未完成");
                pics.add(pic.getAsString());
            }
            synchronized (b) {
                JsonObject comment = new JsonObject();
                comment.addProperty("id", nextId(findstore(b, "comments")));
                comment.addProperty("store_id", store.get("id").getAsString());
                comment.addProperty("uid", user.get("id").getAsString());
                comment.addProperty("content", content);
                comment.add("pics", pics);
                comment.add("scores", scores);
                comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                findstore(b, "comments").add(comment);
            }
            return List.of(detail(b, store, user));
        });

        // A photo posted for a place; the newest one becomes the place's picture.
        b.service("App.FindStore.SendPhoto", r -> {
            JsonObject user = r.requireUser();
            JsonObject store = place(b, r);
            JsonObject photo = new JsonObject();
            photo.addProperty("store_id", store.get("id").getAsString());
            photo.addProperty("uid", user.get("id").getAsString());
            photo.addProperty("image", r.required("banner", "请选择图片"));
            photo.addProperty("title", r.param("title", ""));
            photo.addProperty("comment", r.param("comment", ""));
            synchronized (b) {
                findstore(b, "photos").add(photo);
            }
            return List.of(detail(b, store, user));
        });

        mark(b, "App.FindStore.Daka", "daka", "已经打过卡了");
        mark(b, "App.FindStore.Recommend", "recommend", "已经推荐过了");
    }

    /** A check-in or recommendation of a place, once per user; answers the place's detail. */
    private static void mark(Backend b, String service, String type, String again) {
        b.service(service, r -> {
            JsonObject user = r.requireUser();
            JsonObject store = place(b, r);
            synchronized (b) {
                if (marked(b, store, user, type)) throw new Backend.Refused(1, again);
                JsonObject mark = new JsonObject();
                mark.addProperty("store_id", store.get("id").getAsString());
                mark.addProperty("uid", user.get("id").getAsString());
                mark.addProperty("type", type);
                findstore(b, "marks").add(mark);
            }
            return List.of(detail(b, store, user));
        });
    }

    /** The find-store places, of one category when typeId isn't null or empty. */
    private static List<JsonObject> places(Backend b, String typeId) {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : b.list("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (store.has("top_type_id") && store.get("top_type_id").getAsString().equals("4")
                    && (typeId == null || typeId.isEmpty() || store.get("type_id").getAsString().equals(typeId))) places.add(store);
        }
        return places;
    }

    /** A place as a list shows it: its detail without its lists. */
    private static JsonObject row(Backend b, JsonObject store) {
        JsonObject row = detail(b, store, null);
        for (String key : new String[]{"goods", "comments", "reserve"}) row.remove(key);
        return row;
    }

    /** The place the request's id names. */
    private static JsonObject place(Backend b, Request r) throws Backend.Refused {
        JsonObject store = b.byId("stores", r.required("id", "缺少店铺"));
        if (store == null || !store.has("top_type_id") || !store.get("top_type_id").getAsString().equals("4")) {
            throw new Backend.Refused(1, "店铺不存在");
        }
        return store;
    }

    private static boolean marked(Backend b, JsonObject store, JsonObject user, String type) {
        return user != null && count(b, store, type, user.get("id").getAsString()) > 0;
    }

    /** The marks of a type on a place, of one user when uid isn't null. */
    private static int count(Backend b, JsonObject store, String type, String uid) {
        int n = 0;
        for (JsonElement e : findstore(b, "marks")) {
            JsonObject mark = e.getAsJsonObject();
            if (mark.get("store_id").equals(store.get("id")) && mark.get("type").getAsString().equals(type)
                    && (uid == null || mark.get("uid").getAsString().equals(uid))) n++;
        }
        return n;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * A place as its detail page shows it, for the user (who may be null): the averages of its
     * reviews' scores by option and over all, its counts, its goods, reviews (newest first) and
     * reserve list, and the user's like and check-in.
     */
    private static JsonObject detail(Backend b, JsonObject store, JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "use_name", "thumb", "ave", "area", "address", "lat", "lng", "phone", "open_time", "about", "reserve"}) {
            info.add(key, store.get(key));
        }
        for (JsonElement e : findstore(b, "photos")) {
            if (e.getAsJsonObject().get("store_id").equals(store.get("id"))) info.add("thumb", e.getAsJsonObject().get("image"));
        }
        JsonArray options = store.getAsJsonArray("evaluate_options");
        double[] sums = new double[options.size()];
        double total = 0;
        int scored = 0;
        JsonArray comments = new JsonArray();
        for (JsonElement e : findstore(b, "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("store_id").equals(store.get("id"))) continue;
            JsonArray scores = c.getAsJsonArray("scores");
            double mean = 0;
            for (int i = 0; i < scores.size() && i < sums.length; i++) {
                sums[i] += scores.get(i).getAsInt();
                mean += scores.get(i).getAsInt();
                total += scores.get(i).getAsInt();
                scored++;
            }
            JsonObject writer = b.byId("users", c.get("uid").getAsString());
            JsonObject comment = new JsonObject();
            comment.add("id", c.get("id"));
            comment.addProperty("user_nickname", writer == null ? "" : writer.get("name").getAsString());
            comment.addProperty("avatar", writer == null ? "" : writer.get("portrait").getAsString());
            comment.add("content", c.get("content"));
            comment.addProperty("score", oneDecimal(scores.size() == 0 ? 0 : mean / scores.size()));
            comment.add("time", c.get("time"));
            comment.add("pics", c.get("pics"));
            comments.add(comment);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) newestFirst.add(comments.get(i));
        int count = comments.size();
        String[] parts = {"kouwei", "huanjing", "fuwu"};
        for (int i = 0; i < parts.length; i++) {
            info.addProperty(parts[i], i >= options.size() ? ""
                    : options.get(i).getAsJsonObject().get("use_name").getAsString() + " " + oneDecimal(count == 0 ? 0 : sums[i] / count));
        }
        info.addProperty("score", oneDecimal(scored == 0 ? 0 : total / scored));
        info.addProperty("comment_num", count);
        info.add("comments", newestFirst);
        info.addProperty("daka_num", count(b, store, "daka", null));
        info.addProperty("is_daka", marked(b, store, user, "daka") ? 1 : 0);
        info.addProperty("recommend_num", count(b, store, "recommend", null));
        JsonArray goods = new JsonArray();
        for (JsonElement e : b.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("store_id").equals(store.get("id"))) {
                JsonObject one = new JsonObject();
                for (String key : new String[]{"id", "use_name", "image"}) one.add(key, g.get(key));
                goods.add(one);
            }
        }
        info.add("goods", goods);
        int favorited = 0;
        for (JsonElement e : b.list("store_likes")) {
            JsonObject like = e.getAsJsonObject();
            if (user != null && like.get("uid").getAsString().equals(user.get("id").getAsString())
                    && like.get("store_id").equals(store.get("id")) && like.get("product_id").getAsString().isEmpty()) {
                favorited = like.get("id").getAsInt();
            }
        }
        info.addProperty("favorited_id", favorited);
        return info;
    }
}
