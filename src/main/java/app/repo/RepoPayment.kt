/*
 * Holds one payment history row; every field but the id is nullable.
 */
package app.repo

import java.math.BigDecimal
import java.util.Date

data class RepoPayment(
    val id: String,
    val name: String?,
    val time: Date?,
    val amount: BigDecimal?
)
