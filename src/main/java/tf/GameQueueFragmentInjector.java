package tf;

import games.my.cloud.feature_game_open.queue.GameQueueFragment;

/** The fragment component is cast to this to inject GameQueueFragment. */
public interface GameQueueFragmentInjector {
    void injectGameQueueFragment(GameQueueFragment gameQueueFragment);
}
