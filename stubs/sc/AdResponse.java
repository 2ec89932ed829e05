/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import com.google.android.play.core.assetpacks.t0_2;

/** An ad response: its banner, or the mediation networks to ask instead. */
public class AdResponse extends BaseAdResponse {
    public AdEntry banner;
    public t0_2 mediation;
}
