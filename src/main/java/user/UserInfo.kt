package user

/** The signed-in user's plan as stored: balance, plan name, price, expiry, slug and the default over-limit plan. */
data class UserInfo(
    val minutesBalance: Long?,
    val minutesPlayed: Long?,
    val hasActiveTariff: Boolean,
    val planName: String,
    val planPrice: String?,
    val subscribedTill: Long?,
    val planId: String,
    val isPaidPlan: Boolean,
    val overlimitDefaultId: Int?
)
