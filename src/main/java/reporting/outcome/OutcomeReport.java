/*
 * Outcome report. buildPayload stores the general properties as extraParams, using an empty object
 * when they are null. It converts each event with eventToJson, drops any that fail, and returns
 * buildRequest's JSON string. reportType comes from the constructor and picks the key the events
 * go under.
 */
package reporting.outcome;

import com.ironsource.mediationsdk.a.c_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OutcomeReport extends EventReport {

    public OutcomeReport(int outcomeType) {
        reportType = outcomeType;
    }

    @Override
    public String buildPayload(ArrayList<c_2> mSessionFullEvents, JSONObject ironsrcGeneralProperties) {
        if (ironsrcGeneralProperties == null) {
            ironsrcGeneralProperties = new JSONObject();
        }
        extraParams = ironsrcGeneralProperties;
        JSONArray events = new JSONArray();
        // A null or empty list still yields a request with an empty events array, not an empty
        // string, because extraParams was set just above.
        if (mSessionFullEvents != null && !mSessionFullEvents.isEmpty()) {
            for (c_2 mi : mSessionFullEvents) {
                JSONObject jsonObject = eventToJson(mi);
                if (jsonObject != null) {
                    events.put(jsonObject);
                }
            }
        }

        String request = buildRequest(events);

        return request;
    }


    @Override
    public String getUrl() {
        return "https://outcome-ssp.supersonicads.com/mediation?adUnit=3";
    }

    @Override
    public String getReportName() {
        return "outcome";
    }
}
