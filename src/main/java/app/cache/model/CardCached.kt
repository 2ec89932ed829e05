/*
 * Holds cached card fields: id, expiration, endNumber, an active flag and the payment system.
 */
package app.cache.model

data class CardCached(
    val id: String,
    val expiration: String,
    val endNumber: String,
    val isActive: Boolean,
    val paymentSystem: String
)
