package cloud.ixsavo

/**
 * Where rewarded-ad events are checked.
 */
interface CheckEventApi
