/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import java.util.HashMap;

/** A mediation network to ask for an ad, by adapter. Timeout is in seconds. */
public class MediationNetwork {
    public final String name;
    public final String placementId;
    public final String adapter;
    public AdResponse adResponse;
    public String payload;
    public int timeout = 10;
    public float priority;
    public final HashMap<String, String> params = new HashMap<>();
    public final StatHolder statHolder = new StatHolder();

    public MediationNetwork(String name, String placementId, String adapter) {
        this.name = name;
        this.placementId = placementId;
        this.adapter = adapter;
    }
}
