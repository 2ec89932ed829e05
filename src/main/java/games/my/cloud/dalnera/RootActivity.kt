/*
 * Hosts the app's navigation graph and sets up app-wide services when it is created. onCreate
 * builds RootBinding by hand and binds the NavController to the injected NavigationController. It
 * also installs a destination listener that shows or hides the bottom bar, resets the view model's
 * error state and picks the keyboard mode. Deep links in onNewIntent are routed by substring into
 * IntentRepository inside a coroutine whose handler turns plan and auth failures into navigation.
 * onResume sends any leftover session result file and then opens the library, while showError,
 * showLoading and hideLoading write to RootViewModel or open and close the register dialog.
 */
package games.my.cloud.dalnera

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource
import com.squareup.moshi.Moshi
import games.my.cloud.R
import games.my.cloud.base.ErrorGlobalTypes
import games.my.cloud.base.exception.NoAuthException
import games.my.cloud.base.exception.NoPlanException
import games.my.cloud.feature_game_open.reward.RewardSharedViewModel
import games.my.cloud.repositories.feedback.GameSessionFile
import dalnera.InjectableRootActivity
import dalnera.IntentRedeliverRunnable
import dalnera.RootLogoutCallback
import hh.RootBinding
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import javax.inject.Inject
import kb.AnalyticsHolder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import androidx.viewbinding.ViewBindings
import n7.InstallAssetListener
import ru.pelraro.mrgservice.MRGSBilling
import ru.pelraro.mrgservice.MRGSDevice
import ru.pelraro.mrgservice.mygames.MRGSMyGames
import app.ui.NavigationController
import app.ui.FragmentObserver
import intents.IntentRepository
import app.auth.di.AuthRepository
import feedback.FeedbackRepository
import androidx.navigation.ui.NavigationUI

class RootActivity : InjectableRootActivity() {
    companion object {
        const val NONE = 0
    }

    /**
     * Built by hand in onCreate; bottomNav may be null because its lookup has no throw, so every
     * use goes through a safe call.
     */
    lateinit var binding: RootBinding

    /**
     * Set once the library destination has been shown; from then on every destination change
     * starts the stat repository if it is not already running.
     */
    private var libraryVisited: Boolean = false

    val rootViewModel: RootViewModel by viewModels()
    private val rewardViewModel: RewardSharedViewModel by viewModels()

    /**
     * Resolved on first use, which comes after setContentView in onCreate, when the nav host view
     * exists.
     */
    private val navController: NavController by lazy {
        Navigation.findNavController(this, R.id.navHostFragment)
    }

    @Inject
    lateinit var navigation: NavigationController
    @Inject
    lateinit var authRepository: AuthRepository
    @Inject
    lateinit var intentRepository: IntentRepository
    @Inject
    lateinit var feedbackRepository: FeedbackRepository

