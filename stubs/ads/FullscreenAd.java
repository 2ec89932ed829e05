/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package ads;

import com.my.target.AdEngine;

/** A fullscreen ad. */
public final class FullscreenAd {
    private FullscreenAd() {
    }

    /** What a fullscreen ad's engine reports. */
    public interface EngineListener extends AdEngine.Listener {
        void onClick();
    }
}
