/*
 * Scaffolding for Hilt-injected screens under Robolectric. showScreen builds a HiltTestActivity,
 * whose generated component gives Hilt's fragment bases a builder. That builder yields a dynamic
 * proxy implementing FragmentComponent and every injector in fragmentInjectors. Any inject call on
 * the proxy runs the activity's inject hook, which hands out the shared RecordingNavigation, and
 * then seeds the fragment's ViewModelStore with the test's view models. HiltTestApplication does
 * the same for services through a ServiceComponent proxy, and clickComposeText finds a Compose
 * node by its text and invokes its click action.
 */
package app.ui

import android.app.Application
import android.app.Service
import android.os.Bundle
import android.os.Looper
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import core.flags.FragmentContextFix
import games.my.cloud.base.BaseViewModel
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Records where a screen navigates and how often it closes. */
class RecordingNavigation : NavigationController {
    /**
     * navigate and navigateTo each append their destination id and arguments in call order, and
     * navigate drops its options and extras.
     */
    val destinations = mutableListOf<Pair<Int, Bundle?>>()
    var dismissed = 0
    override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) { destinations += destId to args }
    override fun navigateTo(destId: Int, args: Bundle?) { destinations += destId to args }
    override fun dismiss() { dismissed++ }
    /**
     * isNavigating is always false, and the result calls do nothing. getResultLiveData hands back
     * a new MutableLiveData on each call, and no call here ever sets it.
     */
    override fun isNavigating() = false
    override fun bindController(controller: NavController?) = Unit
    override fun <T> observeResult(key: String, requestId: Int, owner: LifecycleOwner, observer: (T) -> Unit) = Unit
    override fun <T> getResultLiveData(key: String): LiveData<T> = MutableLiveData()
    override fun <T> setResult(requestId: Int, key: String) = Unit
    override fun <T> setResultValue(key: String, value: T) = Unit
    override fun clearResults() = Unit
}

/** The screens' injectors that the app's fragment component implements, as far as the tests reach them. */
private val fragmentInjectors = listOf(
    app.base.TariffTypePickerInjector::class.java, app.hilt.dialog.BackToHourFragmentInjector::class.java,
    app.paymentstate.TariffFragmentInjector::class.java, app.tariff.TariffBuyInjector::class.java,
    authtv.AuthTVFragmentInjector::class.java, feedback.FeedbackOtherInjector::class.java,
    libraryupdate.LibraryUpdateFragmentInjector::class.java, onboarding.OnboardingInjector::class.java,
    screens.OnboardingTVInjector::class.java, talsaria.RewardSuccessComponent::class.java,
    tariff.TariffPickerInjector::class.java, tariff.TariffTVInjector::class.java, tf.GameQueueFragmentInjector::class.java,
    app.bradero.ui.BraderoFragmentInjector::class.java, app.cylero.CyleRoTVFragmentInjector::class.java,
    talsaria.RewardAskComponent::class.java, talsaria.RewardLoadComponent::class.java, talsaria.RewardFailComponent::class.java,
    talsaria.RewardNoAccessComponent::class.java, app.state.GameCardInjector::class.java, popup.PopUpFragmentInjector::class.java,
    libraryupdate.LibraryUpdateTVFragmentInjector::class.java, app.screenstate.DiscountFragmentInjector::class.java,
    app.library.CategoryFragmentInjector::class.java, core.LibraryFragmentInjector::class.java, app.filter.FilterFragmentInjector::class.java,
    app.init.PaymentsFragmentInjector::class.java, app.init.DetailsFragmentInjector::class.java,
    app.promocode.ui.PromoCodeFragmentInjector::class.java, app.hilt.fragment.NotificationsSettingsInjector::class.java,
    dialog.LogoutDialogInjector::class.java, li.LogoutTVInjector::class.java, app.help.injection.HelpFragmentInjector::class.java,
    paymentpicker.PaymentPickerInjector::class.java, sessions.SettingsSessionsInjector::class.java,
)

/**
 * Stands for the app's Hilt activity in tests: each Hilt fragment base gets from it a fragment
 * component that implements the screens' injectors. An inject call hands the fragment to [inject]
 * and puts the test's view models in the fragment's store, where `viewModels()` finds them.
 */
class HiltTestActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    // Grows across show calls. The proxy's inject path serves view models from this list, so
    // models must be added before the screen attaches.
    var viewModels: List<ViewModel> = emptyList()
    /** What [inject] hands by default to each navigation field of the screen and to its view models, as the app's component does. */
    var navigation = RecordingNavigation()
    // Walks the screen's class and each superclass and takes every non-static field declared with
    // type exactly NavigationController. It writes navigation into those fields even when they are
    // private, while fields of a subtype or supertype are skipped. Every BaseViewModel among
    // viewModels then gets the same navigation. Being a var, the hook can be replaced before show
    // is called.
    var inject: (Fragment) -> Unit = { screen ->
        generateSequence<Class<*>>(screen.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filter { it.type == NavigationController::class.java && !Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(screen, navigation) }
        viewModels.filterIsInstance<BaseViewModel<*>>().forEach { it.navigation = navigation }
    }

    /** Shows [screen] (a dialog as a dialog) in the Material theme, with [models] in its store. */
    fun <F : Fragment> show(screen: F, vararg models: ViewModel): F {
        // The theme is set before the screen is attached, so its views inflate with Material
        // attributes available.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        // Models are added before the transaction because the fragment's inject call runs while it
        // attaches and reads this list.
        viewModels = viewModels + models
        if (screen is DialogFragment) {
            screen.show(supportFragmentManager, "dialog")
            // show() only schedules the dialog's transaction, and executing pending transactions
            // makes it attach now.
            supportFragmentManager.executePendingTransactions()
        } else {
            // commitNow adds the fragment to the content view synchronously, so injection has
            // already happened when this returns.
            supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        }
        // Idling the main looper runs work that attaching posted to the main thread before the
        // screen is handed back.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    // Hilt's fragment bases read this component and ask it for a fragment component builder. Each
    // request gets a fresh Builder.
    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = Builder()
    }

    private inner class Builder : FragmentComponentBuilder {
        private lateinit var fragment: Fragment
        override fun fragment(fragment: Fragment) = apply { this.fragment = fragment }
        override fun build(): FragmentComponent {
            // Builds Hilt's InternalFactoryFactory through its single declared constructor, made
            // accessible, with the application, an empty key set and null. The proxy hands this
            // object to the fragment's default view model factory. single() throws if the class
            // declares any other number of constructors.
            val factories = DefaultViewModelFactories.InternalFactoryFactory::class.java.declaredConstructors
                .single().apply { isAccessible = true }
                .newInstance(application as Application, emptySet<String>(), null)
            // Implementing every listed injector lets a screen's base cast the component to its
            // own injector type; a screen whose injector is missing from fragmentInjectors fails
            // that cast.
            val types = arrayOf(FragmentComponent::class.java, GeneratedComponent::class.java, DefaultViewModelFactories.FragmentEntryPoint::class.java) + fragmentInjectors
            return Proxy.newProxyInstance(javaClass.classLoader, types) { proxy, method, args ->
                when {
                    // Answers the FragmentEntryPoint's request with the factory built above.
                    method.name == "getHiltInternalFactoryFactory" -> factories
                    // Every method whose name starts with inject counts as a screen's inject call,
                    // and its first argument is the fragment.
                    method.name.startsWith("inject") -> {
                        val target = args[0] as Fragment
                        inject(target)
                        // The factory returns the first model in viewModels that is an instance of
                        // the requested class, so a request for a supertype gets the earliest
                        // matching model.
                        val provider = ViewModelProvider(target, object : ViewModelProvider.Factory {
                            @Suppress("UNCHECKED_CAST")
                            override fun <T : ViewModel> create(modelClass: Class<T>) =
                                viewModels.first { modelClass.isInstance(it) } as T
                        })
                        // Requesting each model's own class stores it in the fragment's
                        // ViewModelStore under the default key. A later viewModels() lookup for
                        // that class then finds it instead of creating one. If two models share a
                        // class, the second request returns the first one already stored.
                        viewModels.forEach { provider.get(it.javaClass) }
                    }
                    // hashCode and equals go by identity. Every other method, toString included,
                    // returns the string "FragmentComponent".
                    method.name == "hashCode" -> System.identityHashCode(proxy)
                    method.name == "equals" -> proxy === args[0]
                    else -> "FragmentComponent"
                }
            } as FragmentComponent
        }
    }
}

/** Shows [screen] in a new [HiltTestActivity] that hands it [navigation] and [models]. */
fun <F : Fragment> showScreen(screen: F, vararg models: ViewModel, navigation: RecordingNavigation = RecordingNavigation()): F =
    Robolectric.buildActivity(HiltTestActivity::class.java).setup().get().also { it.navigation = navigation }.show(screen, *models)

/**
 * The application for tests of Hilt screens: it binds no flags, so Hilt's fragment-context fix is on.
 * Its service components hand each service to [injectService].
 */
class HiltTestApplication : Application(), GeneratedComponentManager<Any> {
    // Runs for each inject call on a service component. The default does nothing.
    var injectService: (Service) -> Unit = {}

    override fun generatedComponent(): Any = object : FragmentContextFix.FragmentContextFlagProvider, GeneratedComponent,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun getFlags() = emptySet<Boolean>()
        // service() ignores its argument and returns the same builder. build makes a proxy
        // implementing ServiceComponent and CancelQueueServiceInjector, so that injector's calls
        // reach injectService. Identity hashCode and equals are used, and anything else returns
        // "ServiceComponent".
        override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(ServiceComponent::class.java, GeneratedComponent::class.java, queueservice.CancelQueueServiceInjector::class.java)) { proxy, method, args ->
                when {
                    method.name.startsWith("inject") -> injectService(args[0] as Service)
                    method.name == "hashCode" -> System.identityHashCode(proxy)
                    method.name == "equals" -> proxy === args[0]
                    else -> "ServiceComponent"
                }
            } as ServiceComponent
        }
    }
}

/** Clicks the Compose node under this view whose merged text is [text], as a tap would. */
fun android.view.View.clickComposeText(text: String) {
    // The view must be a ViewGroup whose first child implements ViewRootForTest, or the casts
    // throw. The root node taken from its semantics owner carries merged semantics.
    val root = ((this as android.view.ViewGroup).getChildAt(0) as androidx.compose.ui.platform.ViewRootForTest).semanticsOwner.rootSemanticsNode
    // Depth-first search that checks a node before its children. It returns the first node with an
    // OnClick action and a Text entry exactly equal to text, and a node without Text counts as
    // having none.
    fun find(node: androidx.compose.ui.semantics.SemanticsNode): androidx.compose.ui.semantics.SemanticsNode? =
        node.takeIf {
            it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) &&
                it.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.any { t -> t.text == text }
        } ?: node.children.firstNotNullOfOrNull { find(it) }
    // The !! operators throw if no node matched or the action has no lambda. Idling afterwards
    // lets work that the click posted to the main thread run before the caller checks results.
    find(root)!!.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}
