/*
 * Backs a card picker: it loads the user's cards into adapter items, makes a tapped card active,
 * and deletes a card in two steps. onItemDeleted only remembers the card id, and onDeleteConfirm
 * then deletes that card and reloads the list, so they must be called in that order. Screen states
 * go through the inherited liveData and item, while the card list is published on its own payments
 * stream.
 */
package games.my.games.feature_settings.payment_picker

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import adapter.click.PaymentPickerCardItem
import app.repo.PaymentRepository
import card.selection.CardSelectionState
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.games.feature_settings.cardIcon
import adapter.AdapterItem

internal class PaymentPickerViewModel(
    private val paymentsRepository: PaymentRepository,
    private val resources: Resources
) : BaseViewModel<CardSelectionState>() {

    /**
     * Any throwable handed to this handler is published as an Error state carrying it.
     */
    override val errorHandler: (Throwable) -> Unit = { liveData.setValue(CardSelectionState.Error(it)) }

    /**
     * Card rows are kept apart from the CardSelectionState values, and only a read-only view is
     * exposed.
     */
    private val mutablePayments = MutableLiveData<List<AdapterItem>>()
    val payments: LiveData<List<AdapterItem>> = mutablePayments

    // Card marked for deletion, removed once the deletion is confirmed
    private var selectedCardId: String? = null

    fun loadPaymentData() {
        launchCatching {
            setItem(CardSelectionState.Cleared)
            // cacheOnly = false asks the repository not to answer from cache alone, so each load
            // reflects the current cards.
            val cards = paymentsRepository.getCards(cacheOnly = false)
            val paymentItems = cards.map {
                // Every card is offered as removable, and its title is built from the card's end
                // number.
                PaymentPickerCardItem(
                    id = it.cardId,
                    name = resources.getString(R.string.settings_payments_card_title_format, it.endNumber),
                    isActive = it.isActive,
                    isRemovable = true,
                    icon = it.cardIcon()
                )
            }
            mutablePayments.value = paymentItems
            item = null
        }
    }

    fun onDeleteConfirm() {
        launchCatching {
            setItem(CardSelectionState.Reset)

            // With no card marked, nothing is deleted, but the list is still reloaded.
            selectedCardId?.let { paymentsRepository.deleteCard(it) }

            loadPaymentData()

            item = null
        }
    }

    fun onItemClicked(cardId: String) {
        launchCatching {
            item = CardSelectionState.ItemSelected(cardId)
            // If setActiveCard throws, Dismissed is never posted and item keeps this selection.
            paymentsRepository.setActiveCard(cardId)
            // Dismissed is posted only after the active card has been saved.
            liveData.setValue(CardSelectionState.Dismissed)
            item = null
        }
    }

    fun onItemDeleted(cardId: String) {
        launchCatching {
            selectedCardId = cardId
        }
    }
}
