package app.base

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
import games.my.cloud.base.BaseViewModel
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment

/**
 * The plan-type picker's Hilt base: a screen bound to a view binding B whose view model's events E
 * go to onScreenEvent. The fragment's component injects it once it is attached, and its view
 * models come from the component.
 */
abstract class BaseBindingFragment<B : ViewBinding, VM : BaseViewModel<E>, E : UiState> : Fragment(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as TariffTypePickerInjector).injectTariffTypePickerFragment(this as TariffTypePickerFragment)
        }
    }

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B
    abstract val viewModel: VM

    private var _binding: B? = null

    /** Valid only between onCreateView and onDestroyView. */
    val binding: B
        get() = _binding!!

    abstract fun onScreenEvent(event: E)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.liveData.observe(viewLifecycleOwner) { onScreenEvent(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
