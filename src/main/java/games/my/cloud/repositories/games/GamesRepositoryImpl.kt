/*
 * Serves paged game lists, filtered search, game details and the launch-queue flow, built on the
 * cloud API, the local games DAO and QueuePrefs. Paged calls return a Pager flow whose factory
 * builds a paging source for the category or filter set. Queue calls share state in QueuePrefs:
 * getInitQueueData stores the start time and starting position, and on DENIED the launcher id, so
 * a later call for that launcher resumes through getRepeatQueueData. When a queue reaches ALLOWED,
 * or is cancelled, queueReport sends a tracker event from those stored values and then clears
 * them.
 */
package games.my.cloud.repositories.games

import app.tracker.CustomEvent
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.auth.di.AuthRepository
import gamedata.GameInfo
import gamedata.GameItem
import gamedata.GamesRepository
import mappers.toDomain
import domain.QueueResult
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.localdata.db.dao.GamesDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import api.CloudApi
import ru.pelraro.mrgservice.tracker.MRGSTracker
import app.storage.prefs.QueuePrefs

class GamesRepositoryImpl(
    private val cloudApi: CloudApi,
    private val gamesDao: GamesDao,
    private val authRepository: AuthRepository,
    val prefs: QueuePrefs
) : GamesRepository {

    override suspend fun getGamesPaged(
        category: GameCategoryType,
        pageSize: Int,
    ): Flow<PagingData<GameItem>> {
        // Only the Recent category needs the logged-in token; other categories get an empty string
        // and skip the auth call.
        val token = if (category is GameCategoryType.Recent) authRepository.getAccessTokenForLoggedIn() else ""
        // A factory lambda is passed because Pager asks for a new PagingSource each time the
        // previous one is invalidated, and a PagingSource instance cannot be reused.
        val pagingSource = { when (category) {
            is GameCategoryType.New -> GamesNewPagingSource(cloudApi, gamesDao)
            is GameCategoryType.Recommends -> GamesRecommendPagingSource(cloudApi, gamesDao)
            is GameCategoryType.Genre-> GamesByGenrePagingSource(cloudApi, category.name, gamesDao)
            is GameCategoryType.Recent -> GamesRecentPagingSource(cloudApi, gamesDao, token)
        } }
        val pager = Pager(
            config = PagingConfig(pageSize = pageSize, enablePlaceholders = true),
            pagingSourceFactory = pagingSource
        )
        return pager.flow
    }

    override suspend fun searchGames(
        search: String?,
        onlyFree: Boolean,
        onlyGamepadSupport: Boolean,
        genres: List<String>?,
        launchers: List<String>?,
        pageSize: Int,
        sort: SortType
    ): Flow<PagingData<GameItem>> {
        val pagingSource = {
            GamesFilterPagingSource(
                gamesDao = gamesDao,
                api = cloudApi,
                query = search,
                free = onlyFree,
                genres = genres,
                launchers = launchers,
                gamepadOnly = onlyGamepadSupport,
                sort = sort
            )
        }

        val pager = Pager(
            config = PagingConfig(pageSize = pageSize, enablePlaceholders = true),
            pagingSourceFactory = pagingSource
        )
        return pager.flow
    }

    override suspend fun getLauncherStartData(gameId: Int): String = withContext(Dispatchers.IO) {
        // The cancelled-by-user flag is reset before launching; a missing url yields an empty
        // string.
        prefs.setCancelledByUser(false)
        cloudApi.startLauncher(authRepository.getAccessTokenForLoggedIn(), gameId).url.orEmpty()
    }

    override suspend fun getInitQueueData(launcherId: Int): QueueResult = withContext(Dispatchers.IO) {
        // A stored id of 0 counts as no cached launcher.
        val cachedLauncherId = prefs.getLauncherId().takeIf { it != 0 }
        if (cachedLauncherId != null && cachedLauncherId == launcherId) {
            val repeatQueueData = getRepeatQueueData()

            // A server CANCELLED status falls through and starts a fresh queue request below.
            if (repeatQueueData.status != QueueStatus.CANCELLED) {
                return@withContext repeatQueueData
            }
        }

        val authToken = authRepository.getAccessTokenForLoggedIn()
        // Seconds since the epoch, not milliseconds.
        val timestamp = System.currentTimeMillis() / 1000

        // Convert to string to store in SharedPreferences
        prefs.setQueueInitialTime(timestamp.toString())

        val data = cloudApi.launchQueue(authToken, launcherId)
        prefs.setQueueInitialNumber(data.number)
        prefs.setCancelledByUser(false)

        // Server status text is upper-cased to match enum names, e.g. "denied" becomes DENIED;
        // text matching no constant makes valueOf throw IllegalArgumentException to the caller.
        val status = QueueStatus.valueOf(data.status.orEmpty().uppercase())
        // Only DENIED keeps the launcher id, so the next call for the same launcher polls
        // checkQueue instead of joining again.
        if (status == QueueStatus.DENIED) {
            prefs.setLauncherId(launcherId)
        } else {
            prefs.setLauncherId(null)
        }

        // A missing queue number defaults to 1.
        val result = QueueResult(status, data.number ?: 1)
        if (result.status == QueueStatus.ALLOWED) {
            queueReport(result)
        }

        result
    }

    override suspend fun checkInitQueueData(launcherId: Int): Boolean = withContext(Dispatchers.IO) {
        // Returns true only when the request succeeds with a null url; any thrown exception yields
        // false.
        runCatching {
            cloudApi.launchQueue(authRepository.getAccessTokenForLoggedIn(), launcherId).url == null
        }.getOrDefault(false)
    }

    override suspend fun clearQueue() {
        withContext(Dispatchers.IO) {
            // The token is fetched outside runCatching, so an auth failure reaches the caller.
            val authToken = authRepository.getAccessTokenForLoggedIn()

            // Prefs are cleared before the cancel request; the CANCELLED event is sent only if
            // nothing here threw, and a failure while reporting is swallowed.
            runCatching {
                prefs.setLauncherId(null)
                prefs.setCancelledByUser(true)
                cloudApi.cancelQueue(authToken = authToken)
            }.onSuccess {
                runCatching {
                    queueReport(QueueResult(status = QueueStatus.CANCELLED, number = 0))
                }
            }
        }
    }

    override suspend fun getRepeatQueueData(): QueueResult = withContext(Dispatchers.IO) {
        val data = cloudApi.checkQueue(authRepository.getAccessTokenForLoggedIn())

        val status = QueueStatus.valueOf(data.status.orEmpty().uppercase())
        // Any status other than DENIED clears the launcher id, which ends resuming in
        // getInitQueueData.
        if (status != QueueStatus.DENIED) {
            prefs.setLauncherId(null)
        }

        val result = QueueResult(status, data.number ?: 1)
        if (result.status == QueueStatus.ALLOWED) {
            queueReport(result)
        }

        result
    }

    override suspend fun getGameInfo(gameId: Int): GameInfo =
        withContext(Dispatchers.IO) {
            val game = gamesDao.getGame(gameId)
            // Nullable fields fall back to defaults; the age limit becomes a label, e.g. 18 gives
            // "18+" and null gives "0+".
            with(game.game) {
                GameInfo(
                    id,
                    name.orEmpty(),
                    descriptionLong.orEmpty(),
                    imageUrl.orEmpty(),
                    "${ageLimit ?: "0"}+",
                    genreDescription.orEmpty(),
                    publishers.orEmpty(),
                    isSellable ?: false,
                    videoUrl,
                    isSupportGamePad ?: false,
                    launchers = game.launchers.map { it.toDomain() },
                    isOnMaintenance ?: false
                )
            }
        }

    /**
     * Reads the time and number stored by getInitQueueData, then clears both so a later report
     * cannot reuse them.
     */
    private fun queueReport(result: QueueResult) {
        val customEvent = CustomEvent("queue").apply {
            customString1 = prefs.getQueueInitialTime()
            customString2 = result.status.name
            customInt2 = prefs.getQueueInitialNumber()
        }
        MRGSTracker.trackEvent(customEvent)

        prefs.setQueueInitialNumber(null)
        prefs.setQueueInitialTime(null)
    }
}
