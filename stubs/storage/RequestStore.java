/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package storage;

import java.util.HashMap;
import java.util.Map;

/** The signal entries of the ad units asked for, by ad unit id. */
public class RequestStore {
    public final Map<String, Object> entries = new HashMap<>();
}
