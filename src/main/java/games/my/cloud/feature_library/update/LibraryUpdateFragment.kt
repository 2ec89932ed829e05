/*
 * Shows a centered update dialog whose view model comes from the fragment's viewModels delegate.
 * Error events go to handleErrors together with that view model. After the base class builds the
 * view, the update button and its container get click listeners. Destroying the dialog outside a
 * configuration change ends the process.
 */
package games.my.cloud.feature_library.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.feedback.hilt.FragmentClickListener
import app.listeners.ViewClickDispatcher
import games.my.cloud.base.BaseModalDialog.DialogType
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_library.databinding.FragmentUpdateBinding
import kotlin.system.exitProcess
import libraryupdate.HiltLibraryUpdateDialog
import libraryupdate.UpdateScreenEvent
import app.ui.NavigationController

class LibraryUpdateFragment : HiltLibraryUpdateDialog<FragmentUpdateBinding, UpdateScreenEvent>()  {

    /**
     * Reading navigationController before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigationController: NavigationController

    override val viewModel: LibraryUpdateViewModel by viewModels<LibraryUpdateViewModel>()

    override val dialogType: DialogType get() = DialogType.CENTER

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> FragmentUpdateBinding
        get() = FragmentUpdateBinding::inflate

    override fun bindState(event: UpdateScreenEvent) = when(event) {
        is UpdateScreenEvent.ErrorEvent -> handleErrors(event.error, viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // binding is read only after super.onCreateView returns; each !! throws if binding is
        // still null at that point.
        binding!!.updateAction.setOnClickListener(ViewClickDispatcher(this, 9))
        binding!!.updateContainer.setOnClickListener(FragmentClickListener.libraryUpdateClickListener)

        return root
    }

    override fun onDestroy() {
        // The base teardown runs first, then, unless a configuration change is recreating it,
        // the process ends with status 0, so closing this dialog ends the whole app.
        super.onDestroy()
        if (activity?.isChangingConfigurations != true) exitProcess(0)
    }

    companion object {
        const val defaultIndex: Int = 0
    }
}
