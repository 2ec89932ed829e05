/*
 * Keeps tariff plans in a local cache and drives purchases through MRGS billing, with the class
 * registered as its own billing delegate. refreshPlans fetches remote plans, turns them into
 * cached rows and stores them, then asks billing for product info. The products response deletes
 * plans billing rejects, updates prices and only then sets productsReady. Purchases go either
 * through billing, whose result callbacks call the functions from setPayCallbacks, or through the
 * API, which returns a payment URL. Reads map cached rows to TariffPlan or HourOption.
 */
package games.my.cloud.repositories.tariff

import android.content.Context
import android.os.Bundle
import api.CloudApi
import app.auth.di.AuthRepository
import app.cache.model.TariffPlanCached
import com.google.firebase.analytics.FirebaseAnalytics
import games.my.cloud.localdata.db.dao.TariffPlansDao
import games.my.cloud.remotedata.dto.BuyTariffRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import ru.pelraro.mrgservice.MRGSBilling
import ru.pelraro.mrgservice.MRGSBillingDelegateEx
import ru.pelraro.mrgservice.MRGSBillingEntities
import ru.pelraro.mrgservice.MRGSPurchaseItem
import ru.pelraro.mrgservice.MRGService
import ru.pelraro.mrgservice.tracker.MRGSTracker
import ru.pelraro.mrgservice.tracker.MRGSTrackerEvent
import tariff.HourOption
import tariff.TariffPlan
import tariff.TariffRepository
import app.tracker.CustomEvent

