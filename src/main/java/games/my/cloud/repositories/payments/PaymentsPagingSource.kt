/*
 * Fetches one page of payments from the cloud API with a fixed auth token and maps each result to
 * a RepoPayment for the base paging source.
 */
package games.my.cloud.repositories.payments

import games.my.cloud.repositories.games.BasePagingSource
import logging.Logger2
import api.CloudApi
import app.repo.RepoPayment

internal class PaymentsPagingSource(private val api: CloudApi, private val authToken: String) : BasePagingSource<RepoPayment>() {
    override suspend fun getResponse(page: Int, pageSize: Int): Pair<List<RepoPayment>, Boolean> {
        val response = api.getPayments(authToken, page, pageSize)
        Logger2.e("payments: page: $page, size: $pageSize")

        // A null result list gives an empty page, and an unparsable creation time becomes null.
        val payments = response.results?.map {
            RepoPayment(
                id = it.id ?: "",
                name = it.productType,
                time = kotlin.runCatching { dateFormat.value.parse(it.created ?: "") }.getOrNull(),
                amount = it.amount
            )
        } ?: emptyList()

        // The flag is true while the server reports a next page.
        return Pair(payments, response.next != null)
    }
}
