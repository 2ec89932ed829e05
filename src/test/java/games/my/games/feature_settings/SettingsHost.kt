package games.my.games.feature_settings

import android.app.Application
import android.content.Context
import core.flags.FragmentContextFix
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.hilt.fragment.NotificationsSettingsInjector
import app.init.DetailsFragmentInjector
import app.init.PaymentsFragmentInjector
import app.promocode.ui.PromoCodeFragmentInjector
import app.ui.NavigationController
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.testInternalFactoryFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.help.injection.HelpFragmentInjector
import dialog.LogoutDialogInjector
import games.my.games.feature_settings.help.HelpFragment
import games.my.games.feature_settings.logout.LogoutDialogFragment
import games.my.games.feature_settings.logout.LogoutTVFragment
import games.my.games.feature_settings.notifications.NotificationsSettingsFragment
import li.LogoutTVInjector
import games.my.games.feature_settings.payments.SettingsPaymentsDetailsFragment
import games.my.games.feature_settings.payments.SettingsPaymentsFragment
import games.my.games.feature_settings.promocode.PromoCodeFragment

/** Records where a screen navigates and how often it closes. */
class Navigation : NavigationController {
    val destinations = mutableListOf<Pair<Int, Bundle?>>()
    var dismissed = 0
    override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) {
        destinations += destId to args
    }
    override fun navigateTo(destId: Int, args: Bundle?) { destinations += destId to args }
    override fun dismiss() { dismissed++ }
    override fun isNavigating() = false
    override fun bindController(controller: NavController?) = Unit
    override fun <T> observeResult(key: String, requestId: Int, owner: LifecycleOwner, observer: (T) -> Unit) = Unit
    override fun <T> getResultLiveData(key: String): LiveData<T> = throw UnsupportedOperationException()
    override fun <T> setResult(requestId: Int, key: String) = Unit
    override fun <T> setResultValue(key: String, value: T) = Unit
    override fun clearResults() = Unit
}

/**
 * The fragment component that the app's component gives the settings screens' Hilt bases, standing
 * in for it here: it hands each screen the test's navigation.
 */
internal class SettingsFragmentComponent(private val fragment: Fragment, private val navigation: NavigationController) :
    FragmentComponent, GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint,
    PaymentsFragmentInjector, DetailsFragmentInjector, PromoCodeFragmentInjector, NotificationsSettingsInjector,
    LogoutDialogInjector, LogoutTVInjector, HelpFragmentInjector, paymentpicker.PaymentPickerInjector, sessions.SettingsSessionsInjector {
    override fun getHiltInternalFactoryFactory() = testInternalFactoryFactory(fragment.requireActivity().application)
    override fun injectSettingsPaymentsFragment(fragment: SettingsPaymentsFragment) { fragment.navigation = navigation }
    override fun injectSettingsPaymentsDetailsFragment(fragment: SettingsPaymentsDetailsFragment) = Unit
    override fun injectPromoCodeFragment(fragment: PromoCodeFragment) { fragment.navigation = navigation }
    override fun injectNotificationsSettingsFragment(fragment: NotificationsSettingsFragment) { fragment.navigation = navigation }
    override fun injectLogoutDialogFragment(fragment: LogoutDialogFragment) { fragment.navigation = navigation }
    override fun injectLogoutTVFragment(fragment: LogoutTVFragment) { fragment.navigation = navigation }
    override fun injectHelpFragment(fragment: HelpFragment) { fragment.navigation = navigation }
    override fun injectPaymentPickerFragment(fragment: games.my.games.feature_settings.payment_picker.PaymentPickerFragment) { fragment.navigation = navigation }
    override fun injectSutingsSessionsFragment(fragment: games.my.games.feature_settings.sessions.SettingsSessionsFragment) { fragment.screenEventHandler = navigation }
}

/** An activity whose component builds SettingsFragmentComponent for its fragments, as the app's does. */
class SettingsHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    val navigation = Navigation()
    private val component = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            private var fragment: Fragment? = null
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }
            override fun build() = SettingsFragmentComponent(fragment!!, navigation)
        }
    }

    override fun generatedComponent(): Any = component

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        super.onCreate(savedInstanceState)
    }

    /** Puts the screen's view model in its store as the component's factory would, then shows it. */
    fun <F : Fragment> show(fragment: F, viewModel: ViewModel): F {
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f !== fragment) return
                ViewModelProvider(f, object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>) = viewModel as T
                }).get(viewModel.javaClass)
            }
        }, false)
        if (fragment is DialogFragment) {
            fragment.show(supportFragmentManager, "dialog")
            supportFragmentManager.executePendingTransactions()
        } else {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
        return fragment
    }
}

