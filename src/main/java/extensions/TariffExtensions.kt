package extensions

import user.UserInfo

/** Whether the user's plan lets them start games: a paid plan does, a free one asks for an ad first. */
val UserInfo.isGameAllowed: Boolean
    get() = isPaidPlan
