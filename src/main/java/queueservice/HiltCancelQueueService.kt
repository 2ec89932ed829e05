package queueservice

import android.app.Service
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import games.my.cloud.feature_game_open.queue.CancelQueueService

/**
 * The queue-cancelling service's Hilt base: the service's component injects it when it is
 * created, before any command arrives.
 */
abstract class HiltCancelQueueService : Service(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ServiceComponentManager(this) }
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        if (!injected) {
            injected = true
            (generatedComponent() as CancelQueueServiceInjector).injectGameCancelQueueService(this as CancelQueueService)
        }
        super.onCreate()
    }
}
