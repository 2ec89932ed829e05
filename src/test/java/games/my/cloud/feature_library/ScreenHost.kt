package games.my.cloud.feature_library

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.library.CategoryFragmentInjector
import app.screenstate.DiscountFragmentInjector
import core.flags.FragmentContextFix
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.TestFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import games.my.cloud.feature_library.category.LibraryCategoryFragment
import games.my.cloud.feature_library.inapp.DiscountFragment
import games.my.cloud.feature_library.update.LibraryUpdateTVFragment
import javax.inject.Provider
import libraryupdate.LibraryUpdateTVFragmentInjector
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for the app's component in screen tests: the screens' Hilt bases reach it through
 * the host activity and [App], get their fields from [inject] and their view models from [viewModels].
 */
class ScreenHost(val viewModels: Map<Class<out ViewModel>, ViewModel>, val inject: (Fragment) -> Unit) {

    fun <F : Fragment> launch(fragment: F): F {
        current = this
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    class HostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = ActivityComponent
    }

    private object ActivityComponent : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            lateinit var fragment: Fragment
            override fun fragment(fragment: Fragment) = apply { this.fragment = fragment }
            override fun build(): FragmentComponent = ScreenComponent(fragment)
        }
    }

    private class ScreenComponent(val fragment: Fragment) : FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint, LibraryUpdateTVFragmentInjector, DiscountFragmentInjector,
        CategoryFragmentInjector, core.LibraryFragmentInjector, app.filter.FilterFragmentInjector {
        private val host = current!!

        override fun getHiltInternalFactoryFactory() = TestFactories.of(
            RuntimeEnvironment.getApplication() as Application,
            host.viewModels.keys.map { it.name }.toSet(),
            object : ViewModelComponentBuilder {
                override fun savedStateHandle(handle: SavedStateHandle) = this
                override fun build(): ViewModelComponent = ViewModels(host.viewModels)
            })

        override fun injectLibraryUpdateTVFragment(libraryUpdateTVFragment: LibraryUpdateTVFragment) = host.inject(libraryUpdateTVFragment)
        override fun injectDiscountFragment(fragment: DiscountFragment) = host.inject(fragment)
        override fun injectLibraryCategoryFragment(fragment: LibraryCategoryFragment) = host.inject(fragment)
        override fun injectLibraryFragment(fragment: LibraryFragment) = host.inject(fragment)
        override fun injectFilterFragment(filterFragment: games.my.cloud.feature_search.FilterFragment) = host.inject(filterFragment)
    }

    private class ViewModels(val models: Map<Class<out ViewModel>, ViewModel>) : ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
            models.entries.associate { (type, model) -> type.name to Provider { model } }
    }

    private companion object {
        var current: ScreenHost? = null
    }
}

/** Records where a screen navigates and how often it closes. */
class RecordingNavigation : app.ui.NavigationController {
    val destinations = mutableListOf<Pair<Int, android.os.Bundle?>>()
    var dismissed = 0
    override fun navigate(destId: Int, args: android.os.Bundle?, extras: androidx.navigation.NavOptions?, navigatorExtras: androidx.navigation.Navigator.Extras?) {
        destinations += destId to args
    }
    override fun navigateTo(destId: Int, args: android.os.Bundle?) { destinations += destId to args }
    override fun dismiss() { dismissed++ }
    override fun isNavigating() = false
    override fun bindController(controller: androidx.navigation.NavController?) = Unit
    override fun <T> observeResult(key: String, requestId: Int, owner: androidx.lifecycle.LifecycleOwner, observer: (T) -> Unit) = Unit
    override fun <T> getResultLiveData(key: String): androidx.lifecycle.LiveData<T> = throw UnsupportedOperationException()
    override fun <T> setResult(requestId: Int, key: String) = Unit
    override fun <T> setResultValue(key: String, value: T) = Unit
    override fun clearResults() = Unit
}

/** Clicks the Compose node under this view whose merged text is [text], as a tap would. */
fun android.view.View.clickComposeText(text: String) {
    val root = ((this as android.view.ViewGroup).getChildAt(0) as androidx.compose.ui.platform.ViewRootForTest).semanticsOwner.rootSemanticsNode
    fun find(node: androidx.compose.ui.semantics.SemanticsNode): androidx.compose.ui.semantics.SemanticsNode? =
        node.takeIf {
            it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) &&
                it.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.any { t -> t.text == text }
        } ?: node.children.firstNotNullOfOrNull { find(it) }
    find(root)!!.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}
