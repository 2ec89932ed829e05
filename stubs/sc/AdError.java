/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import android.content.Context;
import android.util.Log;

/** An error found in an ad response. send reports it (here, to the log). */
public class AdError {
    public final String type;
    public String message;
    public String sectionName;
    public String slotId;

    private AdError(String type) {
        this.type = type;
    }

    public static AdError create(String type) {
        return new AdError(type);
    }

    public void send(Context context) {
        Log.w("AdError", type + ": " + message + " (section " + sectionName + ", slot " + slotId + ")");
    }
}
