package games.my.cloud.repositories.payments

import app.repo.RepoCard
import app.repo.RepoPaymentDetails
import games.my.cloud.remotedata.dto.CardResponse
import games.my.cloud.remotedata.dto.PaymentResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The server's ISO-8601 times, read in UTC (fractions and zone suffix are left unread). Each use
 * gets its own formatter, as SimpleDateFormat is not thread-safe.
 */
val dateFormat: Lazy<SimpleDateFormat> get() = lazy {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}

internal fun PaymentResponse.toRepoPaymentDetails() = RepoPaymentDetails(
    id = id ?: "",
    productType = productType,
    amount = amount,
    created = created?.let { runCatching { dateFormat.value.parse(it) }.getOrNull() },
    cardNumber = cardNumber,
    key = key,
    receiptUrl = receiptUrl,
    promoCode = promoCode
)

internal fun CardResponse.toRepoCardItem() = RepoCard(
    cardId = id,
    expiration = expiration ?: "",
    endNumber = endNumber ?: "",
    isActive = isActive ?: false,
    paymentSystem = paymentSystem ?: ""
)
