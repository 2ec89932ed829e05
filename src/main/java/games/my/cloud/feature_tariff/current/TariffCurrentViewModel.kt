/*
 * Holds the state of the current-plan screen and turns the user's plan data into display-ready
 * texts and flags. loadScreenData reloads the user and the plans, then sets every LiveData in one
 * pass while isLoading is true. errorHandler, when given a failure, posts an Error state.
 * buyOverlimit emits a BuyPlan state, and the two navigation methods choose their navigation
 * action by the tablet flag.
 */
package games.my.cloud.feature_tariff.current

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.feature_tariff.formatDate
import games.my.cloud.feature_tariff.formatPaymentDate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import app.paymentstate.PaymentState

import tariff.TariffRepository

import user.UserRepository

import util.AppModule

class TariffCurrentViewModel(
    private val userRepository: UserRepository,
    private val tariffRepository: TariffRepository,
    private val resources: Resources,
) : BaseViewModel<PaymentState>() {

    /**
     * Also clears the loading flag, so a failed load does not leave the screen in its loading
     * state.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.postValue(PaymentState.Error(it))
        _isLoading.value = false
    }

    private val _startDate = MutableLiveData<String>()
    val startDate: LiveData<String> = _startDate

    private val _nextPayment = MutableLiveData<String>()
    val nextPayment: LiveData<String> = _nextPayment

    private val _tariffName = MutableLiveData<String>()
    val tariffName: LiveData<String> = _tariffName

    private val _statusText = MutableLiveData<String>()
    val statusText: LiveData<String> = _statusText

    private val _isActive = MutableLiveData(false)
    val isActive: LiveData<Boolean> = _isActive

    private val _hasPaidAmount = MutableLiveData(false)
    val hasPaidAmount: LiveData<Boolean> = _hasPaidAmount

    private val _showRenewalHint = MutableLiveData(false)
    val showRenewalHint: LiveData<Boolean> = _showRenewalHint

    private val _actionTextRes = MutableLiveData<Int>()
    val actionTextRes: LiveData<Int> = _actionTextRes

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _hasPendingChange = MutableStateFlow(false)
    val hasPendingChange: StateFlow<Boolean> = _hasPendingChange.asStateFlow()

    fun loadScreenData() {
        launchCatching {
            // The retry item: handed back after an error, it reloads this screen.
            item = PaymentState.IdleState
            _isLoading.value = true

            userRepository.loadUser()
            tariffRepository.refreshPlans()

            val tariffs = tariffRepository.getTariffs()
            // Null and empty labels both count as no label. With an empty plan list, the flag
            // keeps its earlier value.
            if (tariffs.any { !it.label.isNullOrEmpty() }) {
                _hasPendingChange.value = true
            }
            val info = userRepository.getCurrentTariffData()
            // A missing start date posts null, while a missing next payment below posts an empty
            // string.
            _startDate.value = info.startDate?.let { formatDate(it) }
            val nextPaymentTs = info.subscribedTill
            _nextPayment.value = nextPaymentTs?.let { formatDate(it) } ?: ""
            // A timestamp of 0 or below counts as no payment: 0L gives false, and any positive
            // timestamp gives true.
            _hasPaidAmount.value = nextPaymentTs != null && nextPaymentTs > 0L
            // An empty plan name falls back to a fixed placeholder label. The button text is
            // chosen by planId, not by the name.
            _tariffName.value = info.planName.takeIf { it.isNotEmpty() } ?: "[Тариф не выбран]"
            _actionTextRes.value = if (info.planId.isEmpty()) {
                R.string.tariff_action_select_tariff
            } else {
                R.string.tariff_action_change_tariff
            }
            // Both flags are needed: an active plan with auto renewal off shows as inactive.
            _isActive.value = info.hasActiveTariff && info.autoRenewal
            // Status and hint are reset first, so values from an earlier load do not linger when
            // no branch below sets them.
            _statusText.value = ""
            _showRenewalHint.value = false
            // This check comes first: a chosen plan with auto renewal off reads as cancelled even
            // while hasActiveTariff is true, and no hint is shown.
            if (info.planId.isNotEmpty() && !info.autoRenewal) {
                _statusText.value = resources.getString(R.string.tariff_text_cancelled)
            } else if (info.hasActiveTariff) {
                val dateText = info.subscribedTill?.let { formatPaymentDate(it) } ?: ""
                _statusText.value = resources.getString(
                    R.string.tariff_text_next_payment_active,
                    dateText
                )
                if (AppModule.shouldShowRenewalHint(info)) {
                    _showRenewalHint.value = true
                }
            } else {
                _statusText.value = ""
            }
            _isLoading.value = false
            // Reached only when every step above succeeds; a throw earlier leaves the retry item
            // set.
            item = null
        }
    }

    fun buyOverlimit() {
        launchCatching {
            // Replaces the screen state with a purchase request for one fixed product id. The
            // loading flag is left untouched.
            liveData.value = PaymentState.BuyPlan("games.my.cloud.overlimit")
        }
    }

    /** Opens the plan picker: on a tablet from the settings pane, which holds this screen. */
    fun tariffPlansClick() {
        navigation.navigate(
            if (resources.getBoolean(R.bool.isTablet)) R.id.action_settingsMainFragment_to_tariffPickerFragment
            else R.id.action_tariffCurrentFragment_to_tariffPickerFragment
        )
    }

    /** Starts the plan cancellation: on a tablet from the settings pane, which holds this screen. */
    fun cancelSubscription() {
        navigation.navigate(
            if (resources.getBoolean(R.bool.isTablet)) R.id.action_settingsMainFragment_to_daldaNoMainFragment
            else R.id.action_tariffCurrentFragment_to_daldaNoMainFragment
        )
    }
}
