/*
 * Shows a centered modal dialog with fixed maintenance title and subtitle strings, whose positive
 * button only dismisses it. Errors come from PopUpViewModel, whose errorHandler posts a ShowError
 * event; bindState receives that event and hands the throwable and the view model to handleErrors.
 */
package games.my.cloud.feature_game_open.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.R
import games.my.cloud.base.BaseModalDialog
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentPopupBinding
import javax.inject.Inject

@AndroidEntryPoint
class PopUpFragment : popup.HiltPopUpDialog<FragmentPopupBinding, NavigationScreenEvent>() {

    override val viewModel: PopUpViewModel by viewModels()
    override fun bindState(event: NavigationScreenEvent) {
        when (event) {
            is NavigationScreenEvent.ShowError -> handleErrors(event.throwable, viewModel)
        }
    }

    override val dialogType: BaseModalDialog.DialogType
        get() = BaseModalDialog.DialogType.CENTER
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPopupBinding
        get() = FragmentPopupBinding::inflate

    @Inject
    lateinit var navigation: NavigationController

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super call runs first because the binding!! accesses below depend on the base class
        // having set up the binding by then.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val titleText = getString(R.string.game_maintenance_title)
        val message = getString(R.string.game_maintenance_subtitle)

        binding!!.title.text = titleText
        binding!!.message.text = message
        // The button has no other effect: tapping it just closes the dialog.
        binding!!.positiveButton.setOnClickListener { dismiss() }

        return root
    }
}
