/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.view.View;

/** Starts the engine's Open Measurement session on its banner once the banner is viewable. */
public class BannerViewabilityListener extends ViewabilityTracker.Listener {
    public final BannerAdEngine owner;
    public final View view;

    public BannerViewabilityListener(BannerAdEngine owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAdStarted() {
        if (owner.adSession != null) {
            owner.adSession.registerView(view);
            owner.adSession.start();
        }
    }
}
