/*
 * Every TariffRepository member here throws UnsupportedOperationException. A test subclasses it
 * and overrides only the calls its code under test should make, so any other call shows up as an
 * exception.
 */
package tariff

/** A base for tests' tariff repositories: the members a test does not override fail when called. */
open class FakeTariffRepository : TariffRepository {
    override suspend fun refreshPlans(): Unit = throw UnsupportedOperationException()
    override suspend fun getTariffs(): List<TariffPlan> = throw UnsupportedOperationException()
    override suspend fun getHourTariffs(): List<HourOption> = throw UnsupportedOperationException()
    override suspend fun isProductsReady(): Boolean = throw UnsupportedOperationException()
    /**
     * The only member that is not suspend, so an unexpected call throws directly on the caller's
     * thread rather than inside a coroutine.
     */
    override fun setPayCallbacks(onPaySuccess: () -> Unit, onPayError: () -> Unit): Unit = throw UnsupportedOperationException()
    override suspend fun purchaseItem(forceUpdate: Boolean, slug: String, planId: String): Unit = throw UnsupportedOperationException()
    override suspend fun buyTariffPlanDirectly(forceUpdate: Boolean, slug: String): String = throw UnsupportedOperationException()
}
