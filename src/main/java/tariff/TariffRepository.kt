package tariff

/** The tariff plans cached from the backend. */
interface TariffRepository {
    suspend fun refreshPlans()
    suspend fun getTariffs(): List<TariffPlan>

    /** Whether plans are cached; without them a screen refreshes them. */
    suspend fun checkAccess(): Boolean = getTariffs().isNotEmpty()
}
