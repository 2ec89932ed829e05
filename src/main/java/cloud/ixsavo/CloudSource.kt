/*
 * Implements PromoCodeApi with no body, exposing the given CloudApi as a property.
 */
package cloud.ixsavo

import api.CloudApi

internal class CloudSource(val cloudApi: CloudApi) : PromoCodeApi
