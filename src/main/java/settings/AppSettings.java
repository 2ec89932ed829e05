package settings;

import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Facebook's options from its module bundle: "enable", "appId", "appSecret" (the key of the saved
 * token; the SDK's default key when not given), "permissions" (comma-separated) and "isCloud".
 */
public class AppSettings {
    public final boolean enabled;
    public final String appId;
    public final String appSecret;
    public final boolean useCloud;
    /** The scopes asked for at login; the configured permissions first, then each login's own. */
    public final Set<String> requestedScopes = new LinkedHashSet<>();

    public AppSettings(Bundle params, String defaultSecret) {
        enabled = Boolean.parseBoolean(params.getString("enable", "false"));
        appId = params.getString("appId");
        appSecret = params.getString("appSecret", defaultSecret);
        useCloud = params.getBoolean("isCloud", false);
        String permissions = params.getString("permissions");
        if (permissions != null && !permissions.isEmpty()) {
            for (String permission : permissions.split(",")) requestedScopes.add(permission.trim());
        }
    }
}
