/*
 * Collects one tracker event bound for an endpoint, as free params plus a fixed set of custom
 * number and string fields. Params come from putParam or from a JSON string given to the
 * constructor, and both go through EventParams. getEventParams merges a copy of the params with
 * the custom fields, and toJson and toString are both built on that merged map, so they show the
 * same content.
 */
package ru.pelraro.mrgservice.tracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.tracker.EventParams;

/**
 * One tracker event for the tracker API's endpoint: its fixed custom fields and the params that
 * the SDK adds before sending (device, session, user).
 */
public class MRGSTrackerEvent {
    public final String endpoint;
    /**
     * Holds only what putParam and the JSON constructor add; the custom fields are kept apart and
     * are merged only into copies.
     */
    public final Map<String, Object> params = new HashMap<>();
    /**
     * Only these numbered fields exist, and getEventParams writes each under its own field name.
     */
    public Integer customInt1, customInt2, customInt3, customInt4, customInt6, customInt7, customInt8;
    public Float customFloat1, customFloat2;
    public String customString1, customString2, customString3, customString4, customString7;

    public MRGSTrackerEvent(String endpoint) {
        this.endpoint = endpoint;
    }

    public MRGSTrackerEvent(String endpoint, String jsonParams) {
        this(endpoint);
        // The JSON string is handed to EventParams, which fills params from it.
        EventParams.putJsonParams(params, jsonParams);
    }

    public void putParam(String key, Object value) {
        EventParams.putParam(params, key, value);
    }

    public void setCustomString1(String value) { customString1 = value; }
    public void setCustomString2(String value) { customString2 = value; }
    public void setCustomString3(String value) { customString3 = value; }
    public void setCustomString4(String value) { customString4 = value; }
    public void setCustomString7(String value) { customString7 = value; }

    public Map<String, Object> getEventParams() {
        // Starts from a copy, so calling this more than once never writes the custom fields into
        // params itself.
        Map<String, Object> map = new HashMap<>(params);
        EventParams.putParam(map, "customInt1", customInt1);
        EventParams.putParam(map, "customInt2", customInt2);
        EventParams.putParam(map, "customInt3", customInt3);
        EventParams.putParam(map, "customInt4", customInt4);
        EventParams.putParam(map, "customInt6", customInt6);
        EventParams.putParam(map, "customInt7", customInt7);
        EventParams.putParam(map, "customInt8", customInt8);
        EventParams.putParam(map, "customFloat1", customFloat1);
        EventParams.putParam(map, "customFloat2", customFloat2);
        EventParams.putParam(map, "customString1", customString1);
        EventParams.putParam(map, "customString2", customString2);
        EventParams.putParam(map, "customString3", customString3);
        EventParams.putParam(map, "customString4", customString4);
        EventParams.putParam(map, "customString7", customString7);
        return map;
    }

    /**
     * JSONObject.put throws JSONException for a NaN or infinite number, so such a float in a
     * custom field makes this call fail.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : getEventParams().entrySet()) {
            // JSONObject.put with a null value removes the key, so an entry whose value is null is
            // left out of the JSON.
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    @Override
    public String toString() {
        // Uses the merged map, so custom fields are shown too; HashMap gives no fixed order for
        // the entries.
        return "MRGSTrackerEvent{" + endpoint + ", " + getEventParams() + "}";
    }
}