    /**
     * Clears pending intent data before the default back handling runs.
     */
    override fun onBackPressed() {
        intentRepository.clear()
        super.onBackPressed()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated afterwards use it.
        setTheme(R.style.Theme_MyGamesCloud)
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait, while tablets and TV keep their normal orientation
        // handling.
        if (!resources.getBoolean(R.bool.isTablet) && !resources.getBoolean(R.bool.isTV)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Inflated without a parent; each required child is looked up, and a missing one stops
        // creation with a NullPointerException naming the resource.
        val view = layoutInflater.inflate(R.layout.activity_root, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val bottomNav = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.bnvRoot)
        // The root view fills two slots of the binding.
        val rootLayout = view as ConstraintLayout
        val errorContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.errorContainer)
            ?: throw missingView(R.id.errorContainer)
        val errorIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.errorIcon)
            ?: throw missingView(R.id.errorIcon)
        val errorRetry = ViewBindings.findChildViewById<MaterialButton>(view, R.id.errorRetry)
            ?: throw missingView(R.id.errorRetry)
        val errorText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.errorText)
            ?: throw missingView(R.id.errorText)
        val errorTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.errorTitle)
            ?: throw missingView(R.id.errorTitle)
        binding = RootBinding(
            rootLayout, bottomNav, rootLayout, errorContainer, errorIcon, errorRetry, errorText, errorTitle
        )
        setContentView(rootLayout)
        // Bound here and unbound in onDestroy, so the binding lasts exactly as long as this
        // activity.
        navigation.bindController(navController)
        // On a fresh start the bottom bar is set up here; after recreation onRestoreInstanceState
        // does it instead, so the setup is not done twice.
        if (savedInstanceState == null) {
            bindBottomNav()
        }
        // Lazily creates the shared FirebaseAnalytics instance
        if (AnalyticsHolder.instance == null) {
            // Double-checked locking: the second null test inside the lock stops two threads from
            // both creating an instance.
            synchronized(AnalyticsHolder.lock) {
                if (AnalyticsHolder.instance == null) {
                    AnalyticsHolder.instance =
                        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
                }
            }
        }
        AnalyticsHolder.instance!!
        // Runs on every destination change. The order matters because the error reset below
        // compares against the previous destination stored in gameId before that value is
        // overwritten.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.libraryFragment) {
                libraryVisited = true
            }
            if (libraryVisited && !rootViewModel.statRepository.isStarted()) {
                rootViewModel.statRepository.start()
            }
            Logger2.debug("destination: ${destination.displayName}")
            // The bottom bar is hidden for the full-screen flows listed here and shown for every
            // other destination; if bottomNav is null, nothing happens.
            binding.bottomNav?.isVisible = when (destination.id) {
                R.id.gameCardFragment -> false
                R.id.splashFragment -> false
                R.id.promoCodeFragment -> false
                R.id.evaluateFragment -> false
                R.id.reasonFragment -> false
                R.id.feedbackSuccessFragment -> false
                R.id.filterFragment -> false
                R.id.feedbackOtherFragment -> false
                R.id.onboardingFragment -> false
                R.id.libraryCategoryFragment -> false
                R.id.profileFragment -> false
                R.id.gameLaunchersFragmentLocal -> false
                R.id.settingsPaymentsFragment -> false
                R.id.settingsPaymentsDetailsFragment -> false
                R.id.settingsSessionsFragment -> false
                R.id.tariffCurrentFragment -> false
                R.id.tariffBuyFragment -> false
                R.id.tariffPickerFragment -> false
                R.id.buyOnWebFragment -> false
                R.id.tariffTypePickerFragment -> false
                R.id.paymentPickerFragment -> false
                R.id.backToHourFragment -> false
                R.id.gameQueueFragment -> false
                R.id.daldaNoOtherFragment -> false
                R.id.daldaNoMoneyFragment -> false
                R.id.daldaNoFinalFragment -> false
                R.id.daldaNoMainFragment -> false
                R.id.authFragment -> false
                R.id.popUpFragment -> false
                R.id.discountFragment -> false
                else -> true
            }
            // Moving to a different destination clears any pending error and its retry action, so
            // an error does not carry over to the next screen. For example, going from the library
            // to the profile sets mutableError to null, while a repeated change to the same id
            // keeps it.
            if (rootViewModel.gameId != destination.id) {
                rootViewModel.apply {
                    mutableError.value = null
                    pendingAction = null
                }
            }
            rootViewModel.gameId = destination.id
            // Promo code, auth and the text-entry screen get ADJUST_RESIZE so the layout shrinks
            // above the keyboard; all other destinations use ADJUST_PAN.
            when (destination.id) {
                R.id.promoCodeFragment -> {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                R.id.authFragment -> {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                R.id.daldaNoOtherFragment -> {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                else -> {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
            }
        }
        // Registers a callback so that logouts triggered outside the app reach this activity.
        MRGSMyGames.getInstance()!!.setOnExternalLogoutCallback(RootLogoutCallback(this))
        // Error changes from the view model are observed for as long as this activity's lifecycle
        // allows.
        rootViewModel.error.observe(this, FragmentObserver(this, 9))
        // Restores billing transactions each time the activity is created.
        MRGSBilling.instance().restoreTransaction()

        // Asks Play for update info; the listener runs on the main thread only when the task
        // succeeds, since no failure listener is added.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        val installAssetListener = InstallAssetListener(appUpdateManager, this, 7)
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, installAssetListener)
        // The device id arrives through a callback and is passed to the rewarded-video server
        // parameters inside lifecycleScope, so it is dropped once the activity is destroyed.
        MRGSDevice.instance().getOpenUDID { openUdid ->
            lifecycleScope.launch {
                IronSource.setRewardedVideoServerParameters(mapOf("openudid" to openUdid))
            }
        }
        // Rewarded video events are forwarded to the shared reward view model.
        IronSource.setRewardedVideoListener(RewardSharedViewModel.VideoAdListener(rewardViewModel))
        // Once created, waits half a second and then redelivers the launch intent on the UI
        // thread; if there is no intent, it returns early.
        lifecycleScope.launchWhenCreated {
            intent ?: return@launchWhenCreated
            delay(500)
            runOnUiThread(IntentRedeliverRunnable(this@RootActivity))
        }
    }

    /**
     * Drops the controller binding made in onCreate and clears pending intent data before
     * teardown.
     */
    override fun onDestroy() {
        navigation.bindController(null)
        intentRepository.clear()
        super.onDestroy()
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger2.debug("intent ${intent?.action}")
        // The intent is dereferenced with !! here, so a null intent throws; a missing or empty
        // data string below returns without further work.
        Logger2.debug("intent code param ${intent!!.data?.getQueryParameter("code")}")
        val text = intent.dataString
        if (text.isNullOrEmpty()) return
        // Branches are checked in order, so a URI containing both plans and code takes the paid
        // plan branch. For example, a data string ending in ?code=ab12 calls intentAuthTV with
        // ab12. Exceptions thrown inside go to NavigationErrorHandler.
        lifecycleScope.launch(NavigationErrorHandler(CoroutineExceptionHandler, this@RootActivity)) {
            when {
                text.contains("plans") -> {
                    intentRepository.intentPaidPlan()
                }
                text.contains("code") -> {
                    val code = intent.data?.getQueryParameter("code")
                    intentRepository.intentAuthTV(code!!)
                }
                text.contains("remote-gamepad-mode") -> {
                    val host = intent.data?.getQueryParameter("host")
                    val port = intent.data?.getQueryParameter("port")
                    val protocolVersion = intent.data?.getQueryParameter("remote-gamepad-mode")
                    // All three query values must be non-empty, or the remote gamepad data is
                    // ignored.
                    if (host.isNullOrEmpty() || port.isNullOrEmpty() || protocolVersion.isNullOrEmpty()) return@launch
                    intentRepository.setIntentData(host, port, protocolVersion)
                }
            }
        }
    }

    /**
     * Attaches the bottom bar again after recreation, which is the case onCreate skips.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        bindBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // A leftover session_result.json is read on the IO dispatcher. Any exception while
        // reading, parsing or sending is logged, and the file then stays for the next resume.
        val file = File(applicationContext.filesDir, "session_result.json")
        lifecycleScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                if (!file.exists()) return@launch
                val inputStream = FileInputStream(file)
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val text = String(buffer, Charset.forName("UTF-8"))
                // Lenient Moshi parsing; a null result or a sessionId of 0 counts as no session,
                // and the file is deleted without sending.
                val adapter = Moshi.Builder().build().adapter(GameSessionFile::class.java).lenient()
                val gameSessionFile = adapter.fromJson(text)
                if ((gameSessionFile?.sessionId ?: 0L) == 0L) {
                    file.delete()
                    return@launch
                }

                // The file is deleted only after sendStopInfo returns. The returned stop info is
                // then passed to the library screen on the main dispatcher.
                val repoGameStopInfo = feedbackRepository.sendStopInfo(gameSessionFile!!)
                file.delete()
                withContext(Dispatchers.Main) {
                    navigation.navigate(
                        R.id.action_global_libraryFragment,
                        bundleOf("stopInfo" to repoGameStopInfo),
                    )
                }
            }.onFailure {
                Logger2.error(it)
            }
        }
    }

    /**
     * Logs every failure and redirects two cases: a missing plan opens the current tariff screen
     * and a missing login opens the auth screen, while other exceptions are only logged. It is
     * keyed with CoroutineExceptionHandler so the coroutine machinery uses it as the handler.
     */
    private class NavigationErrorHandler(
        key: CoroutineContext.Key<*>,
        private val activity: RootActivity,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(exception)
            when (exception) {
                is NoPlanException -> {
                    activity.navigation.navigate(R.id.action_global_tariffCurrentFragment)
                }
                is NoAuthException -> {
                    activity.navigation.navigate(R.id.navGlobalAuthFragment)
                }
            }
        }
    }

    /**
     * Connects the bottom bar to the nav controller, then rebuilds its menu for the current login
     * state.
     */
    fun bindBottomNav() {
        binding.bottomNav?.apply {
            NavigationUI.setupWithNavController(this, navController)
        }
        checkAuth()
    }

    /**
     * The menu is cleared and inflated again each time, and then the auth item or the settings
     * item is removed depending on login. The checked item is chosen by position in the trimmed
     * menu: help is index 1, settings index 2, and any other destination index 0.
     */
    override fun checkAuth() {
        lifecycleScope.launch {
            binding.bottomNav?.menu?.clear()
            binding.bottomNav?.inflateMenu(R.menu.menu_bottom_nav)
            val menu = binding.bottomNav?.menu ?: return@launch
            if (authRepository.isLoggedIn()) {
                menu.removeItem(R.id.authFragment)
            } else {
                menu.removeItem(R.id.settingsMainFragment)
            }
            val id = when (navController.currentDestination?.id) {
                R.id.helpFragment -> 1
                R.id.settingsMainFragment -> 2
                else -> 0
            }
            menu.getItem(id).isChecked = true
        }
    }

    /**
     * The action is stored before the error value is set, so anything reacting to the new error
     * already finds the retry action.
     */
    override fun showError(type: ErrorGlobalTypes, onAction: () -> Unit) {
        rootViewModel.apply {
            pendingAction = onAction
            mutableError.value = type
        }
    }

    /**
     * Opens the register dialog unless it is already the current destination, so repeated calls do
     * not stack dialogs.
     */
    override fun showLoading() {
        when (navController.currentDestination?.id) {
            R.id.registerFragment -> Unit
            else -> navigation.navigate(R.id.navGlobalRegisterDialog)
        }
    }

    override fun hideLoading() {
        // Closes the register dialog that showLoading opened, if it is still showing.
        if (navController.currentDestination?.id == R.id.registerFragment) {
            navigation.dismiss()
        }
    }

}
