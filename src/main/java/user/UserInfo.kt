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
    val overlimitDefaultId: Int?,
    /** Whether the plan renews when subscribedTill comes; a plan that doesn't is cancelled. */
    val autoRenewal: Boolean = false,
    /** When the plan started; the server's profile doesn't send it, so the current plan screen hides it. */
    val startDate: Long? = null
)
