/*
 * Every UserRepository member here is a suspend function that throws
 * UnsupportedOperationException. A test subclass overrides just the calls it expects, and any
 * unplanned call fails in the coroutine that made it.
 */
package user

/** A base for tests' user repositories: the members a test does not override fail when called. */
open class FakeUserRepository : UserRepository {
    override suspend fun checkGeo(): Boolean = throw UnsupportedOperationException()
    override suspend fun isUserRegistered(): Boolean = throw UnsupportedOperationException()
    override suspend fun loadUser(): Unit = throw UnsupportedOperationException()
    override suspend fun registerUser(withNewsletters: Boolean): Unit = throw UnsupportedOperationException()
    override suspend fun getRegTerms(): List<domain.RegTerm> = throw UnsupportedOperationException()
    /**
     * With no declared type, the return type of this member and of getLastSession is inferred from
     * the throw expression as Nothing. Kotlin accepts Nothing as an override of any return type.
     */
    override suspend fun getCurrentServerLoad() = throw UnsupportedOperationException()
    override suspend fun getLastSession() = throw UnsupportedOperationException()
    override suspend fun getUserProfileInfo(): domain.UserResponse = throw UnsupportedOperationException()
    override suspend fun getCurrentTariffData(): UserInfo = throw UnsupportedOperationException()
    override suspend fun logOut(): Unit = throw UnsupportedOperationException()
    override suspend fun hasActiveTariff(): Boolean = throw UnsupportedOperationException()
    override suspend fun isPaidPlan(): Boolean = throw UnsupportedOperationException()
}
