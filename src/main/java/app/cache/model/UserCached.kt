package app.cache.model

/**
 * Nullable fields may be missing from the cached record. equals and copy() still cover every
 * constructor field.
 */
data class UserCached(
    val usernameId: String,
    val displayName: String,
    val lostFrames: Int?,
    val ping: Int?,
    val pkPlan: String?,
    val myGamesId: String,
    val avatarUrl: String?,
    val firstName: String,
    val lastName: String,
    val nickName: String,
    val email: String,
    val sex: String,
    val minutesBalance: Long?,
    val minutesPlayed: Long?,
    val isSubscriptionActive: Boolean,
    val planName: String,
    val planSubscribedTill: Long?,
    val planSubscribePrice: String?,
    val planSubscribeSlug: String?,
    val isTermsOutdated:Boolean,
    val overlimitDefaultId: Int?,
    /** Whether the plan renews at the end of its period; null where the server didn't say. */
    val isSubscriptionProlongs: Boolean? = null
)
