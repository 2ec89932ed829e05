package cloud.ixsavo

import nh.CloudApi

/**
 * Implements PromoCodeApi over cloudApi; the class declares no members of its own.
 */
internal class CloudSource(private val cloudApi: CloudApi) : PromoCodeApi
