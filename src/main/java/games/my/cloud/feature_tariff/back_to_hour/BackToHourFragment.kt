/*
 * Modal confirmation dialog with cancel and confirm actions. Cancel closes the dialog directly;
 * confirm stores true under "KEY_CONFIRM" in the NavigationController result and then closes
 * through the controller. Its view model only turns errors into events, which bindState logs.
 */
package games.my.cloud.feature_tariff.back_to_hour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.hilt.dialog.BackScreenEvent
import app.hilt.dialog.HiltModalDialog
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.base.BaseViewModel
import games.my.cloud.feature_tariff.databinding.FragmentBackToHourBinding
import javax.inject.Inject
import logging.Logger2

@AndroidEntryPoint
internal class BackToHourFragment : HiltModalDialog<FragmentBackToHourBinding, BackScreenEvent>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @Inject
    lateinit var navigation: NavigationController

    /**
     * Scoped to this fragment and handed to the base dialog through viewModel.
     */
    private val backViewModel by viewModels<BackViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> FragmentBackToHourBinding
        get() = FragmentBackToHourBinding::inflate

    override val viewModel: BaseViewModel<BackScreenEvent>
        get() = backViewModel

    override fun bindState(event: BackScreenEvent) {
        // Only the Error event is handled, and it is logged without showing anything to the user.
        when (event) {
            is BackScreenEvent.Error -> Logger2.log(event.throwable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            bindListeners()
        }
    }

    /**
     * binding is non-null only after super.onCreateView has inflated it, so this must run after
     * that call.
     */
    private fun bindListeners() = with(binding!!) {
        actionCancel.setOnClickListener { dismiss() }
        // Confirm hands KEY_CONFIRM back to the picker, which waits for it, and closes.
        actionConfirm.setOnClickListener {
            // The result is set before dismissing so it is already stored when the screen closes.
            navigation.setResultValue("KEY_CONFIRM", true)
            navigation.dismiss()
        }
    }
}
