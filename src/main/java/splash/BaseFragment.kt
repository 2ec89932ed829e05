package splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.UiState
import games.my.cloud.base.BaseViewModel

/**
 * A screen bound to a view binding B that hands its view model's states S to handleScreenEvent.
 */
abstract class BaseFragment<B : ViewBinding, S : UiState, VM : BaseViewModel<S>> : Fragment() {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B
    abstract val viewModel: VM

    private var _binding: B? = null

    /** Valid only between onCreateView and onDestroyView. */
    val binding: B
        get() = _binding!!

    abstract fun handleScreenEvent(state: S)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.liveData.observe(viewLifecycleOwner) { handleScreenEvent(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
