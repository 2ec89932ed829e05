/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads Open Measurement data: {"verifications": [{"vendorKey", "url", "params"}]}. */
public class OmDataParser {
    private final AdConfig adConfig;
    private final String sectionUrl;
    private final boolean additional;
    private final Context context;

    public OmDataParser(AdConfig adConfig, String sectionUrl, boolean additional, Context context) {
        this.adConfig = adConfig;
        this.sectionUrl = sectionUrl;
        this.additional = additional;
        this.context = context;
    }

    /** Returns new settings holding base's verifications, then those of json. */
    public OmSettings parse(OmSettings base, JSONObject json) {
        OmSettings settings = new OmSettings();
        if (base != null) {
            settings.verifications.addAll(base.verifications);
        }
        JSONArray array = json.optJSONArray("verifications");
        if (array == null) {
            return settings;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String url = item.optString("url");
            if (url.isEmpty()) {
                AdError error = AdError.create("Required field");
                error.message = "no url in verification";
                error.sectionName = adConfig.sectionName;
                error.slotId = sectionUrl;
                error.send(context);
                continue;
            }
            settings.verifications.add(new OmSettings.Verification(item.optString("vendorKey"), url, item.optString("params")));
        }
        return settings;
    }
}
