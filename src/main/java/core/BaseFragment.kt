/*
 * The first attach sets up the Hilt side: onAttach wraps the base context through
 * FragmentComponentManager, then injects by casting the component to LibraryFragmentInjector and
 * passing this as a LibraryFragment. getContext and onGetLayoutInflater hand out wrapped contexts,
 * so views inflated here see the fragment's component. The view side runs in order: onCreateView
 * fills the binding, onViewCreated subscribes handleEvents to the view model's liveData, and
 * onDestroyView drops the binding.
 */
package core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.injection2.ComponentProvider
import app.ui.UiState
import core.flags.FragmentContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.Preconditions
import games.my.cloud.base.BaseViewModel
import games.my.cloud.feature_library.LibraryFragment

/**
 * The library home's Hilt base: a screen bound to a view binding B whose view model's events E go
 * to handleEvents. It builds the component lazily, wraps the context and injects once on attach.
 */
abstract class BaseFragment<B : ViewBinding, VM : BaseViewModel<E>, E : UiState> : Fragment(), ComponentProvider<Any> {

    /**
     * onCreateView calls this with attachToParent false, because the fragment manager adds the
     * returned root to the container itself.
     */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B
    abstract val viewModel: VM

    /**
     * Set to null in onDestroyView, so the fragment holds no old view tree while it exists without
     * a view.
     */
    private var _binding: B? = null

    /** Valid only between onCreateView and onDestroyView. */
    val binding: B
        get() = _binding!!

    abstract fun handleEvents(screenEvent: E)

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Built once, on first need, from the base context and reused after that; disableGetContextFix
     * is read from the same context at the same time.
     */
    private var contextWrapper: ContextWrapper? = null
    private var disableGetContextFix = false
    private var injected = false

    override fun getComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) componentManager = FragmentComponentManager(this)
            }
        }
        return componentManager!!.generatedComponent()
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    /**
     * While detached, super.getContext() is null and null is returned; with disableGetContextFix
     * set, the call goes on and returns the wrapper made earlier.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) return null
        ensureContextWrapper()
        return contextWrapper
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectIfNeeded()
    }

    /**
     * Older platform path: a repeated attach must bring the activity the wrapper was made for,
     * because the wrapper and component are built only once.
     */
    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this))

    /**
     * The flag is set before injecting, so when both onAttach overloads run for one attach the
     * fragment is injected only once.
     */
    private fun injectIfNeeded() {
        if (!injected) {
            injected = true
            (getComponent() as LibraryFragmentInjector).injectLibraryFragment(this as LibraryFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the current view: events stop
        // after onDestroyView, and each recreated view adds a fresh observer.
        viewModel.liveData.observe(viewLifecycleOwner) { handleEvents(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
