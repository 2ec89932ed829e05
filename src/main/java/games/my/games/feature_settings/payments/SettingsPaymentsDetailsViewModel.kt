/*
 * Builds the rows of a payment detail screen for one payment-history entry. loadScreenData fetches
 * the entry by id from PaymentRepository, turns its fields into label-and-value
 * PaymentHistoryDetailsItem rows and publishes the list through screenData. Errors go to liveData
 * as InitState.Error, and screenData changes only after the whole list is built.
 */
package games.my.games.feature_settings.payments

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import adapter.AdapterItem
import adapter.click.PaymentHistoryDetailsItem
import app.init.InitState
import app.repo.PaymentRepository
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.formatPrice
import games.my.games.feature_settings.paymentTypeName
import games.my.games.feature_settings.viewDateTimeFormat

class SettingsPaymentsDetailsViewModel(
    val paymentsRepository: PaymentRepository,
    val resources: Resources
) : BaseViewModel<InitState>() {

    /**
     * Every failure is wrapped as InitState.Error, whatever the throwable.
     */
    override val errorHandler: (Throwable) -> Unit = { throwable ->
        liveData.setValue(InitState.Error(throwable))
    }

    /**
     * Written only by loadScreenData; screenData is its read-only view and holds no value until
     * the first successful load.
     */
    private val mutableScreenData: MutableLiveData<List<AdapterItem>> = MutableLiveData()
    val screenData: LiveData<List<AdapterItem>> = mutableScreenData

    fun loadScreenData(id: String) {
        launchCatching {
            setItem(InitState.Init(id))
            val model = paymentsRepository.getPaymentHistoryItemById(id = id)

            // Rows keep a fixed order: id, date, key, promo code, card, payment type, sum.
            val items = mutableListOf<AdapterItem>()

            items += PaymentHistoryDetailsItem(R.string.settings_payments_details_id, model.id)
            // Date, card and sum rows are left out when null, while the key and promo rows always
            // appear and show an en dash instead.
            model.created?.let {
                items += PaymentHistoryDetailsItem(
                    R.string.settings_payments_details_date,
                    viewDateTimeFormat.format(it)
                )
            }
            items += PaymentHistoryDetailsItem(
                R.string.settings_payments_details_key,
                model.key ?: "\u2013"
            )
            items += PaymentHistoryDetailsItem(
                R.string.settings_payments_details_promo,
                model.promoCode
                    ?: "\u2013"
            )
            // The card number is shown through a string resource format, not raw.
            model.cardNumber?.let {
                items += PaymentHistoryDetailsItem(
                    R.string.settings_payments_details_card,
                    resources.getString(R.string.settings_payments_details_card_format, it)
                )
            }
            items += PaymentHistoryDetailsItem(
                R.string.settings_payments_details_type,
                paymentTypeName(
                    model.productType,
                    resources
                )
            )
            model.amount?.let {
                items += PaymentHistoryDetailsItem(
                    R.string.settings_payments_details_sum,
                    formatPrice(it)
                )
            }

            // Assigning value rather than posting it requires this block to run on the main
            // thread.
            mutableScreenData.value = items
            // Reached only after the repository call and list building succeed, so a thrown
            // failure leaves item as it was.
            item = null
        }
    }


}
