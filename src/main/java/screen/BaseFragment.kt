/*
 * Binds a screen's views and forwards its view model's states to handleScreenEvent. onCreateView
 * inflates the binding and keeps it. onViewCreated observes the view model's liveData for the
 * view's lifetime. onDestroyView drops the binding.
 */
package screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import app.ui.UiState
import games.my.cloud.base.BaseViewModel

/** A screen bound to a view binding B that hands its view model's states to handleScreenEvent. */
abstract class BaseFragment<B : ViewBinding> : Fragment() {

    abstract val viewModel: BaseViewModel<*>
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    /** Non-null only between onCreateView and onDestroyView. */
    var binding: B? = null

    abstract fun handleScreenEvent(event: UiState)

    /**
     * Inflates with attachToParent false because the fragment manager adds the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        bindingInflater(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is needed because viewModel's state type is unknown here. Observing with
        // viewLifecycleOwner stops delivery when the view is destroyed.
        @Suppress("UNCHECKED_CAST")
        (viewModel.liveData as LiveData<UiState>).observe(viewLifecycleOwner) { handleScreenEvent(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps this fragment from holding destroyed views while it stays in
        // the back stack.
        binding = null
    }
}
