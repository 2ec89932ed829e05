package util

import user.UserInfo

/** Plan rules the current plan screen asks. */
object AppModule {
    /**
     * The over-limit offer shows to a user whose plan has an over-limit product and whose minutes
     * have run out.
     */
    fun shouldShowRenewalHint(info: UserInfo): Boolean =
        info.overlimitDefaultId != null && (info.minutesBalance ?: 0L) <= 0L
}
