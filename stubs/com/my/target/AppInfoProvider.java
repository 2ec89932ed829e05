/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.content.Context;

import org.json.JSONObject;

import sc.AdConfig;
import sc.BaseAdResponse;
import sc.DefaultNotificationCenter;

/** The base of ad-response parsers. */
public abstract class AppInfoProvider {
    /** The lowest major version of the response format that the parsers read. */
    public static final int MIN_VERSION = 2;

    public abstract BaseAdResponse parseResponse(String data, DefaultNotificationCenter section, BaseAdResponse response, AdConfig adConfig, AdSettings.Flags flags, AdSettings adSettings, Context context);

    /** Whether json's "version" ("major.minor") is present and of a major version the parser reads. */
    public boolean isValidVersion(JSONObject json) {
        String version = json.optString("version");
        int dot = version.indexOf('.');
        try {
            return Integer.parseInt(dot < 0 ? version : version.substring(0, dot)) >= MIN_VERSION;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
