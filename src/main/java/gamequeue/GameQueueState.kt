package gamequeue

/** The launch queue screen's loading: while loading the placeholder shows, once loaded the content. */
sealed class GameQueueState {
    object Loading : GameQueueState()
    object Loaded : GameQueueState()
}
