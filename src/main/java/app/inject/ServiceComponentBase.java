package app.inject;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import games.my.cloud.feature_game_open.queue.CancelQueueService;

/** What a service's component offers: the queue-cancelling service's injection. */
public abstract class ServiceComponentBase implements ServiceComponent, GeneratedComponent {

    public abstract void injectGameCancelQueueService(CancelQueueService cancelQueueService);
}
