package splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.injection2.ComponentProvider
import app.ui.UiState
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.feature_splash.SplashFragment
import games.my.cloud.base.BaseViewModel

/**
 * A screen bound to a view binding B that hands its view model's states S to handleScreenEvent.
 * It is the splash screen's Hilt base: the fragment's component injects it once it is attached,
 * and its view models come from the component.
 */
abstract class BaseFragment<B : ViewBinding, S : UiState, VM : BaseViewModel<S>> : Fragment(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as SplashFragmentInjector).injectSplashFragment(this as SplashFragment)
        }
    }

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
