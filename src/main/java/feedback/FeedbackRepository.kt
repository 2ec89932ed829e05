/*
 * Feedback backend calls, all suspending: load the reason tags, send a session's rating with the
 * picked tags and an optional reason, and send session stop info.
 */
package feedback

import games.my.cloud.repositories.feedback.GameSessionFile
import games.my.cloud.repositories.feedback.RepoGameStopInfo

interface FeedbackRepository {
    suspend fun getFeedbackTags(): List<FeedbackTag>
    suspend fun sendFeedback(sessionId: String, rating: Int, tags: List<Int>, reason: String?)
    suspend fun sendStopInfo(file: GameSessionFile): RepoGameStopInfo
}
