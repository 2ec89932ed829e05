package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes device state for a Gson payload: battery saver mode, language, time zone, volume level
 * and a nested DeviceExtension. Boxed types let each of these values be null.
 */
public class DeviceInfo {

    @SerializedName("battery_saver_enabled")
    @Expose
    private Boolean batterySaverEnabled;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("time_zone")
    @Expose
    private String timeZone;

    /**
     * Boxed Double, so an unset volume stays null rather than reading as 0.0.
     */
    @SerializedName("volume_level")
    @Expose
    private Double volumeLevel;

    @SerializedName("extension")
    @Expose
    private DeviceExtension extension;

    public DeviceInfo(Boolean batterySaverEnabled, String language, String timeZone, Double volumeLevel, DeviceExtension extension) {
        this.batterySaverEnabled = batterySaverEnabled;
        this.language = language;
        this.timeZone = timeZone;
        this.volumeLevel = volumeLevel;
        this.extension = extension;
    }
}
