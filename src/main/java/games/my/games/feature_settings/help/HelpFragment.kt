/*
 * Opens the support widget as a dialog once the help view exists, after giving the support service
 * a fallback user id and the dark theme. Closing the dialog dismisses through navigation. Dialog
 * errors go to handleErrors with the view model, as render does for Error states.
 */
package games.my.games.feature_settings.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import games.my.cloud.base.extentions.handleErrors
import games.my.games.feature_settings.databinding.FragmentHelpBinding
import app.help.injection.HelpFragmentBase
import app.help.injection.UiState
import ru.pelraro.mrgservice.MRGSDevice
import ru.pelraro.mrgservice.MRGSMyComSupport
import ru.pelraro.mrgservice.MRGSMyComSupportDialog
import app.ui.NavigationController

class HelpFragment : HelpFragmentBase<FragmentHelpBinding, UiState>() {

    /**
     * Kept as the Lazy, so getViewModel creates the fragment-scoped view model on first read.
     */
    private val viewModelLazy = viewModels<HelpViewModel>()

    override fun getViewModel() = viewModelLazy.value
    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentHelpBinding {
        return FragmentHelpBinding::inflate
    }

    override fun render(uiState: UiState) {
        // Only Error states are acted on; other states pass through with no effect.
        when (uiState) {
            is UiState.Error -> this.handleErrors(uiState.throwable, getViewModel())
        }
    }

    lateinit var navigation: NavigationController
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Устройства без пользователя различаются по prefix unreg_
        if (MRGSMyComSupport.getMyComSupport()?.customUserId.isNullOrBlank()) {
            // Runs when the id is null or blank; a null support instance also lands here, and the
            // safe call then does nothing.
            MRGSMyComSupport.getMyComSupport()?.setCustomUserId("unreg_${MRGSDevice.instance().advertisingId}")
        }
        MRGSMyComSupport.getMyComSupport()?.setWidgetTheme(MRGSMyComSupport.WidgetTheme.DARK);
        val dialog = MRGSMyComSupportDialog(activity)
        dialog.setListener(object : MRGSMyComSupportDialog.MyComListener {
            override fun onMyComSupportClose() {
                // A close while the fragment is paused waits until it is resumed before
                // dismissing.
                lifecycleScope.launchWhenResumed {
                    navigation.dismiss()
                }
            }

            override fun onMyComSupportError(error: Exception?): Boolean {
                if (error != null) {
                    handleErrors(error, getViewModel())
                }
                return false
            }
        })
        dialog.show()
    }
}
