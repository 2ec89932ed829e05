package queueservice;

import games.my.cloud.feature_game_open.queue.CancelQueueService;

/** The queue-cancelling service's Hilt base casts the service component to this type to inject it. */
public interface CancelQueueServiceInjector {
    void injectGameCancelQueueService(CancelQueueService cancelQueueService);
}
