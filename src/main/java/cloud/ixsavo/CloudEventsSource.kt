/*
 * Implements CheckEventApi with an empty body, keeping the given CloudApi public.
 */
package cloud.ixsavo

import api.CloudApi

internal class CloudEventsSource(val cloudApi: CloudApi) : CheckEventApi {
}
