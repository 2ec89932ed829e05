/*
 * Holds ad request settings for a Gson payload, each field marked @Expose and named by its
 * snake_case key in @SerializedName. The constructor stores every argument as given, nulls
 * included.
 */
package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfig {

    @SerializedName("config_extension")
    @Expose
    private String configExtension;

    @SerializedName("ordinal_view")
    @Expose
    private Integer ordinalView;

    @SerializedName("precached_tokens")
    @Expose
    private List<String> precachedTokens;

    @SerializedName("sdk_user_agent")
    @Expose
    private String sdkUserAgent;

    public AdConfig(String configExtension, Integer ordinalView, List<String> precachedTokens, String sdkUserAgent) {
        this.configExtension = configExtension;
        this.ordinalView = ordinalView;
        // The list reference is assigned as passed, not copied, so later changes by the caller
        // show up in this object.
        this.precachedTokens = precachedTokens;
        this.sdkUserAgent = sdkUserAgent;
    }
}
