/*
 * Suspending calls the screens use for the signed-in user: location and registration checks,
 * loading the profile and plan, registration with its terms, server load, last session quality and
 * logging out.
 */
package user

import domain.RegTerm
import domain.UserResponse
import games.my.cloud.repositories.user.LastSessionQuality
import games.my.cloud.repositories.user.ServerLoad

/** The signed-in user's profile, plan, registration and location check, as the screens use them. */
interface UserRepository {
    suspend fun checkGeo(): Boolean
    suspend fun isUserRegistered(): Boolean
    suspend fun loadUser()
    suspend fun registerUser(withNewsletters: Boolean)
    suspend fun getRegTerms(): List<RegTerm>
    suspend fun getCurrentServerLoad(): ServerLoad?
    suspend fun getLastSession(): LastSessionQuality
    suspend fun getUserProfileInfo(): UserResponse
    /**
     * The plan as UserInfo, which AppModule.shouldShowRenewalHint reads.
     */
    suspend fun getCurrentTariffData(): UserInfo
    suspend fun logOut()
    suspend fun hasActiveTariff(): Boolean
    suspend fun isPaidPlan(): Boolean
}
