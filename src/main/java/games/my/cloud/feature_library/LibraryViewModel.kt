package games.my.cloud.feature_library

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.di.AuthRepository
import app.ui.listeners.BroadcastViewItem
import app.ui.listeners.GamesPagedTitled
import broadcast.BroadcastRepository
import gamedata.GamesRepository
import games.my.cloud.repositories.user.ServerLoad
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.commonmodels.GameCategoryType
import intents.IntentRepository
import intents.IntentState
import kotlinx.coroutines.flow.Flow
import library.LibraryEvent
import review.ReviewManager
import settings.SettingsRepository
import tariff.TariffRepository
import user.UserRepository

/**
 * The library home: one paged row per category, the backend's broadcasts and the review prompt.
 */
class LibraryViewModel(
    private val gamesRepository: GamesRepository,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val tariffRepository: TariffRepository,
    private val broadcastRepository: BroadcastRepository,
    private val reviewManager: ReviewManager,
    private val intentRepository: IntentRepository,
    private val settingsRepository: SettingsRepository,
    private val resources: Resources,
) : BaseViewModel<LibraryEvent>() {

    override val errorHandler: (Throwable) -> Unit = {
        _loadingData.value = false
        liveData.setValue(LibraryEvent.ErrorEvent(it))
    }

    private val _categories = MutableLiveData<List<GamesPagedTitled>>()
    val categories: LiveData<List<GamesPagedTitled>> = _categories

    private val _broadcastsData = MutableLiveData<List<BroadcastViewItem>>()
    val broadcastsData: LiveData<List<BroadcastViewItem>> = _broadcastsData

    private val _serverLoadData = MutableLiveData<ServerLoad>()
    val serverLoadData: LiveData<ServerLoad> = _serverLoadData

    private val _loadingData = MutableLiveData(false)
    val loadingData: LiveData<Boolean> = _loadingData

    private val _reviewShownData = MutableLiveData(false)
    val reviewShownData: LiveData<Boolean> = _reviewShownData

    private val _shouldShowReview = MutableLiveData(settingsRepository.reviewEnabled())
    val shouldShowReview: LiveData<Boolean> = _shouldShowReview

    /**
     * The rows: the signed-in user's recent games first, then the titles the category screen names.
     * A signed-in user without a registration (or with outdated terms) is asked to accept the terms first.
     */
    fun loadScreen() {
        launchCatching {
            if (authRepository.isLoggedIn() && !userRepository.isUserRegistered()) liveData.value = LibraryEvent.RegisterDialog
            _loadingData.value = true
            val rows = mutableListOf<Pair<GameCategoryType, Int>>()
            if (authRepository.isLoggedIn()) rows += GameCategoryType.Recent to R.string.library_category_recent
            rows += GameCategoryType.Recommends to R.string.library_category_recommend
            rows += GameCategoryType.New to R.string.library_category_new
            GENRES.forEach { (genre, title) -> rows += GameCategoryType.Genre(genre) to title }
            _categories.value = rows.map { (category, titleRes) ->
                val title = resources.getString(titleRes)
                GamesPagedTitled(
                    category = category,
                    title = title,
                    pagedData = gamesRepository.getGamesPaged(category, PAGE_SIZE).toViewPagingData(
                        scope = viewModelScope,
                        resources = resources,
                        category = category,
                        title = resources.getString(R.string.library_category_show_all_format, title)
                    )
                )
            }
            _loadingData.value = false
            // The plans' discount, as the splash reads it: the banner that opens the plan picker.
            if (authRepository.isLoggedIn() && userRepository.isUserRegistered()) {
                tariffRepository.refreshPlans()
                if (tariffRepository.getTariffs().any { !it.discount.isNullOrEmpty() }) liveData.value = LibraryEvent.Discount
            }
        }
    }

    /** The server load icon: LOADING while asked, UNDEFINED for a signed-out user. */
    fun loadQuality() {
        launchCatching {
            _serverLoadData.value = ServerLoad.LOADING
            _serverLoadData.value = userRepository.getCurrentServerLoad() ?: ServerLoad.UNDEFINED
        }
    }

    fun loadBroadcasts() {
        launchCatching {
            _broadcastsData.value = broadcastRepository.getBroadcasts().map { BroadcastViewItem(it.text) }
        }
    }

    fun onGameClicked(gameId: Int) {
        liveData.value = LibraryEvent.GameSelected(gameId)
    }

    fun onCategoryAllClicked(category: GameCategoryType) {
        liveData.value = LibraryEvent.CategorySelected(category)
    }

    fun onRemoveBroadcastClicked(item: BroadcastViewItem) {
        launchCatching {
            broadcastRepository.hideBroadcast(item.message)
            _broadcastsData.value = _broadcastsData.value.orEmpty() - item
        }
    }

    /** After a session rated well, the screen starts the store's review flow. */
    fun checkReview() {
        if (reviewManager.shouldShowReview()) liveData.value = LibraryEvent.InAppReview
    }

    /** The store's review flow ran: it is not asked for again until a session marks it. */
    fun notifyReviewShown() {
        reviewManager.setShowReview(false)
        _shouldShowReview.value = false
        _reviewShownData.value = true
    }

    /** The deep links as they arrive; the screen acts on each. */
    val intentFlow: Flow<IntentState> = intentRepository.intents()

    /** The remote gamepad link handed to the player: once it starts, the pending link is done. */
    val remoteGameSession = RemoteGameSession()

    inner class RemoteGameSession {
        fun start() = intentRepository.clear()
    }

    /** A paid plan's link: the tariff screen opens once sign-in and registration pass. */
    fun checkTariffMove() {
        launchCatching {
            intentRepository.intentPaidPlan()
            intentRepository.clear()
            liveData.value = LibraryEvent.TariffPicker
        }
    }

    /** A TV sign-in code whose sign-in and registration checks passed: confirmed for the TV. */
    fun checkQRCodeTV(code: String) {
        launchCatching { confirmTvCode(code) }
    }

    private suspend fun confirmTvCode(code: String) {
        // A refused code is done with too, so it is not tried again on the next start.
        try {
            authRepository.checkTVCode(code)
        } finally {
            intentRepository.clear()
        }
    }

    /** A play link: the game card opens once sign-in, registration and an active plan pass. */
    fun checkGameReadyToPlay(gameId: Int) {
        launchCatching {
            intentRepository.intentPlayGame(gameId)
            onGameClicked(gameId)
        }
    }

    fun checkRemoteGamepadMode(host: String, port: String, remoteGamepadMode: String) {
        launchCatching { intentRepository.setIntentData(host, port, remoteGamepadMode) }
    }

    /** A TV sign-in code: kept, and confirmed once sign-in and registration pass. */
    fun authTv(code: String) {
        launchCatching {
            intentRepository.intentAuthTV(code)
            confirmTvCode(code)
        }
    }

    fun onLoginClicked() {
        liveData.value = LibraryEvent.Auth
    }

    private companion object {
        const val PAGE_SIZE = 10
        val GENRES = listOf(
            "action" to R.string.library_category_action,
            "racing" to R.string.library_category_racing,
            "strategy" to R.string.library_category_strategy,
            "shooter" to R.string.library_category_shooter,
            "adventure" to R.string.library_category_adventures,
            "simulator" to R.string.library_category_simulator,
            "mmo" to R.string.library_category_mmo,
        )
    }
}
