package com.qf.mika.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object as a map: nested objects become maps in turn, JSON null becomes null, and every
 * other value stays a JsonElement (whose toString is its JSON text, e.g. "\"12\"" or 12).
 */
public class JsonToMap {

    public static Map<String, Object> toMap(String json) {
        return toMap(JsonParser.parseString(json).getAsJsonObject());
    }

    private static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonObject()) {
                map.put(e.getKey(), toMap(value.getAsJsonObject()));
            } else if (!value.isJsonNull()) {
                map.put(e.getKey(), value);
            }
        }
        return map;
    }
}
