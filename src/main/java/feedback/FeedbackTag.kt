package feedback

/**
 * A reason the user may pick when rating a session.
 */
data class FeedbackTag(val id: Int, val name: String, val description: String?)
