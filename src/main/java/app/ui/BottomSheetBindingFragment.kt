/*
 * Bottom-sheet counterpart of BindingFragment: it builds a BottomSheetDialog whose show listener
 * sizes and centres the sheet, manages the view binding the same way, and renders each view-model
 * state.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.viewbinding.ViewBinding
import games.my.cloud.base.BaseViewModel

abstract class BottomSheetBindingFragment<T : ViewBinding, S : UiState> :
    BottomSheetDialogFragment() {
    companion object {
        const val DEFAULT_THEME = 0
    }

    var binding: T? = null
    abstract fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> T
    abstract fun getViewModel(): BaseViewModel<S>
    /**
     * Read by BottomSheetShowListener on show: true makes the sheet fill the parent height, false
     * wraps its content.
     */
    abstract fun isFullscreen(): Boolean

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener is set here so the sheet is resized on every show of this dialog, using the
        // view widths it reads at that time.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflateBinding()
            .invoke(
                inflater,
                container,
                false
            )
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding is null whenever no view exists.
        binding = null
    }

    abstract fun render(
        state: S
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel()
            .liveData
            .observe(viewLifecycleOwner) { state -> render(state) }
    }
}
