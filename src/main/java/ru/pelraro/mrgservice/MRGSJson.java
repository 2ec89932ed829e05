/*
 * Converts JSON text into MRGSMap and MRGSList trees and converts maps and lists back into JSON.
 * Parsing goes through fromJson, which recurses into nested objects and arrays and turns JSON null
 * into Java null. Serialising goes through toJson, which does the reverse. Malformed text is
 * logged and yields null.
 */
package ru.pelraro.mrgservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Converts between JSON text and MRGSMap / MRGSList. */
public class MRGSJson {
    public static MRGSMap mapWithString(String json) {
        if (json == null) return null;
        try {
            Object value = new JSONTokener(json).nextValue();
            // Top-level text that is valid JSON but not an object, such as "[1]" or "5", gives
            // null without logging.
            return value instanceof JSONObject ? toMap((JSONObject) value) : null;
        } catch (JSONException e) {
            MRGSLog.error("MRGSJson mapWithString: " + e.getMessage());
            return null;
        }
    }

    public static MRGSList listWithString(String json) {
        if (json == null) return null;
        try {
            Object value = new JSONTokener(json).nextValue();
            // Only a top-level array is accepted; fromJson always returns an MRGSList for it, so
            // the cast holds.
            return value instanceof JSONArray ? (MRGSList) fromJson(value) : null;
        } catch (JSONException e) {
            MRGSLog.error("MRGSJson listWithString: " + e.getMessage());
            return null;
        }
    }

    public static String stringWithMap(Map<?, ?> map) {
        return toJson(map).toString();
    }

    public static MRGSMap toMap(JSONObject json) throws JSONException {
        MRGSMap map = new MRGSMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is converted recursively, so {"a":[1,null]} becomes a map whose "a" entry
            // is an MRGSList holding 1 and null.
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    public static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            MRGSList list = new MRGSList();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        // JSONObject.NULL becomes Java null, so converted maps and lists can hold null values;
        // other scalars pass through as the parser produced them.
        return value == JSONObject.NULL ? null : value;
    }

    public static Object toJson(Object value) {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Keys are turned into text with String.valueOf, so a key of 7 becomes "7". An
                    // entry whose value JSONObject.put rejects, such as a NaN double, is left out
                    // of the result.
                    json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (JSONException ignored) {
                }
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) array.put(toJson(item));
            return array;
        }
        // Java null becomes JSONObject.NULL; any other value that is not a map or list is handed
        // to org.json unchanged.
        return value == null ? JSONObject.NULL : value;
    }
}
