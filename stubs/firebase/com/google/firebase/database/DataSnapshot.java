// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): the JSON value read at a
// location, converted with Gson on request.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final DatabaseReference ref;
    private final JsonElement value;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    /** The value as the given type (String, Integer, Long, Boolean, Double, a model class...); null when absent. */
    public <T> T getValue(Class<T> valueType) {
        if (!exists()) {
            return null;
        }
        try {
            // Gson does the converting here, so Firebase's own mapping rules and annotations such
            // as @PropertyName and @Exclude, which the real SDK applies, are ignored.
            return GSON.fromJson(value, valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value to " + valueType.getName(), e);
        }
    }

    /** The value as String, Long, Double, Boolean, Map or List; null when absent. */
    public Object getValue() {
        return exists() ? plain(value) : null;
    }

    public DataSnapshot child(String path) {
        JsonElement current = value;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            current = childOf(current, part);
        }
        return new DataSnapshot(ref.child(path), current);
    }

    private static JsonElement childOf(JsonElement parent, String key) {
        if (parent == null) {
            return null;
        }
        if (parent.isJsonObject()) {
            return parent.getAsJsonObject().get(key);
        }
        if (parent.isJsonArray()) {
            try {
                int i = Integer.parseInt(key);
                JsonArray array = parent.getAsJsonArray();
                return i >= 0 && i < array.size() ? array.get(i) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15) {
                    return (long) d;
                }
                return d;
            }
            return p.getAsString();
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(plain(item));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
            map.put(entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
