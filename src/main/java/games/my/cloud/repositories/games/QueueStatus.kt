/*
 * Three queue states with no fields or behaviour of their own.
 */
package games.my.cloud.repositories.games

enum class QueueStatus {
    ALLOWED, DENIED, CANCELLED
}
