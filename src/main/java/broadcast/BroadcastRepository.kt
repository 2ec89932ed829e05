/*
 * Reads the banner broadcasts and hides one by a string id, both as suspend calls.
 */
package broadcast

interface BroadcastRepository {
    suspend fun hideBroadcast(id: String)
    suspend fun getBroadcasts(): List<Broadcast>
}
