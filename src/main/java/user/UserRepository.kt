package user

import domain.RegTerm

/** The signed-in user's profile, registration and location check, as the screens use them. */
interface UserRepository {
    suspend fun checkGeo(): Boolean
    suspend fun isUserRegistered(): Boolean
    suspend fun loadUser()
    suspend fun registerUser(withNewsletters: Boolean)
    suspend fun getRegTerms(): List<RegTerm>
    suspend fun isPaidPlan(): Boolean
}
