/*
 * Shows the plan-picker screen's prices and buys plans through MRGS billing. Product responses
 * fill three price strings for the UI by matching SKUs. buyPlanClicked records the current plan id
 * and sets awaitingPlanUpdate before calling buyItem. The success callback logs two Firebase
 * events, then reloads the user every 500 ms while awaitingPlanUpdate holds, and finally clears
 * loading and emits OpenLibrary. Failed, cancelled and pending purchases and restore completion
 * clear loading; all but the failed case also reload the user.
 */
package games.my.cloud.feature_tariff.type_picker

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp
import tariff.TariffRepository
import app.base.ScreenEvent
import user.UserRepository
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.roundNumberPart
import kotlinx.coroutines.delay
import logging.Logger2
import ru.pelraro.mrgservice.MRGSBilling
import ru.pelraro.mrgservice.MRGSBillingDelegateEx
import ru.pelraro.mrgservice.MRGSBillingEntities
import ru.pelraro.mrgservice.MRGSPurchaseItem
import ru.pelraro.mrgservice.MRGService

class TypeViewModel(
    val tariffRepository: TariffRepository,
    val userRepository: UserRepository
) : BaseViewModel<ScreenEvent>(), MRGSBillingDelegateEx {
    private val minutesPriceMutable = MutableLiveData<String>()
    val minutesPrice: LiveData<String> = minutesPriceMutable

    private val monthlyPriceMutable = MutableLiveData<String>()
    val monthlyPrice: LiveData<String> = monthlyPriceMutable

    private val annualPriceMutable = MutableLiveData<String>()
    val annualPrice: LiveData<String> = annualPriceMutable

    /**
     * Replaced on every products response; a null response leaves it empty.
     */
    var purchaseItems: List<MRGSPurchaseItem> = listOf()
    /**
     * Holds the plan id read just before buyItem; the success loop compares the reloaded plan id
     * against it.
     */
    var annualPriceText: String = ""
    /**
     * Set in buyPlanClicked and cleared only by the polling loop in onReceiveSuccessfullPurchase.
     */
    var awaitingPlanUpdate = false
    private val loadingMutable = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingMutable

    /**
     * postValue is used for the error event, so it can be delivered from a non-main thread.
     */
    override val errorHandler: (Throwable) -> Unit = {
        loadingMutable.value = false
        liveData.postValue(ScreenEvent.ShowError(it))
    }

    fun buyPlanClicked(planId: String) {
        launchCatching {
            item = ScreenEvent.BuyPlan(planId)
            loadingMutable.value = true
            // False when planId already contains the current tariff id, so the success handler
            // then skips polling and reports Updated at once. With no plan yet (an empty id) the
            // purchase waits for the plan update.
            val currentId = userRepository.getCurrentTariffData().planId
            // Example: with current "basic", planId "basic_annual" gives false, so no polling.
            // Plan "pro" gives true, so the user is reloaded until the plan changes.
            awaitingPlanUpdate = currentId.isEmpty() || !planId.contains(currentId)
            annualPriceText = userRepository.getCurrentTariffData().planId
            val request = MRGSBillingEntities.MRGSBankPurchaseRequest(planId)
            // The result comes back later through one of the onReceive callbacks below, not as a
            // return value.
            MRGSBilling.instance().buyItem(request)
            item = null
        }
    }

    override fun onReceiveProductsResponce(response: MRGSBillingEntities.MRGSBankProductsResponse?) {
        purchaseItems = response?.validItems ?: listOf()
        // Each slot takes the first SKU that matches and becomes "" when none matches or its price
        // is null.
        purchaseItems.firstOrNull { p -> p.sku.contains("_minutes") }?.let {
            minutesPriceMutable.value = it.price?.let(::roundNumberPart) ?: ""
        } ?: run {
            minutesPriceMutable.value = ""
        }
        // With SKUs "pro_minutes", "pro" and "pro_annual", only "pro" has no underscore, so it
        // becomes the monthly price.
        purchaseItems.firstOrNull { p -> !p.sku.contains("_") }?.let {
            monthlyPriceMutable.value = it.price?.let(::roundNumberPart) ?: ""
        } ?: run {
            monthlyPriceMutable.value = ""
        }
        purchaseItems.firstOrNull { p -> p.sku.contains("_annual") }?.let {
            annualPriceMutable.value = it.price?.let(::roundNumberPart) ?: ""
        } ?: run {
            annualPriceMutable.value = ""
        }
    }

    override fun onReceiveProductsError(response: MRGSBillingEntities.MRGSBankProductsResponse?) {
        Logger2.debug("products error ${response?.error}")
    }

    override fun onReceiveSuccessfullPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        Logger2.info("success purchase $result")
        // When result or its purchaseItem is null, nothing below runs, so loading is not cleared
        // here.
        result?.purchaseItem?.let {
            // The same SKU is logged under two event names, "purchase" and "Payment".
            FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).logEvent("purchase", Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, it.sku)
                putString("ad_platform", "mobile")
            })
            FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).logEvent("Payment", Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, it.sku)
                putString("ad_platform", "mobile")
            })
            launchCatching {
                // Reload the user until the tariff differs from the one before the purchase
                while (awaitingPlanUpdate) {
                    delay(500)
                    userRepository.loadUser()
                    if (annualPriceText != userRepository.getCurrentTariffData().planId) {
                        awaitingPlanUpdate = false
                    }
                }
                // Reached at once when awaitingPlanUpdate was already false.
                loadingMutable.value = false
                liveData.value = ScreenEvent.OpenLibrary
            }
        }
    }

    override fun onReceiveFailedPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        Logger2.debug("failed $result")
        loadingMutable.value = false
        // Loading is cleared even when no error is attached; only an attached error is reported to
        // MRGService.
        result?.error?.let {
            Logger2.debug("products error $it")
            MRGService.sendHandleException(it.errorText, "PurchaseFail")
        }
    }

    override fun onReceiveCancelledPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        Logger2.debug("cancelled $result")
        loadingMutable.value = false
        launchCatching {
            userRepository.loadUser()
        }
    }

    override fun onReceivePendingPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        Logger2.debug("pending $result")
        loadingMutable.value = false
        launchCatching {
            userRepository.loadUser()
        }
    }

    override fun onTransactionsRestoreCompleted() {
        Logger2.debug("restore completed")
        loadingMutable.value = false
        launchCatching {
            userRepository.loadUser()
        }
    }
}
