/*
 * Serves one category of games as a paged list and reports loading, errors and game taps as
 * LibraryState values. getGamesPagedData sets the loading state, turns each repository GameItem
 * into a LibraryGame and caches the stream. onGameClicked checks access, may start a plan refresh,
 * then emits the click.
 */
package games.my.cloud.feature_library.category

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import gamedata.GameItem
import gamedata.GamesRepository
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.repositories.games.GamesRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import library.LibraryState
import librarymodels.LibraryGame
import tariff.TariffRepository

class LibraryCategoryViewModel(
    private val gamesRepository: GamesRepository,
    private val tariffRepository: TariffRepository,
    val resources: Resources
) : BaseViewModel<LibraryState>() {

    /**
     * postValue is used so errors raised off the main thread can still be published.
     */
    override val errorHandler: (Throwable) -> Unit = { error ->
        liveData.postValue(LibraryState.Error(error))
    }

    suspend fun getGamesPagedData(type: GameCategoryType): Flow<PagingData<LibraryGame>> {
        item = LibraryState.Loading
        // cachedIn keeps the mapped pages in viewModelScope, so collecting again after a
        // configuration change reuses them instead of reloading.
        return (gamesRepository as GamesRepositoryImpl).getGamesPaged(type, 10)
            .map { pagingData ->
                pagingData.map { game: GameItem ->
                    LibraryGame(
                        id = game.gameId,
                        title = game.title,
                        shortDescription = game.genre,
                        cover = game.imageUrl
                    )
                }
            }
            .cachedIn(viewModelScope)
    }

    fun onGameClicked(gameId: Int) {
        launchNoCatching {
            if (!tariffRepository.checkAccess()) {
                // The refresh runs in its own launch, so the click event below is posted without
                // waiting for it.
                launchNoCatching {
                    tariffRepository.refreshPlans()
                }
            }

            // The click is emitted whether or not access was granted.
            liveData.value = LibraryState.GameClicked(gameId)
        }
    }
}
