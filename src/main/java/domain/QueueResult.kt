package domain

import games.my.cloud.repositories.games.QueueStatus

/**
 * The launch queue's answer: whether the launch may go ahead, and the place in the queue.
 */
data class QueueResult(val status: QueueStatus, val number: Int)
