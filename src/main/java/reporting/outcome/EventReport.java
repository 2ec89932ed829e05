/*
 * Base for event reports. Subclasses supply the URL, the report name and the payload. They use
 * eventToJson to turn each event into a JSON object and buildRequest to wrap the event array in
 * the general properties held in extraParams. extraParams must be set before buildRequest is
 * called; while it is null the request is an empty string.
 */
package reporting.outcome;

import android.text.TextUtils;

import com.ironsource.mediationsdk.a.c_2;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventReport {
    public int reportType;
    public JSONObject extraParams;
    public String reportTitle;

    public abstract String getUrl();

    public abstract String getReportName();

    public abstract String buildPayload(ArrayList<c_2> mSessionFullEvents, JSONObject mGeneralProperties);

    public final String buildRequest(JSONArray eventsArray) {
        String params = "";
        JSONObject jsonObject;
        if (extraParams != null) {
            try {
                // The properties are copied by reparsing their text, so adding the timestamp and
                // events keys leaves the caller's extraParams object unchanged.
                jsonObject = new JSONObject(extraParams.toString());
                jsonObject.put("timestamp", IronSourceUtils.getTimeStamp());
                // reportType 2 puts the array under InterstitialEvents; any other value, for
                // example 3, uses events.
                String title = (reportType == 2) ? "InterstitialEvents" : "events";
                jsonObject.put(title, eventsArray);
                params = jsonObject.toString();
            } catch (Exception ignored) {
            }
        }
        return params;
    }

    public static JSONObject eventToJson(c_2 event) {
        JSONObject jsonObject = null;
        try {
            // An event whose c() string is empty starts from an empty object; otherwise that
            // string must parse as a JSON object. A parse failure makes the method return null
            // rather than a partial object.
            if (!TextUtils.isEmpty(event.c())) {
                jsonObject = new JSONObject(event.c());
            } else {
                jsonObject = new JSONObject();
            }

            jsonObject.put("eventId", event.a());
            jsonObject.put("timestamp", event.b());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }
}
