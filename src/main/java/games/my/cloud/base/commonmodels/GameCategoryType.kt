/*
 * Parcelable kinds of game category: a genre carrying its name, or one of three fixed singletons
 * for new, recommended and recent games.
 */
package games.my.cloud.base.commonmodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class GameCategoryType: Parcelable {

    @Parcelize
    data class Genre(val name: String): GameCategoryType()

    @Parcelize
    object New: GameCategoryType()

    @Parcelize
    object Recommends: GameCategoryType()

    @Parcelize
    object Recent: GameCategoryType()
}
