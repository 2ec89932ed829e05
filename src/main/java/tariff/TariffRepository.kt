package tariff

/** The tariff plans cached from the backend. */
interface TariffRepository {
    suspend fun refreshPlans()
    suspend fun getTariffs(): List<TariffPlan>
}
