/*
 * Part of the backend stand-in: the translation endpoint the app names (its host is mapped to
 * this server). It translates with the glossary in the seed data; text the glossary lacks comes
 * back unchanged.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TranslateServices {

    static void register(Backend b) {
        b.path("/language/translate/v2", r -> {
            String target = r.required("target", "target required");
            List<Map<String, String>> translations = new ArrayList<>();
            for (String q : r.all("q")) {
                Map<String, String> t = new LinkedHashMap<>();
                t.put("translatedText", q);
                t.put("detectedSourceLanguage", "und");
                for (JsonElement e : b.list("glossary")) {
                    JsonObject entry = e.getAsJsonObject();
                    for (String lang : entry.keySet()) {
                        if (entry.get(lang).getAsString().equals(q)) {
                            t.put("detectedSourceLanguage", lang);
                            if (entry.has(target)) t.put("translatedText", entry.get(target).getAsString());
                        }
                    }
                }
                translations.add(t);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("translations", translations);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", data);
            return reply;
        });
    }
}
