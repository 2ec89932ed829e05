/*
 * Each field is filled by Gson from the JSON key in its @SerializedName. A key absent from the
 * JSON leaves the field at its Java default: false, 0 or null.
 */
package app.stats.config;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped configuration with view limits and aggregation settings.
 */
public class StatsConfig {

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("view_limit")
    public ViewLimit viewLimit;

    @SerializedName("aggregation_time_windows")
    public int[] aggregationTimeWindows;

    @SerializedName("aggregation_filters")
    public String[] aggregationFilters;

    /**
     * This is read from the object under "view_limit" and holds one int per key: device, wifi and
     * mobile.
     */
    public static class ViewLimit {
        @SerializedName("device")
        public int device;

        @SerializedName("wifi")
        public int wifi;

        @SerializedName("mobile")
        public int mobile;
    }
}
