package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field, the bradero list included, decodes to null when its key is absent.
 */
@JsonClass(generateAdapter = true)
data class UserProfilePlanResponse(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "pk_plan")
    val pk_plan: String?,
    @Json(name = "price")
    val price: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "bradero")
    val bradero: List<Int>?
)
