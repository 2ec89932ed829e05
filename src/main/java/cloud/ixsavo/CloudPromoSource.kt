package cloud.ixsavo

import api.CloudApi

/**
 * Implements PromoSource over cloudApi; the class declares no members of its own.
 */
internal class CloudPromoSource(private val cloudApi: CloudApi) : PromoSource
