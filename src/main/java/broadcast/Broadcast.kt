package broadcast

/**
 * A banner message from the backend. The text is its only identity.
 */
data class Broadcast(val text: String)
