/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import java.util.ArrayList;

/** Open Measurement verification scripts of an ad. */
public class OmSettings {
    public final ArrayList<Verification> verifications = new ArrayList<>();

    public static class Verification {
        public final String vendor;
        public final String url;
        public final String params;

        public Verification(String vendor, String url, String params) {
            this.vendor = vendor;
            this.url = url;
            this.params = params;
        }
    }
}
