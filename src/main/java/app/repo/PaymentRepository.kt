package app.repo

import app.cloud.CloudResult
import app.common.UnitValue
import app.paging.PagingData

interface PaymentRepository {
    /**
     * Only the paged list is wrapped in CloudResult; the other calls return plain values.
     */
    suspend fun getPayments(page: Int): CloudResult<PagingData<RepoPayment>>
    suspend fun getPaymentDetails(paymentId: String): RepoPaymentDetails
    suspend fun getReceipt(paymentId: String): UnitValue
    suspend fun getCards(isActive: Boolean): List<RepoCard>
    suspend fun cancelPayment(paymentId: String): UnitValue
}
