/*
 * Static helpers for tracker events: endpoint normalization, measuring an event's serialized size,
 * typed reads from a parameter map, and writes that skip nulls, including copying fields out of a
 * JSON string.
 */
package app.tracker;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import android.support.v4.media.StringJoins;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.tracker.MRGSTrackerEvent;

public class EventParams {

    public static String normalizeEndpoint(String endpoint) {
        // Values accepted by TextAndFileUtils.isEmpty are returned unchanged.
        if (TextAndFileUtils.isEmpty(endpoint)) return endpoint;
        String normalized = endpoint;
        // The checks test the original input while the joins build on normalized; example:
        // "event/add" becomes "/event/add" and then "/event/add/", while "/event/add/" is returned
        // as is.
        if (!endpoint.startsWith("/")) normalized = StringJoins.join("/", endpoint);
        if (!endpoint.endsWith("/")) normalized = StringJoins.join(normalized, "/");
        return normalized;
    }

    public static int getEventSize(MRGSTrackerEvent event) throws JSONException {
        // Counts UTF-8 bytes of the JSON text, so a non-ASCII character can count as several
        // bytes; a toJson failure propagates as JSONException.
        Charset utf8 = Charset.forName("utf-8");
        String json = event.toJson().toString();
        int size = json.getBytes(utf8).length;
        return size;
    }

    public static Float getFloat(Map<String, Object> params, String key) {
        // A value of another type yields null instead of throwing, just as a missing key does, so
        // callers cannot tell the two apart; the Integer and String readers below behave the same
        // way.
        try {
            return (Float) params.get(key);
        } catch (ClassCastException exc) {
            return null;
        }
    }

    public static Integer getInteger(Map<String, Object> params, String key) {
        try {
            return (Integer) params.get(key);
        } catch (ClassCastException exc) {
            return null;
        }
    }

    public static String getString(Map<String, Object> params, String key) {
        try {
            return (String) params.get(key);
        } catch (ClassCastException exc) {
            return null;
        }
    }

    public static void putParam(Map<String, Object> params, String key, Object value) {
        // A null key or value is ignored, so an existing entry is never overwritten with null.
        if (key == null || value == null) return;
        params.put(key, value);
    }

    public static void putJsonParams(Map<String, Object> params, String jsonParams) {
        if (TextAndFileUtils.isEmpty(jsonParams)) return;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonParams);
        } catch (JSONException error) {
            MRGSLog.error("MRGSTracker optParams, failed: " + error);
        }
        // Malformed JSON was logged above and leaves params unchanged.
        if (jsonObject == null) return;

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Each key is copied on its own: one failing key is logged and skipped without
                // stopping the rest, and copied keys replace entries of the same name.
                EventParams.putParam(params, key, jsonObject.get(key));
            } catch (JSONException error) {
                MRGSLog.error("MRGSTracker optParams, skip key: " + key + " cause: " + error);
            }
        }
    }
}