class TariffRepositoryImpl(
    private val authRepository: AuthRepository,
    private val cloudApi: CloudApi,
    private val localTariffPlans: TariffPlansDao,
    private val context: Context
) : TariffRepository, MRGSBillingDelegateEx {
    /**
     * Written from an IO coroutine in onReceiveProductsResponce and read by isProductsReady, so it
     * is volatile; nothing here sets it back to false.
     */
    @Volatile
    private var productsReady = false
    /**
     * Default no-ops mean billing results that arrive before setPayCallbacks is called are dropped
     * silently.
     */
    private var onPaySuccess: () -> Unit = {}
    private var onPayError: () -> Unit = {}

    override suspend fun isProductsReady(): Boolean {
        return productsReady
    }

    override fun setPayCallbacks(onPaySuccess: () -> Unit, onPayError: () -> Unit) {
        this.onPaySuccess = onPaySuccess
        this.onPayError = onPayError
    }

    override suspend fun purchaseItem(forceUpdate: Boolean, slug: String, planId: String) {
        val billing = MRGSBilling.instance()

        // Registered on every purchase so the result callbacks reach this instance.
        billing.setDelegateEx(this)

        // Upgrades need forceUpdate and a planId without "hour"; for example, forceUpdate with an
        // hour plan still goes to buyItem.
        val canUpgrade = forceUpdate && !planId.contains("hour")

        when {
            canUpgrade -> billing.changeItem(
                MRGSPurchaseItem(planId),
                MRGSPurchaseItem("games.my.cloud.${slug}")
            )
            else -> billing.buyItem(MRGSBillingEntities.MRGSBankPurchaseRequest(planId))
        }
    }

    override suspend fun buyTariffPlanDirectly(forceUpdate: Boolean, slug: String): String {
        val token = authRepository.getAccessTokenForLoggedIn()

        val orderId = when {
            forceUpdate -> cloudApi.upgradeTariff(token, slug).orderId
            else -> {
                // Throws if no cached plan exists for slug.
                val plan = localTariffPlans.getPlan(slug)!!

                // Sends originalId, which updatePlans fills from androidPayload.order when
                // present, not always the API id.
                cloudApi.buyTariff(
                    token,
                    plan.originalId.toString(),
                    BuyTariffRequest()
                ).orderId
            }
        }

        // A null orderId stops here, before any payment URL is requested.
        orderId ?: throw NoSuchMethodException("Empty URL")

        val link = cloudApi.getPaymentUrl(token, orderId.toString())

        return link.url ?: throw NoSuchMethodException("Empty URL")
    }

    override suspend fun getTariffs() = withContext(Dispatchers.IO) {
        // lines was stored joined by "|", so splitting restores the list; a null column gives an
        // empty list.
        localTariffPlans.getCachedPlans().map {
            val lines = it
                .lines
                ?.split("|")
                ?: emptyList()

            TariffPlan(
                it.googlePayId,
                it.name,
                it.price,
                lines,
                it.label,
                it.discount
            )
        }
    }

    override suspend fun getHourTariffs() = withContext(Dispatchers.IO) {
        localTariffPlans.getAllPlans().map {
            // Hours use integer division, so 90 minutes gives 1; isBasic needs the exact name
            // "Basic".
            HourOption(
                planId = it.googlePayId,
                title = it.name,
                hours = it.minutes / 60,
                isBasic = it.name == "Basic",
                price = it.price
            )
        }
    }

    override suspend fun refreshPlans() {
        updatePlans()
    }

    private suspend fun loadProducts() {
        val billing = MRGSBilling.instance()

        billing.setDelegateEx(this)

        // With billing unsupported no product request is sent, so productsReady stays false.
        if (!billing.isBillingAvailable(context)) {
            Logger2.log("Billing is not supported")

            return
        }

        val plans = localTariffPlans.getActivePlans()
        val subs = localTariffPlans.getCachedPlans()

        // Active plans are requested as consumables and cached plans as subscriptions, plus two
        // fixed consumable ids.
        val request = MRGSBillingEntities.MRGSBankProductsRequest().apply {
            add(plans.map { it.googlePayId }, "cons")
            add(subs.map { it.googlePayId }, "subs")
            add("games.my.cloud.overlimit", "cons")
            add("games.my.cloud.overlimit_night", "cons")
        }

        billing.requestProductsInfoWithRequest(request)
    }



    private suspend fun updatePlans() {
        val token = authRepository.getAccessTokenForLoggedIn()
        val remotePlans = cloudApi.getTariffPlans(token)

        val plans = remotePlans.mapNotNull {
            // Hidden plans are dropped before caching.
            if (it.androidPayload?.isHide == true) {
                return@mapNotNull null
            }

            // Each line becomes mainText, plus "§" and substring with any "§" removed when
            // substring is non-empty, with "|" stripped; "10 h" and "daily" give "10 h§daily".
            // Lines without mainText are skipped.
            val lines = it?.androidPayload?.lines
                ?.mapNotNull { line ->
                    val end = line.substring.orEmpty().let { e -> if (e.isEmpty()) "" else "§" + e.filterNot { k -> k == '§' } }
                    line.mainText?.let { main -> (main + end).filterNot { c -> c == '|' } }
                }
                ?.joinToString("|")

            return@mapNotNull TariffPlanCached(
                googlePayId = "games.my.cloud.${it?.slug}",
                name = it.name,
                price = it?.price.orEmpty(),
                originalId = it?.androidPayload?.order ?: it.id,
                minutes = it?.minutes ?: 0,
                type = it.type,
                lines = lines,
                label = it?.androidPayload?.label,
                discount = if (it?.discount?.slug == "DiscountSummer2022") "disc" else null
            )
        }

        localTariffPlans.updatePlans(plans)

        loadProducts()
    }



    /* BILLING DELEGATE */

    override fun onReceiveCancelledPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        Logger2.log("cancelled $result")
        // A cancel is reported through the same callback as a failure.
        onPayError()
    }

    override fun onReceiveFailedPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        Logger2.log("failed $result")

        // A failed result without an error object is logged and reported through onPayError.
        val error = result
            ?.error
            ?: return onPayError()

        Logger2.log("products error $error")

        // Sends the error text to MRGService tagged "PurchaseFail" before calling onPayError.
        MRGService.sendHandleException(error.getErrorText(), "PurchaseFail")
        onPayError()
    }

    override fun onReceivePendingPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        // No callback fires for pending purchases.
        Logger2.log("pending $result")
    }

    override fun onReceiveProductsError(response: MRGSBillingEntities.MRGSBankProductsResponse?) {
        // productsReady is left unchanged on a products error.
        Logger2.log("products error ${response?.error}")
    }

    override fun onReceiveProductsResponce(response: MRGSBillingEntities.MRGSBankProductsResponse?) {
        val invalidItems = response?.invalidItems ?: emptyList()

        // Deletes and price updates run in one coroutine, deletes first.
        // productsReady is set only after both the deletes and the update loop end.
        val validItems = response?.validItems ?: emptyList()

        // The coroutine runs outside any lifecycle; this callback returns before the database work
        // ends.
        GlobalScope.launch(Dispatchers.IO) {
            for (item in invalidItems) {
                localTariffPlans.deletePlan(item)
            }

            for (item in validItems) {
                // Billing's price string overwrites the cached price for that sku.
                localTariffPlans.updatePlanStatus(item.sku, item.price)
            }

            productsReady = true
        }
    }

    override fun onReceiveSuccessfullPurchase(result: MRGSBillingEntities.MRGSBankPurchaseResult?) {
        Logger2.log("success purchase $result")

        // A null result or purchaseItem sends no events and skips onPaySuccess.
        result?.purchaseItem?.let {
            FirebaseAnalytics.getInstance(context).logEvent("purchase", Bundle().apply {
                putString("item_id", it.sku)
                putString("ad_platform", "mobile")
            })
            FirebaseAnalytics.getInstance(context).logEvent("Payment", Bundle().apply {
                putString("item_id", it.sku)
                putString("ad_platform", "mobile")
            })

            // The tracker event carries status, currency and sku in custom string slots 1, 2 and
            // 7.
            val event: MRGSTrackerEvent = CustomEvent("order")

            event.setCustomString1("success")
            event.setCustomString2(it.currency)
            event.setCustomString7(it.sku)

            MRGSTracker.trackEvent(event)
            onPaySuccess()
        }
    }

    override fun onTransactionsRestoreCompleted() {
        // Restore completion is only logged.
        Logger2.log("restore completed")
    }
}
