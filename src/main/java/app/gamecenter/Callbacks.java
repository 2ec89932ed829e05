package app.gamecenter;

/**
 * Shared callback interfaces for GameCenter.
 */
public interface Callbacks {

    /**
     * Callback for game data loading result.
     */
    public interface DataCallback {
        /**
         * Reports only whether loading succeeded, with no error detail.
         */
        void onDataReceived(boolean success);
    }
}
