/*
 * Builds the state of a tariff picker screen and turns user actions into screen events.
 * loadScreenData reads plans, hour options and the user's current tariff from the repositories,
 * publishes them as UI items through LiveData, and clears a pending picker intent. selectOption
 * stores an index into the loaded hour options and derives the buy-button state from it, and
 * onBuyHourClicked later reads that same index. A purchase either goes straight to a BuyOnWeb
 * event or, for a user with an active paid plan, waits in pendingBuyId until onBuyHourConfirmed.
 */
package games.my.cloud.feature_tariff.picker

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tariff.BuyButtonState
import tariff.ScreenEvent
import tariff.HourOption
import tariff.TariffPlan
import tariff.TariffRepository
import user.UserRepository
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import vg.FeatureItem
import vg.HourItem
import vg.LauncherIcon
import vg.TariffItem
import intents.IntentRepository
import intents.IntentState
import kotlinx.coroutines.flow.first

class TariffPickerViewModel(
    private val userRepository: UserRepository,
    private val tariffRepository: TariffRepository,
    private val intentRepository: IntentRepository,
    private val resources: Resources
) : BaseViewModel<ScreenEvent>() {

    /**
     * Index into options. It is set by selectOption and read by onBuyHourClicked.
     */
    private var selectedIndex = 0
    private var tariffs: List<TariffPlan> = emptyList()
    private var options: List<HourOption> = emptyList()
    /**
     * An empty string means no purchase is waiting for confirmation.
     */
    private var pendingBuyId = ""

    private val _tariffItems = MutableLiveData<List<TariffItem>>()
    val tariffItems: LiveData<List<TariffItem>> get() = _tariffItems

    private val _hourOptions = MutableLiveData<List<HourItem>>()
    val hourOptions: LiveData<List<HourItem>> get() = _hourOptions

    private val _buyButton = MutableLiveData<BuyButtonState>()
    val buyButton: LiveData<BuyButtonState> get() = _buyButton

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    /**
     * Clears the loading flag and posts the throwable as a ShowMessage event, so a failed load
     * does not leave the spinner on.
     */
    override val errorHandler: ((Throwable) -> Unit) = { e ->
        _loading.value = false
        liveData.postValue(ScreenEvent.ShowMessage(e))
    }

    fun selectOption(index: Int) {
        // Before loadScreenData has filled options, a selection is ignored and no button state is
        // published.
        if (options.isEmpty()) return
        selectedIndex = index
        val option = options[index]
        val hours = option.hours
        // Buckets by hour count. For example, 8 hours is above 5 and below 10, so it gets
        // ic_plan_hour_2, while 75 or more hours gets ic_plan_hour_5.
        val iconRes = when {
            hours <= 5 -> R.drawable.ic_plan_hour_1
            hours < 10 -> R.drawable.ic_plan_hour_2
            hours < 30 -> R.drawable.ic_plan_hour_3
            hours < 75 -> R.drawable.ic_plan_hour_4
            else -> R.drawable.ic_plan_hour_5
        }
        // These are the same accent hours that loadScreenData colours yellow. For example, 8 gives
        // 1, 1 gives 0.2, and 3 gives 0.4.
        val alpha = when (hours) {
            5, 8, 20, 50, 100 -> 1f
            1 -> 0.2f
            else -> 0.4f
        }
        val isFree = option.isBasic
        val textRes = if (isFree) {
            resources.getString(R.string.tariff_action_free)
        } else {
            resources.getString(R.string.tariff_action_price, option.price)
        }
        // A basic (free) option is always fully opaque, whatever its hour count.
        val finalAlpha = if (isFree) 1f else alpha
        _buyButton.value = BuyButtonState(
            text = textRes, isFree = isFree, price = option.price,
            iconRes = iconRes, alpha = finalAlpha
        )
    }

    /**
     * Every purchase path ends here, with the plan id sent as a BuyOnWeb event.
     */
    fun onBuyIdClicked(tariffId: String) {
        launchCatching { liveData.value = ScreenEvent.BuyOnWeb(tariffId) }
    }

    fun closeScreen() {
        liveData.value = ScreenEvent.OpenPromoCode
    }

    fun loadScreenData() {
        launchCatching {
            item = ScreenEvent.Reload
            _loading.value = true

            // Plans are refreshed only when the access check fails, and this happens before the
            // tariffs are read.
            if (!tariffRepository.checkAccess()) tariffRepository.refreshPlans()
            tariffs = tariffRepository.getTariffs()
            // Here a user counts as logged in when any plan id is present, which is not the
            // isPaidPlan check that onBuyHourClicked uses.
            val isLoggedIn = userRepository.getCurrentTariffData().planId.isNotEmpty()
            // Free hour options are hidden once the user already has a tariff
            options = tariffRepository.getHourTariffs().filter { !(it.isBasic && isLoggedIn) }

            _hourOptions.value = options.map { opt ->
                val accent = opt.hours == 5 || opt.hours == 8 || opt.hours == 20 ||
                        opt.hours == 50 || opt.hours == 100
                HourItem(
                    hours = opt.hours.toString(),
                    textColor = resources.getColor(
                        if (accent) R.color.yellow else R.color.white, null
                    ),
                    isAccent = accent
                )
            }

            val currentPlan = userRepository.getCurrentTariffData()
            _tariffItems.value = tariffs.map { t ->
                val isCurrentPlan = currentPlan.isPaidPlan &&
                    "games.my.cloud.${currentPlan.planId}" == t.planId && currentPlan.hasActiveTariff
                val buttonText = when {
                    isCurrentPlan -> resources.getString(R.string.tariff_action_your_plan)
                    // This branch is true only when discount is non-null and non-empty.
                    t.discount?.isEmpty() == false -> resources.getString(R.string.discount_buy)
                    else -> resources.getString(R.string.tariff_action_buy_for, t.price)
                }
                // Any plan id containing "mygames" gets the narrower text and a single launcher
                // icon. All others get four icons.
                val showAllLaunchers = !(t.planId.contains("mygames"))
                val launchersText = if (showAllLaunchers)
                    resources.getString(R.string.tariff_launchers_all)
                else resources.getString(R.string.tariff_launchers_my_games)
                val launcherList = if (showAllLaunchers) listOf(
                    LauncherIcon(R.drawable.ic_launcher_steam_round),
                    LauncherIcon(R.drawable.ic_launcher_mygames_round),
                    LauncherIcon(R.drawable.ic_launcher_wargaming_round),
                    LauncherIcon(R.drawable.ic_launcher_gaijin_round)
                ) else listOf(LauncherIcon(R.drawable.ic_launcher_mygames_round))

                TariffItem(
                    tariffId = t.planId,
                    title = t.name,
                    features = t.lines.map { feat ->
                        // The repository joins a feature's text and its sub-text with '§'.
                        val parts = feat.split('§')
                        // Text without a separator yields one part, so the sub-text is null.
                        // Pieces after a second '§' are dropped.
                        FeatureItem(
                            R.drawable.ic_bullet_yellow,
                            parts[0],
                            parts.getOrNull(1)
                        )
                    },
                    buttonText = buttonText,
                    isButtonEnabled = !isCurrentPlan,
                    launchersIntro = launchersText,
                    launcherIcons = launcherList,
                    priceText = t.price,
                    priceOldText = t.discount,
                    label = t.label
                )
            }
            // Loading is cleared only after both lists have been published.
            _loading.value = false

            // The SelectHourTab event is sent when at least one tariff carries a discount.
            if (tariffs.any { !it.discount.isNullOrEmpty() }) {
                liveData.value = ScreenEvent.SelectHourTab
            }

            // first() suspends until the state flow emits, then takes that single value.
            val oldIntent = intentRepository.getState().first()

            // The picker now shows, so an intent to open it is done.
            if (oldIntent is IntentState.TariffPicker) {
                intentRepository.clear()
            }

            // item stays Reload for the whole load. If any earlier step throws, this line is not
            // reached.
            item = null
        }
    }

    fun onBuyHourClicked() {
        launchCatching {
            val tariffId = options[selectedIndex].planId
            val tariffData = userRepository.getCurrentTariffData()
            val isLoggedIn = tariffData.isPaidPlan
            val hasActiveTariff = tariffData.hasActiveTariff
            // A user with an active paid plan must confirm first. The id is stored and BackToHour
            // is emitted, and the purchase happens in onBuyHourConfirmed.
            if (isLoggedIn && hasActiveTariff) {
                pendingBuyId = tariffId
                liveData.value = ScreenEvent.BackToHour
            } else {
                onBuyIdClicked(tariffId)
            }
        }
    }

    fun onBuyHourConfirmed() {
        launchCatching {
            if (pendingBuyId.isNotEmpty()) {
                onBuyIdClicked(pendingBuyId)
            }
            // The id is cleared even when it was empty, so a repeated confirmation sends nothing.
            pendingBuyId = ""
        }
    }

}
