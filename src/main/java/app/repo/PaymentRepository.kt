/*
 * Declares suspending calls for paged payment history, the details of one payment, and listing,
 * activating or deleting saved cards.
 */
package app.repo

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

interface PaymentRepository {
    suspend fun getPaymentHistoryPaged(pageSize: Int): Flow<PagingData<RepoPayment>>
    suspend fun getPaymentHistoryItemById(id: String): RepoPaymentDetails
    suspend fun setActiveCard(cardId: String)
    suspend fun getCards(cacheOnly: Boolean): List<RepoCard>
    suspend fun deleteCard(cardId: String)
}
