package tariff

/** The tariff plans cached from the backend, and their purchase on the web or through the store. */
interface TariffRepository {
    suspend fun refreshPlans()
    suspend fun getTariffs(): List<TariffPlan>
    suspend fun getHourTariffs(): List<HourOption>
    suspend fun isProductsReady(): Boolean
    fun setPayCallbacks(onPaySuccess: () -> Unit, onPayError: () -> Unit)
    suspend fun purchaseItem(forceUpdate: Boolean, slug: String, planId: String)
    suspend fun buyTariffPlanDirectly(forceUpdate: Boolean, slug: String): String

    /** Whether plans are cached; without them a screen refreshes them. */
    suspend fun checkAccess(): Boolean = getTariffs().isNotEmpty()
}
