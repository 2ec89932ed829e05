/*
 * Runnable that hands the activity's current intent back to its onNewIntent when run, so the
 * intent is handled again.
 */
package dalnera;

import games.my.cloud.dalnera.RootActivity;

public final class IntentRedeliverRunnable implements Runnable {
    public final RootActivity activity;

    @Override
    public final void run() {
        RootActivity activity = this.activity;
        activity.onNewIntent(activity.getIntent());
    }

    public IntentRedeliverRunnable(RootActivity rootActivity) {
        this.activity = rootActivity;
    }
}
