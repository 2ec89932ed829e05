/*
 * Center-style dialog that lists payment cards and supports deleting one after confirmation.
 * onCreateView asks the view model to load payment data, wires the list adapter and the cancel and
 * confirm buttons, and submits each emitted payments list to the adapter. bindState turns each
 * CardSelectionState into a view model call or a dismissal. When a card is deleted from the
 * adapter, the card id goes to the view model and the dialog enters delete mode. Delete mode hides
 * the title and list and shows the delete group until cancel or confirm turns it off.
 */
package games.my.games.feature_settings.payment_picker

import adapter.PaymentPickerAdapter
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager
import app.ui.NavigationController
import card.selection.CardSelectionState
import games.my.cloud.R
import games.my.cloud.base.BaseModalDialog
import games.my.cloud.base.extentions.handleErrors
import games.my.games.feature_settings.databinding.FragmentPaymentPickerBinding
import views.setVisible

internal class PaymentPickerFragment :
    paymentpicker.HiltPaymentPickerDialog<FragmentPaymentPickerBinding, CardSelectionState>() {

    companion object {
        const val defaultValue = 0
    }

    override val viewModel: PaymentPickerViewModel by viewModels()
    /**
     * Built lazily on first access in onCreateView. A delete tap passes the card id to the view
     * model, then switches on delete mode so the user can confirm or cancel.
     */
    private val adapter by lazy {
        PaymentPickerAdapter(
            viewModel::onItemClicked,
            onItemDeleted = { cardId ->
                viewModel.onItemDeleted(cardId)
                setDeleteMode(true)
            })
    }

    /**
     * Must be assigned before a Dismissed state arrives on a non-tablet device; otherwise reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var navigation: NavigationController

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> FragmentPaymentPickerBinding =
        FragmentPaymentPickerBinding::inflate

    override val dialogType: DialogType = DialogType.CENTER

    override fun bindState(screenEvent: CardSelectionState) {
        return when (screenEvent) {
            CardSelectionState.Cleared -> {
                viewModel.loadPaymentData()
            }

            is CardSelectionState.ItemSelected -> viewModel.onItemClicked(screenEvent.cardId)

            is CardSelectionState.Error -> handleErrors(screenEvent.throwable, viewModel)
            // Reset takes the same view model path as the confirm button, but leaves delete mode
            // as it is.
            CardSelectionState.Reset -> viewModel.onDeleteConfirm()

            CardSelectionState.Dismissed -> {
                // On tablets the dialog closes itself; on other devices dismissal is handed to the
                // navigation controller.
                if (resources.getBoolean(R.bool.isTablet)) {
                    dismiss()
                } else {
                    navigation.dismiss()
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The superclass inflates the binding here, and the later binding!! accesses depend on it
        // being set by this point.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        viewModel.loadPaymentData()
        binding!!.run {
            launchers.adapter = adapter
            actionCancel.setOnClickListener {
                setDeleteMode(false)
            }
            actionConfirm.setOnClickListener {
                viewModel.onDeleteConfirm()
                setDeleteMode(false)
            }
        }
        viewModel.payments.observe(this) { payments ->
            adapter.submitList(payments)
        }
        // This lets links inside the description text respond to taps.
        binding!!.description.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    fun setDeleteMode(isEnabled: Boolean) {
        binding!!.run {
            // Animates the visibility switch. INVISIBLE keeps the space of the title and list, so
            // the layout size stays fixed while the delete group shows.
            TransitionManager.beginDelayedTransition(root, null)
            groupDelete.setVisible(isEnabled)
            if (isEnabled) {
                title.visibility = View.INVISIBLE
                launchers.visibility = View.INVISIBLE
            } else {
                title.visibility = View.VISIBLE
                launchers.visibility = View.VISIBLE
            }
        }
    }

}
