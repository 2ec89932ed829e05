package games.my.cloud.feature_game_open

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.bradero.ui.BraderoFragmentInjector
import app.cylero.CyleRoTVFragmentInjector
import app.ui.NavigationController
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import games.my.cloud.base.BaseViewModel
import games.my.cloud.feature_game_open.bradero.BraderoFragment
import games.my.cloud.feature_game_open.game_card.GameCardFragment
import app.state.GameCardInjector
import games.my.cloud.feature_game_open.only_mail.CyleRoTVFragment
import games.my.cloud.feature_game_open.reward.RewardAskFragment
import games.my.cloud.feature_game_open.reward.RewardFailFragment
import games.my.cloud.feature_game_open.reward.RewardLoadFragment
import games.my.cloud.feature_game_open.reward.RewardNoAccessFragment
import talsaria.RewardAskComponent
import talsaria.RewardFailComponent
import talsaria.RewardLoadComponent
import talsaria.RewardNoAccessComponent
import javax.inject.Provider
import org.robolectric.RuntimeEnvironment

/** Records where a screen navigates and whether it closed. */
class RecordingNavigation : NavigationController {
    val destinations = mutableListOf<Pair<Int, Bundle?>>()
    var dismissed = 0
    override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) { destinations += destId to args }
    override fun navigateTo(destId: Int, args: Bundle?) { destinations += destId to args }
    override fun dismiss() { dismissed++ }
    override fun isNavigating() = true
    override fun bindController(controller: NavController?) = Unit
    override fun <T> observeResult(key: String, requestId: Int, owner: LifecycleOwner, observer: (T) -> Unit) = Unit
    override fun <T> getResultLiveData(key: String): LiveData<T> = androidx.lifecycle.MutableLiveData()
    override fun <T> setResult(requestId: Int, key: String) = Unit
    override fun <T> setResultValue(key: String, value: T) = Unit
    override fun clearResults() = Unit
}

/**
 * Stands where the app's component will: Hilt's fragment bases find it through the host activity,
 * inject the navigation into the screen, and build the screen's view model from [viewModels].
 */
open class TestComponent(val navigation: NavigationController, private val viewModels: Map<Class<*>, () -> BaseViewModel<*>>) :
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint, ViewModelComponentBuilder, ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent,
    BraderoFragmentInjector, CyleRoTVFragmentInjector,
    RewardAskComponent, RewardLoadComponent, RewardFailComponent, RewardNoAccessComponent, GameCardInjector,
    popup.PopUpFragmentInjector {
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this
    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
    override fun build(): TestComponent = this
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
        viewModels.map { (type, create) -> type.name to Provider<ViewModel> { create().also { it.navigation = navigation } } }.toMap()
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories.InternalFactoryFactory::class.java
            .getDeclaredConstructor(Application::class.java, Set::class.java, ViewModelComponentBuilder::class.java)
            .apply { isAccessible = true }
            .newInstance(RuntimeEnvironment.getApplication(), viewModels.keys.map { it.name }.toSet(), this)

    override fun injectNoLimitsFragment(dialog: BraderoFragment) { dialog.navigation = navigation }
    override fun injectCyleRoTVFragment(tvFragment: CyleRoTVFragment) { tvFragment.navigation = navigation }
    override fun injectGameCardFragment(fragment: GameCardFragment) { fragment.navigation = navigation }
    override fun injectRewardAskFragment(fragment: RewardAskFragment) { fragment.navigation = navigation }
    override fun injectRewardLoadFragment(fragment: RewardLoadFragment) { fragment.navigation = navigation }
    override fun injectRewardFailFragment(fragment: RewardFailFragment) { fragment.navigation = navigation }
    override fun injectRewardNoAccessFragment(fragment: RewardNoAccessFragment) { fragment.navigation = navigation }
    override fun injectPopUpFragment(popUpFragment: games.my.cloud.feature_game_open.popup.PopUpFragment) { popUpFragment.navigation = navigation }

    companion object {
        @JvmStatic var current: TestComponent? = null
    }
}

/** The host activity of the screens under test, as RootActivity hosts them in the app. */
class HiltHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        super.onCreate(savedInstanceState)
    }

    override fun generatedComponent(): Any = checkNotNull(TestComponent.current)
}

