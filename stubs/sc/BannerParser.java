/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import android.content.Context;

import org.json.JSONObject;

import vc.ImageData;

/**
 * Reads one banner of a JSON response: "id" and "type" ("html" with "source", or "banner" with
 * "imageLink", "width", "height" and "trackingLink"), "adLabel", "statistics" and "omdata".
 */
public class BannerParser {
    private final DefaultNotificationCenter section;
    private final AdConfig adConfig;
    private final Context context;

    public BannerParser(DefaultNotificationCenter section, AdConfig adConfig, Context context) {
        this.section = section;
        this.adConfig = adConfig;
        this.context = context;
    }

    /** Returns null, after reporting why, for a banner that can't be shown. */
    public AdEntry parseBanner(JSONObject json, String mraidJs) {
        String id = json.optString("id");
        if (id.isEmpty()) {
            report("Required field", "no id in banner");
            return null;
        }
        String type = json.optString("type");
        AdEntry entry;
        if ("html".equals(type)) {
            String source = json.optString("source");
            if (source.isEmpty()) {
                report("Required field", "no source in html banner " + id);
                return null;
            }
            HtmlAd htmlAd = new HtmlAd();
            htmlAd.htmlResource = source;
            htmlAd.mraidJs = mraidJs;
            entry = htmlAd;
        } else if ("banner".equals(type)) {
            String imageLink = json.optString("imageLink");
            if (imageLink.isEmpty()) {
                report("Required field", "no imageLink in banner " + id);
                return null;
            }
            ImageAd imageAd = new ImageAd();
            imageAd.images.add(new ImageData(imageLink, json.optInt("width"), json.optInt("height")));
            imageAd.clickUrl = json.optString("trackingLink", null);
            entry = imageAd;
        } else {
            report("Bad value", "unknown banner type " + type + " for banner " + id);
            return null;
        }
        entry.id = id;
        entry.adLabel = json.optString("adLabel", section.adLabel);
        new StatsParser(section, adConfig, context).parseStats(entry.statHolder, json, id, -1f);
        JSONObject omData = json.optJSONObject("omdata");
        entry.omSettings = omData == null ? section.omSettings
                : new OmDataParser(adConfig, section.url, false, context).parse(section.omSettings, omData);
        return entry;
    }

    private void report(String type, String message) {
        AdError error = AdError.create(type);
        error.message = message;
        error.sectionName = adConfig.sectionName;
        error.slotId = section.slotId != null ? section.slotId : section.url;
        error.send(context);
    }
}
