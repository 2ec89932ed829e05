/*
 * GCCampaignsProvider posts this Runnable to the main thread. It tells each registered
 * DataCallback that a load has finished and whether new data arrived.
 */
package app.gamecenter;

import java.util.LinkedList;

/**
 * Уведомляет подписчиков о результатах.
 */

public class ListenersNotifier implements Runnable {

    public final GCCampaignsProvider provider;
    public final boolean hasNewData;

    public ListenersNotifier(GCCampaignsProvider provider, boolean hasNewData) {
        this.provider = provider;
        this.hasNewData = hasNewData;
    }

    @Override
    public void run() {
        LinkedList<Callbacks.DataCallback> copy;
        // The set is copied under its own lock, so a callback that changes provider.listeners does
        // not disturb this loop.
        synchronized (provider.listeners) {
            copy = new LinkedList<>(provider.listeners);
        }

        for (Callbacks.DataCallback clb : copy) {
            // silent is read when this runs, not when it was posted, so a later loadData call can
            // change what a pending notification reports.
            clb.onDataReceived(!provider.silent && hasNewData);
        }
    }
}
