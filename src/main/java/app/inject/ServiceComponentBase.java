package app.inject;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/** What a service's component offers: the queue-cancelling service's injection. */
public abstract class ServiceComponentBase implements ServiceComponent, GeneratedComponent,
        queueservice.CancelQueueServiceInjector {
}
