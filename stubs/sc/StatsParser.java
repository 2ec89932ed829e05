/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads tracking stats from JSON: {"type", "url"}, and for "playheadReachedValue" either
 * "value" (seconds) or "pvalue" (percent of the duration).
 */
public class StatsParser {
    private final DefaultNotificationCenter section;
    private final AdConfig adConfig;
    private final Context context;

    public StatsParser(DefaultNotificationCenter section, AdConfig adConfig, Context context) {
        this.section = section;
        this.adConfig = adConfig;
        this.context = context;
    }

    /** Returns null, after reporting it, for a stat without a type or url. */
    public Stat parseStat(JSONObject json, float duration) {
        String type = json.optString("type");
        String url = json.optString("url");
        if (type.isEmpty() || url.isEmpty()) {
            AdError error = AdError.create("Required field");
            error.message = "stat without type or url";
            error.sectionName = adConfig.sectionName;
            error.slotId = section.slotId != null ? section.slotId : section.url;
            error.send(context);
            return null;
        }
        if (!"playheadReachedValue".equals(type)) {
            return new Stat(type, url);
        }
        if (json.has("pvalue")) {
            float percent = (float) json.optDouble("pvalue", 0);
            return new ProgressStat(url, duration > 0 ? percent * duration / 100f : -percent);
        }
        return new ProgressStat(url, (float) json.optDouble("value", 0));
    }

    /** Adds the stats of json's "statistics" array to holder; id names the owner in reports. */
    public void parseStats(StatHolder holder, JSONObject json, String id, float duration) {
        JSONArray array = json.optJSONArray("statistics");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Stat stat = parseStat(item, duration);
            if (stat != null) {
                holder.addStat(stat);
            }
        }
    }
}
