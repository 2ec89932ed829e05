/*
 * Implements the user repository on top of the cloud API, the auth repository, a local users table
 * and a geo check. saveUserProfile turns a remote profile into one cached user row. Most reads,
 * such as tariff, profile info, last session quality and registration state, come from that row
 * rather than from the network. registerUser depends on loadUser to fill the row, and if no row
 * exists afterwards it registers remotely, saves the result and sends analytics events. Several
 * methods also push the cached user's id into tracking and ad SDKs as a side effect.
 */
package games.my.cloud.repositories.user

import android.os.Bundle
import api.CloudApi
import app.auth.di.AuthRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp
import com.ironsource.mediationsdk.IronSource
import domain.RegTerm
import domain.UserResponse
import app.cache.model.UserCached
import games.my.cloud.base.CloudGamesException
import games.my.cloud.base.exception.NoRegException
import games.my.cloud.localdata.db.dao.UsersDao
import games.my.cloud.remotedata.dto.UserProfileResponse
import games.my.cloud.repositories.payments.dateFormat
import geo.GeoService
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import ru.pelraro.mrgservice.MRGSMyComSupport
import ru.pelraro.mrgservice.MRGSMyTracker
import ru.pelraro.mrgservice.MRGSUsers
import ru.pelraro.mrgservice.tracker.MRGSTracker
import app.tracker.CustomEvent
import user.UserInfo
import user.UserRepository

