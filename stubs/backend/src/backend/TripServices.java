/*
 * Part of the backend stand-in: trips (places to visit), under "trips" in the state: the place
 * types, the destinations (areas), the awards, the places and their reviews. A place's score is
 * the mean of its reviews' stars; its rank is its place among the same city's places of its type,
 * best score first. Likes of a place are store likes of its store with the place as product.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class TripServices {

    static void register(Backend b) {
        b.service("App.Trip.Home", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("dest", trips(b, "areas"));
            List<Map<String, Object>> places = new ArrayList<>();
            for (JsonObject place : r.page(ranked(b, null, null), limit())) places.add(card(b, r, place));
            info.put("product_list", places);
            info.put("store_type", trips(b, "types"));
            return List.of(info);
        });

        b.service("App.Trip.Search", r -> {
            String keywords = r.param("keywords", "");
            String award = r.param("award", "");
            int score = r.intParam("score", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject place : ranked(b, r.param("trip_type", null), r.param("city_id", null))) {
                if (!keywords.isEmpty() && !place.get("use_name").getAsString().contains(keywords)
                        && !place.get("address").getAsString().contains(keywords)) continue;
                if (!award.isEmpty() && !place.getAsJsonArray("awards").contains(new JsonPrimitive(award))) continue;
                if (score > 0 && score(b, place) < score) continue;
                found.add(place);
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (JsonObject place : r.page(found, limit())) page.add(card(b, r, place));
            return List.of(page);
        });

        b.service("App.Trip.RankingList", r -> {
            List<Map<String, Object>> page = new ArrayList<>();
            for (JsonObject place : r.page(ranked(b, r.param("trip_type", null), r.param("city_id", null)), limit())) {
                page.add(card(b, r, place));
            }
            return page;
        });

        b.service("App.Trip.AwardList", r -> trips(b, "awards"));

        b.service("App.Trip.GetTripDetail", r -> {
            JsonObject place = place(b, r.param("id"));
            JsonObject user = r.user();
            List<JsonObject> reviews = reviews(b, place, "");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", place.get("use_name").getAsString());
            info.put("city_name", areaName(b, place));
            info.put("rank", rank(b, place));
            info.put("address", place.get("address").getAsString());
            info.put("distance", distance(r, place));
            info.put("images", place.get("images"));
            info.put("photos", place.get("photos"));
            info.put("product_lat", place.get("lat").getAsString());
            info.put("product_lng", place.get("lng").getAsString());
            info.put("store_id", place.get("store_id").getAsString());
            int favorited = 0;
            List<String> avatars = new ArrayList<>();
            for (JsonElement e : b.list("store_likes")) {
                JsonObject like = e.getAsJsonObject();
                if (!like.get("store_id").getAsString().equals(place.get("store_id").getAsString())
                        || !like.get("product_id").getAsString().equals(place.get("id").getAsString())) continue;
                JsonObject fan = b.byId("users", like.get("uid").getAsString());
                avatars.add(fan == null ? "" : fan.get("portrait").getAsString());
                if (user != null && user.get("id").getAsString().equals(like.get("uid").getAsString())) favorited = like.get("id").getAsInt();
            }
            info.put("favorited_id", favorited);
            info.put("follow", Map.of("avatar", avatars, "quantity", avatars.size()));
            double score = score(b, place);
            int good = 0, cn = 0;
            for (JsonObject review : reviews) {
                if (review.get("overall_star").getAsDouble() >= 4) good++;
                if (review.get("language").getAsString().equals("cn")) cn++;
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("score", one(score));
            report.put("score_text", score >= 4.5 ? "极好" : score >= 4 ? "很好" : score >= 3 ? "不错" : "一般");
            report.put("rank", (reviews.isEmpty() ? 0 : good * 100 / reviews.size()) + "%");
            report.put("total", reviews.size());
            report.put("language", Map.of("en", reviews.size() - cn, "cn", cn));
            info.put("reply_report", report);
            info.put("reply_list", r.page(reviews, limit()));
            List<Map<String, Object>> nearby = new ArrayList<>();
            for (JsonObject other : ranked(b, null, place.get("city_id").getAsString())) {
                if (other == place) continue;
                Map<String, Object> near = new LinkedHashMap<>();
                near.put("id", other.get("id").getAsString());
                near.put("image", other.get("image").getAsString());
                near.put("name", other.get("use_name").getAsString());
                near.put("starts", String.valueOf(reviews(b, other, "").size()));
                near.put("distance", distance(r, other));
                near.put("city_name", areaName(b, other));
                near.put("score", one(score(b, other)));
                nearby.add(near);
            }
            info.put("product_list", nearby);
            return info;
        });

        b.service("App.Trip.ReplyList", r -> r.page(reviews(b, place(b, r.param("product_id")), r.param("keywords", "")), limit()));

        b.service("App.Trip.SendPhoto", r -> {
            JsonObject user = r.requireUser();
            JsonObject place = place(b, r.param("product_id"));
            String banner = r.required("banner", "请选择图片");
            synchronized (b) {
                place.getAsJsonArray("photos").add(banner);
            }
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("avatar", user.get("portrait").getAsString());
            post.put("overall_star", "0");
            post.put("location", areaName(b, place));
            post.put("title", r.param("title", ""));
            post.put("comment", r.param("comment", ""));
            return List.of(post);
        });
    }

    private static String one(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static int limit() {
        return com.eb.baselibrary.http.NetWorkLink.page_limit;
    }

    static JsonArray trips(Backend b, String key) {
        JsonObject trips = b.state.getAsJsonObject("trips");
        if (!trips.has(key)) trips.add(key, new JsonArray());
        return trips.getAsJsonArray(key);
    }

    private static JsonObject place(Backend b, String id) throws Backend.Refused {
        for (JsonElement e : trips(b, "places")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Refused(1, "地点不存在");
    }

    /** The place's reviews, newest first, those that hold the keywords when some are given. */
    private static List<JsonObject> reviews(Backend b, JsonObject place, String keywords) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : trips(b, "reviews")) {
            JsonObject review = e.getAsJsonObject();
            if (!review.get("place_id").getAsString().equals(place.get("id").getAsString())) continue;
            if (!keywords.isEmpty() && !review.get("title").getAsString().contains(keywords)
                    && !review.get("comment").getAsString().contains(keywords)) continue;
            found.add(0, review);
        }
        return found;
    }

    private static double score(Backend b, JsonObject place) {
        List<JsonObject> reviews = reviews(b, place, "");
        double sum = 0;
        for (JsonObject review : reviews) sum += review.get("overall_star").getAsDouble();
        return reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 10) / 10.0;
    }

    /** The places of the type and city (all when null), best score first. */
    private static List<JsonObject> ranked(Backend b, String type, String city) {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : trips(b, "places")) {
            JsonObject place = e.getAsJsonObject();
            if (type != null && !place.get("trip_type").getAsString().equals(type)) continue;
            if (city != null && !place.get("city_id").getAsString().equals(city)) continue;
            places.add(place);
        }
        places.sort(Comparator.comparingDouble((JsonObject p) -> -score(b, p)));
        return places;
    }

    private static int rank(Backend b, JsonObject place) {
        return ranked(b, place.get("trip_type").getAsString(), place.get("city_id").getAsString()).indexOf(place) + 1;
    }

    private static String areaName(Backend b, JsonObject place) {
        for (JsonElement e : trips(b, "areas")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(place.get("city_id").getAsString())) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** Kilometres from where the app says the user is (lat, lng) to the place, one decimal. */
    private static String distance(Request r, JsonObject place) {
        double lat1 = Math.toRadians(r.doubleParam("lat", 0)), lat2 = Math.toRadians(place.get("lat").getAsDouble());
        double dLng = Math.toRadians(place.get("lng").getAsDouble() - r.doubleParam("lng", 0));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return one(6371 * 2 * Math.asin(Math.sqrt(a)));
    }

    /** A place as the lists show it. */
    private static Map<String, Object> card(Backend b, Request r, JsonObject place) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", place.get("id").getAsString());
        card.put("use_name", place.get("use_name").getAsString());
        card.put("image", place.get("image").getAsString());
        card.put("city_id", place.get("city_id").getAsString());
        card.put("rank", rank(b, place));
        card.put("starts", String.valueOf(reviews(b, place, "").size()));
        card.put("distance", distance(r, place));
        card.put("trip_type", place.get("trip_type").getAsString());
        card.put("score", one(score(b, place)));
        return card;
    }
}
