package tariff

/**
 * Cancelling a plan: the store's subscription page, the reason sent to the backend, and the
 * backend's offer shown before cancelling for money reasons.
 */
interface TariffCancelRepository {
    suspend fun cancelTariff()
    suspend fun sendFeedback(cause: Int, message: String, email: String)
    suspend fun startProcessMoney(): String
}