class UserRepositoryImpl(
    val usersDao: UsersDao,
    val cloudApi: CloudApi,
    val authRepository: AuthRepository,
    val geoService: GeoService,
) : UserRepository {

    override suspend fun checkGeo(): Boolean = withContext(Dispatchers.IO) {
        geoService.checkGeo()
    }

    /**
     * Returns null when not logged in. Otherwise it maps the server's load coefficient to three
     * levels, for example 0.9 gives LOW, 1.0 gives MEDIUM and 1.3 gives HIGH.
     */
    override suspend fun getCurrentServerLoad(): ServerLoad? = withContext(Dispatchers.IO) {
        val hasRegistration = authRepository.isLoggedIn()
        if (!hasRegistration) {
            null
        } else {
            val accessToken = authRepository.getAccessTokenForLoggedIn()
            val serverLoad = cloudApi.getServerLoad(accessToken)
            // an unknown load counts as high
            val loadCoef = serverLoad.load ?: 100.0
            when {
                loadCoef <= 0.9 -> ServerLoad.LOW
                loadCoef <= 1.2 -> ServerLoad.MEDIUM
                else -> ServerLoad.HIGH
            }
        }
    }

    /**
     * Builds one RegTerm per URL entry of the cloud gaming terms, passing each entry's ru and url
     * fields in that order.
     */
    override suspend fun getRegTerms(): List<RegTerm> = withContext(Dispatchers.IO) {
        val terms = cloudApi.getTerms().terms.cloudGaming.urls
        terms.map {
            RegTerm(it.ru, it.url)
        }
    }

    /**
     * Reads the cached row through getUserProfile, which also sets the SDK user ids. Null lost
     * frames give a null quality and 0 gives GOOD. Other values up to 3 give MEDIUM, and 4 or more
     * give BAD. The ping is passed through unchanged.
     */
    override suspend fun getLastSession(): LastSessionQuality = withContext(Dispatchers.IO) {
        val user = getUserProfile()
        val lostFrames = user?.lostFrames
        val lostFramesQuality = when {
            lostFrames == null -> null
            lostFrames == 0 -> LostFrameQuality.GOOD
            lostFrames <= 3 -> LostFrameQuality.MEDIUM
            else -> LostFrameQuality.BAD
        }
        LastSessionQuality(lostFramesQuality, user?.ping)
    }

    /**
     * Copies the cached user's fields into a UserResponse and throws CloudGamesException when no
     * row is cached.
     */
    override suspend fun getUserProfileInfo(): UserResponse = withContext(Dispatchers.IO) {
        val dbUser = usersDao.getUser()
        dbUser?.let {
            UserResponse(
                it.myGamesId,
                it.nickName,
                it.email,
                it.lastName,
                it.firstName,
                it.displayName,
                it.sex, it.avatarUrl
            )
        } ?: throw CloudGamesException("no profile")
    }

    /**
     * Requires a cached user row, and the non-null assertion fails when none is stored.
     */
    override suspend fun getCurrentTariffData(): UserInfo = withContext(Dispatchers.IO) {
        val user = usersDao
            .getUser()!!

        // Paid means a non-empty slug that is not "basic" and contains no "hour". A slug such as
        // "hour_10" counts as unpaid even if it costs money.
        val isPaid = !user.planSubscribeSlug.isNullOrEmpty() && user.planSubscribeSlug != "basic" && !user.planSubscribeSlug.contains(
            "hour"
        )
        UserInfo(
            user.minutesBalance,
            user.minutesPlayed,
            user.isSubscriptionActive,
            user.planName,
            user.planSubscribePrice,
            user.planSubscribedTill,
            user.planSubscribeSlug ?: "",
            isPaid,
            user.overlimitDefaultId,
            autoRenewal = user.isSubscriptionProlongs == true
        )
    }

    /**
     * Ends the auth session first, then deletes every cached user row.
     */
    override suspend fun logOut() {
        authRepository.logout()
        usersDao.clearUsers()
    }

    override suspend fun registerUser(isRetry: Boolean) {
        val accessToken = authRepository.getAccessTokenForLoggedIn()
        // Failures of loadUser, including NoRegException, are logged and swallowed. A user without
        // a remote profile then has no row and goes on to remote registration below.
        try {
            loadUser()
        } catch (t: Throwable) {
            Logger2.error(t)
        }

        val dbUser = usersDao.getUser()
        if (dbUser == null) {
            val userProfile = cloudApi.register(accessToken)
            // The registration response is saved first so that the later getUser finds a row. The
            // events then report the username, name and email.
            saveUserProfile(userProfile)
            val cloudGo = CustomEvent("cloud_registration")
            cloudGo.setCustomString2(userProfile.username)
            cloudGo.setCustomString3(userProfile.name)
            cloudGo.setCustomString4(userProfile.email)
            MRGSTracker.trackEvent(cloudGo)
            MRGSMyTracker.getInstance().trackEvent("Reg_custom", mapOf())

            val analytics = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
            analytics.logEvent("Registration", Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, userProfile.email)
            })
        }
        // Runs on every call, whether or not registration happened. It uses the token fetched
        // before the profile load.
        cloudApi.sendUserSession(accessToken)
        // Relies on a row having been stored by loadUser or by the registration branch.
        val user = usersDao.getUser()!!
        IronSource.setUserId(user.myGamesId)
    }

    /**
     * Throws NoRegException on a "no_reg" error before anything is saved, so the cached row stays
     * as it was.
     */
    override suspend fun loadUser(): Unit = withContext(Dispatchers.IO) {
        val accessToken = authRepository.getAccessTokenForLoggedIn()
        val userProfile = cloudApi.getUserProfile(accessToken)
        if (userProfile.error == "no_reg") {
            throw NoRegException()
        }
        saveUserProfile(userProfile)
    }

    /**
     * With no cached row, isActive defaults to true but the plan name is null, so the result is
     * false. A row with a plan name and a null active flag counts as active.
     */
    override suspend fun hasActiveTariff(): Boolean = withContext(Dispatchers.IO) {
        val dbUser = usersDao.getUser()
        val isActive = dbUser?.isSubscriptionActive ?: true
        val hasTariff = !dbUser?.planName.isNullOrEmpty()
        hasTariff && isActive
    }

    /**
     * Uses a different rule from the isPaid flag in getCurrentTariffData. Only null, "free" and
     * "basic" are unpaid here, so a slug containing "hour" counts as paid.
     */
    override suspend fun isPaidPlan(): Boolean = withContext(Dispatchers.IO) {
        val planName = getUserProfile()?.planSubscribeSlug
        planName != null && planName != "free" && planName != "basic"
    }

    /**
     * Returns false when not logged in or when no row is cached. Otherwise it is the negation of
     * the cached terms flag.
     */
    override suspend fun isUserRegistered(): Boolean = withContext(Dispatchers.IO) {
        val hasRegistration = authRepository.isLoggedIn()
        if (!hasRegistration) {
            false
        } else {
            usersDao.getUser() ?: return@withContext false
            // a user who still has to accept the registration terms is not registered yet
            val needRegTerms = usersDao.getUser()!!.isTermsOutdated
            !needRegTerms
        }
    }

    /**
     * Converts the remote profile into a cached row and stores it. It then sets the row's id in
     * the support, users and IronSource SDKs, using null when the profile had no registration.
     */
    suspend fun saveUserProfile(user: UserProfileResponse) = withContext(Dispatchers.IO) {
        // A "no_reg" profile is passed to updateUser as null, which only clears users, and the SDK
        // user ids below are set to null.
        val user = when (user.error) {
            "no_reg" -> {
                null
            }
            else -> {
                // A missing or unparseable subscription date becomes null instead of failing the
                // whole save.
                val parsedDate = try {
                    user.subscribedTill?.let { date ->
                        dateFormat.value
                            .parse(date)
                            ?.time
                    }
                } catch (t: Throwable) {
                    null
                }
                // Missing strings become empty. Lost frames are parsed as a decimal and rounded,
                // for example "2.6" becomes 3, while unparseable text gives null. Any sex value
                // other than the listed ones maps to the "not specified" label. The "руб." suffix
                // in the price is replaced with ₽. overlimitDefaultId takes the first element of
                // bradero, or null if that is missing or empty.
                UserCached(
                    usernameId = user.username ?: "",
                    lostFrames = user.lostFrames?.toDoubleOrNull()?.roundToInt(),
                    ping = user.ping?.toIntOrNull(),
                    pkPlan = user.plan?.pk_plan,
                    avatarUrl = null,
                    myGamesId = user.session?.userId?.toString() ?: "",
                    nickName = user.session?.nickname ?: "",
                    email = user.session?.email ?: "",
                    lastName = user.session?.lastName ?: "",
                    firstName = user.session?.firstName ?: "",
                    displayName = user.session?.realName ?: "",
                    sex = when (user.session?.sex) {
                        "male", "m" -> "Мужской"
                        "female", "f" -> "Женский"
                        "other" -> "Другой"
                        else -> "Не указан"
                    },
                    minutesBalance = user.minutesBalance,
                    minutesPlayed = user.minutesPlayed,
                    isSubscriptionActive = user.isSubscriptionActive ?: true,
                    planName = user.plan?.name ?: "",
                    planSubscribedTill = parsedDate,
                    planSubscribePrice = user.plan?.price?.replace("руб.", "₽"),
                    planSubscribeSlug = user.plan?.slug,
                    isTermsOutdated = user.isTermsOutdated ?: false,
                    overlimitDefaultId = user.plan?.bradero?.getOrNull(0),
                    isSubscriptionProlongs = user.isSubscriptionProlongs,
                )
            }
        }

        // Receives null for a "no_reg" profile, otherwise the freshly built row.
        usersDao.updateUser(user)

        MRGSMyComSupport.getMyComSupport()?.setCustomUserId(user?.myGamesId)
        MRGSUsers.instance().setUserId(user?.myGamesId)
        IronSource.setUserId(user?.myGamesId)
    }

    /**
     * Reads the cached row and, before returning it, sets its id, or null, in MRGSUsers and
     * IronSource.
     */
    private suspend fun getUserProfile(): UserCached? = withContext(Dispatchers.IO) {
        val dbUser = usersDao.getUser()
        MRGSUsers.instance().setUserId(dbUser?.myGamesId)
        IronSource.setUserId(dbUser?.myGamesId)
        dbUser
    }
}
