package domain

/** The signed-in user's profile fields as the profile screen shows them. */
data class UserResponse(
    val myGamesId: String,
    val nickName: String,
    val email: String,
    val lastName: String,
    val firstName: String,
    val displayName: String,
    val sex: String,
    val avatarUrl: String? = null
)
