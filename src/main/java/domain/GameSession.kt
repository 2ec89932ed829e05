package domain

/**
 * One past game session, as the session history shows it.
 */
data class GameSession(
    val id: String?,
    val name: String?,
    val slug: String?,
    val imageUrl: String?,
    val startTime: String?,
    val endTime: String?
)
