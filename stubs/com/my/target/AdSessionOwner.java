/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

/** Holds an ad's Open Measurement session and the view that shows the ad. */
public class AdSessionOwner {
    public PurchaseRestoredTask session;
    public RestoreFinishedTask restoreFinished;

    public RestoreFinishedTask getRestoreFinished() {
        return restoreFinished;
    }
}
