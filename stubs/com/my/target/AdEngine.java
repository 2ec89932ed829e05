/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

/** An engine that shows an ad in a MyTargetActivity. */
public interface AdEngine {
    interface Listener {
        /** The ad was dismissed and its activity finished. */
        void onDismiss();
    }
}
