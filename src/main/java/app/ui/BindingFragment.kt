/*
 * Base fragment that inflates its view binding through a subclass factory, keeps it only while the
 * view exists, and passes each view-model state to render.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import games.my.cloud.base.BaseViewModel

abstract class BindingFragment<T : ViewBinding, S : UiState> :
    Fragment() {

    var binding: T? = null
    abstract fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> T
    abstract fun getViewModel(): BaseViewModel<S>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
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
        // Cleared so the binding stays null outside the view's life.
        binding = null
    }

    abstract fun render(state: S)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so observation ends when the view is destroyed and restarts
        // with each new view.
        getViewModel()
            .liveData
            .observe(viewLifecycleOwner) { state -> render(state) }
    }
}
