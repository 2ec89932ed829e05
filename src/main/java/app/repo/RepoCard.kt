/*
 * Holds one saved card as plain strings plus an active flag.
 */
package app.repo

data class RepoCard(
    val cardId: String,
    val expiration: String,
    val endNumber: String,
    val isActive: Boolean,
    val paymentSystem: String
)
