package cloud.ixsavo

import api.CloudApi
import geo.GeoService
import kotlin.coroutines.suspendCoroutine

/**
 * Implements PromoSource over cloudApi, and the location check that the user repository asks as
 * its GeoService.
 */
internal class CloudPromoSource(private val cloudApi: CloudApi) : PromoSource, GeoService {
    override suspend fun checkGeo(): Boolean =
        suspendCoroutine<Boolean?> { cloudApi.checkGeo().enqueue(GeoCheckCallback(it)) } == true
}
