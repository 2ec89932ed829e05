/*
 * Refreshes the GameCenter pager and list adapters from an ImageLoader's listener, so this
 * Runnable can be posted once loaded images should appear.
 */
package app.gamecenter;

import ru.pelraro.mrgservice.gc.GameCenterController;

/**
 * Runnable that notifies the GameCenter adapters that their data changed.
 */
public class AdapterRefresher implements Runnable {
    public final ImageLoader loader;

    public AdapterRefresher(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The listener must be a GameCenterController; any other LoadListener makes this cast
        // throw ClassCastException.
        GameCenterController controller = (GameCenterController) loader.listener;
        // Each adapter is notified only when present, so an unattached one is skipped.
        if (controller.pagerAdapter.hasFirstValue()) {
            controller.pagerAdapter.get().notifyDataSetChanged();
        }
        if (controller.listAdapter.hasFirstValue()) {
            controller.listAdapter.get().notifyDataSetChanged();
        }
    }
}
