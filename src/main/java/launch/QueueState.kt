package launch

/** Whether the queue screen is idle or loading a fresh place in the queue. */
sealed class QueueState {
    object Idle : QueueState()
    object Loading : QueueState()
}
