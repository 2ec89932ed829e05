/*
 * Shows the promo code screen: an entry field with a send button that switches to an activation
 * message once a code is accepted. The send button passes the typed text to
 * PromoCodeViewModel.checkPromoCode. The fragment observes the model's state and error LiveData to
 * swap the visible group and set field errors. render maps PromoCodeEvent values to error
 * handling, a new check or closing the screen through NavigationController.
 */
package games.my.games.feature_settings.promocode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import games.my.cloud.base.extentions.handleErrors
import javax.inject.Inject
import app.promocode.ui.HiltPromoCodeFragment
import promocode.PromoCodeEvent
import promocode.PromoCodeMessage
import app.ui.NavigationController
import databinding.PromoCodeBinding
import utils.hideKeyboard
import utils.toStringOrEmpty

/**
 * Lets onApplyClick keep the View parameter it ignores, which it needs in order to fit
 * setOnClickListener as a method reference.
 */
@Suppress("UNUSED_PARAMETER")
class PromoCodeFragment : HiltPromoCodeFragment<PromoCodeBinding, PromoCodeEvent>() {
    @Inject
    internal lateinit var navigation: NavigationController
    private val promoCodeViewModel: PromoCodeViewModel by viewModels()
    override fun getViewModel() = promoCodeViewModel
    override fun inflateBinding() = PromoCodeBindingInflater

    override fun render(state: PromoCodeEvent) {
        when (val event = state as PromoCodeEvent) {
            is PromoCodeEvent.Error -> {
                handleErrors(event.error, promoCodeViewModel)
            }
            is PromoCodeEvent.ApplyCode -> {
                promoCodeViewModel.checkPromoCode(event.code)
            }
            PromoCodeEvent.Dismiss -> {
                navigation.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping applyView closes the screen; codes are sent from sendButton.
        binding!!.applyView.setOnClickListener { navigation.dismiss() }
        binding!!.promocode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Any edit clears the field error, so a not-found or failure message disappears as
                // soon as the user retypes.
                promoCodeViewModel.mutableError.value = null
                // Null or empty text disables the button, and one typed character enables it.
                binding!!.sendButton.isEnabled = editable?.isNotEmpty() == true
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding!!.sendButton.setOnClickListener(::onApplyClick)

        // Without LinkMovementMethod the URL spans in these texts would not react to taps,
        // including the footer link that the view model turns into a dismiss action.
        binding!!.description.movementMethod = LinkMovementMethod.getInstance()
        binding!!.footer.movementMethod = LinkMovementMethod.getInstance()

        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed.
        promoCodeViewModel.state.observe(viewLifecycleOwner, ::handleState)
        promoCodeViewModel.error.observe(viewLifecycleOwner, ::handleError)
    }

    fun onApplyClick(view: View) {
        requireActivity().hideKeyboard(binding!!.promocode.windowToken)
        promoCodeViewModel.checkPromoCode(binding!!.promocode.text.toStringOrEmpty())
    }

    private fun handleState(message: PromoCodeMessage?) {
        val binding = binding!!
        // A non-null message shows the activated group and hides the entry group, and null does
        // the reverse; for example, the initial null state shows the entry form.
        binding.groupActivated.isVisible = message != null
        binding.groupType.isVisible = message == null
        if (message != null) {
            binding.activatedImage.setImageResource(message.iconResId)
            binding.description.setText(message.titleResId)
            binding.footer.text = message.html
        }
    }

    private fun handleError(error: String?) {
        // A null error clears the error set on promocodeContainer.
        binding!!.promocodeContainer.error = error
    }
}
