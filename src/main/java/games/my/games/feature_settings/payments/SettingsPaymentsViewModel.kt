/*
 * Backs the payments settings screen with a paged payment history and a list of screen rows for
 * the active card. getPaymentHistoryPagedData maps each repository page of 10 payments into
 * history rows and caches the pages in viewModelScope. loadScreenData clears screenItems, asks the
 * repository for cards, and republishes the rows with a card section only when an active card
 * exists. Failures are reported as LoadState.Error.
 */
package games.my.games.feature_settings.payments

import adapter.AdapterItem
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.formatPrice
import games.my.games.feature_settings.cardIcon
import games.my.games.feature_settings.paymentName
import games.my.games.feature_settings.viewDateTimeFormat
import adapter.click.PaymentHistoryCardItem
import adapter.click.PaymentHistoryHeaderItem
import adapter.click.PaymentHistoryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.repo.PaymentRepository
import app.init.LoadState

class SettingsPaymentsViewModel(
    private val paymentsRepository: PaymentRepository,
    val resources: Resources,
) : BaseViewModel<LoadState>() {

    /**
     * Any failure is turned into LoadState.Error.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.value = LoadState.Error(it)
    }

    /**
     * The mutable holders are public as well, so outside code can also write to what screenItems
     * and isLoading expose.
     */
    val mutableScreenItems = MutableLiveData<List<AdapterItem>>()
    val screenItems: LiveData<List<AdapterItem>> = mutableScreenItems
    val mutableIsLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = mutableIsLoading

    /**
     * Each call builds and caches a new flow, so callers should collect one returned flow rather
     * than calling again.
     */
    suspend fun getPaymentHistoryPagedData(): Flow<PagingData<AdapterItem>> {
        return paymentsRepository.getPaymentHistoryPaged(10)
            .map {
                // The explicit type arguments widen each PaymentHistoryItem to AdapterItem, so the
                // flow's type matches the adapter's item type.
                it.map<_, AdapterItem> { payment ->
                    val viewTime = payment.time?.let { viewDateTimeFormat.format(it) } ?: ""
                    PaymentHistoryItem(
                        payment.id,
                        payment.name.paymentName(resources),
                        viewTime,
                        formatPrice(payment.amount)
                    )
                }
            }
            .cachedIn(viewModelScope)
    }

    fun loadScreenData() {
        launchCatching {
            setItem(LoadState.LoadIdleState)

            val adapterItems = mutableListOf<AdapterItem>()
            // The empty list is published before the card request, so earlier items disappear
            // while it runs. The list is filled later and published as a copy, as a list adapter
            // ignores the instance it already shows.
            mutableScreenItems.value = adapterItems.toList()

            // Only the first active card is used; with no active card, no header or card rows are
            // added.
            val mainCard = paymentsRepository.getCards(false).firstOrNull { it.isActive }
            if (mainCard != null) {
                // Fixed indices 0, 1 and 2 into the empty list give the order: main-way header,
                // card row, history header.
                adapterItems.add(
                    0,
                    PaymentHistoryHeaderItem(
                        resources.getString(R.string.settings_payments_main_way_title)
                    )
                )
                adapterItems.add(
                    1,
                    PaymentHistoryCardItem(
                        mainCard.cardId,
                        resources.getString(R.string.settings_payments_card_title_format, mainCard.endNumber),
                        mainCard.cardIcon()
                    )
                )

                adapterItems.add(
                    2,
                    PaymentHistoryHeaderItem(
                        resources.getString(R.string.settings_payments_history_title)
                    )
                )
                mutableScreenItems.value = adapterItems.toList()
            } else {
                // Publishes the still-empty list, so the screen shows no card section.
                mutableScreenItems.value = adapterItems
            }

            // Loading finished, the idle state is dropped
            item = null
        }
    }
}
