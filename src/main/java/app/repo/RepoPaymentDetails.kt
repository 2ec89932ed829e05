/*
 * Holds the details of one payment; only the id is non-null, so callers must handle any missing
 * field.
 */
package app.repo

import java.math.BigDecimal
import java.util.Date

data class RepoPaymentDetails(
    val id: String,
    val productType: String?,
    val amount: BigDecimal?,
    val created: Date?,
    val cardNumber: String?,
    val key: String?,
    val receiptUrl: String?,
    val promoCode: String?
)
