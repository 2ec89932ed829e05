package cloud.ixsavo

import nh.CloudApi

/**
 * Implements PromoSource over cloudApi; the class declares no members of its own.
 */
internal class CloudPromoSource(private val cloudApi: CloudApi) : PromoSource
