package start

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import backend.BackendStandIn
import backend.CloudApiActions
import games.my.cloud.R
import games.my.cloud.feature_tariff.buy.TariffBuyFragment
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdkserver.SdkServerActions
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.inject.AppComponent
import app.inject.BaseApplication
import backend.register
import backend.subscribe
import kotlinx.coroutines.runBlocking
import optional.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork
import ru.pelraro.mrgservice.mygames.MRGSMyGames
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The app as it runs: the backend and SDK stand-ins on loopback with the settings pointed at them,
 * and the manifest's launcher activity started under the manifest's application.
 */
class AppRun : ExternalResource() {
    lateinit var server: BackendStandIn
    val actions = CloudApiActions()
    lateinit var sdk: SdkServerActions

    override fun before() {
        server = BackendStandIn.start(0)
        actions.mountOn(server)
        sdk = SdkServerActions().mountOn(server, "YOUR_APP_ID")
        System.setProperty("cloud.api.url", server.baseUrl())
        System.setProperty("mrgs.host", server.baseUrl())
        System.setProperty("mygames.login.url", sdk.loginUrl())
        System.setProperty("ironsource.callback.url", server.baseUrl() + "adReward")
        System.setProperty("support.url", server.baseUrl() + "support/")
        // The application (and the SDK's start-up in it) is created before this rule runs.
        (ru.pelraro.mrgservice.MRGService.host as? ru.pelraro.mrgservice.ServerHosts)?.baseUrl = server.baseUrl()
        // The platform names the app's process after its package where the manifest names none; Robolectric's
        // parse on SDK 35 leaves it null once the application holds meta-data, and WorkManager then runs no work.
        RuntimeEnvironment.getApplication().applicationInfo.run { processName = processName ?: packageName }
    }

    override fun after() {
        listOf("cloud.api.url", "mrgs.host", "mygames.login.url", "ironsource.callback.url", "support.url")
            .forEach { System.clearProperty(it) }
        server.stop()
        // The SDK keeps its start-up in static fields: the next test's application starts it anew.
        ru.pelraro.mrgservice.MRGService.instance = null
        ru.pelraro.mrgservice.mygames.MRGSMyGames.instance = null
        ru.pelraro.mrgservice.googlegames.MRGSGoogleGames.sInstance = null
    }

    /** Starts the launcher activity (with the intent's data, if any) and lets its first screen settle. */
    fun launch(data: android.net.Uri? = null): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        // The platform starts the manifest's content providers (Firebase's start-up) with the app.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        val launch = Intent(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setData(data)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(activityClass, launch).setup().get().also { settle(it) }
    }

    /** The launcher activity after the onboarding, on the screen it opens first. */
    fun libraryHome(first: Int = R.id.libraryFragment): FragmentActivity {
        completeOnboarding()
        return launch().also { assertEquals(first, it.navController.currentDestination!!.id) }
    }

    /**
     * What a MY.GAMES sign-in leaves behind for a user who registered before (on [plan], if any): the
     * onboarding done, the SDK holding a token the stand-in issued, and the app's own load of the profile
     * that the sign-in screen runs. Returns the token.
     */
    fun signIn(login: String, plan: String? = null): String {
        completeOnboarding()
        val token = actions.issueToken(login)
        actions.register(login)
        plan?.let { actions.subscribe(login, it) }
        MRGSMyGames.getInstance()!!.authInfo =
            Optional.of(MRGSAuthInfo(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames, token, "secret", 0))
        val component = (RuntimeEnvironment.getApplication() as BaseApplication).generatedComponent() as AppComponent
        runBlocking { AppComponent.createUserRepository(component).loadUser() }
        return token
    }

    /** Posts [body] to the backend stand-in's [path] as the holder of [token]; returns the status. */
    fun post(path: String, token: String, body: String = "{}"): Int {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.responseCode
    }

    /**
     * "Pay on the website" has opened the payment sheet: the user pays its order there (the payment
     * page's own call), and the page moves to its success address.
     */
    fun payOnTheWebsite(activity: FragmentActivity, token: String): Screen {
        assertEquals(R.id.tariffBuyFragment, activity.navController.currentDestination!!.id)
        val page = activity.navController.currentBackStackEntry!!.arguments!!.getString("ARG_URL")!!
        assertEquals(200, post("pay?orderId=" + page.substringAfterLast('/'), token))
        val web = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.last() as TariffBuyFragment).binding!!.webView
        shadowOf(web).webViewClient.onLoadResource(web, "$page/done?Success=True")
        return settle(activity)
    }
}

/** The shown views with this id in the activity's window, in layout order. */
fun shown(activity: FragmentActivity, id: Int): List<View> {
    fun walk(view: View): List<View> = if (!view.isShown) emptyList() else
        listOfNotNull(view.takeIf { it.id == id }) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
    return walk(activity.window.decorView).also { assertTrue("no shown view ${activity.resources.getResourceEntryName(id)}: ${currentScreen(activity)}", it.isNotEmpty()) }
}

/** Clicks the shown view or Compose node that reads [text] (in the shown dialog first), then lets the screen settle. */
fun click(activity: FragmentActivity, text: String): Screen {
    val dialog = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments
        .lastOrNull() as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView
    check((dialog != null && clickIn(dialog, text)) || clickIn(activity.window.decorView, text)) { "No \"$text\" on ${currentScreen(activity)}" }
    return settle(activity)
}

/** Clicks the shown view, or the clickable Compose node, under [view] that reads [text]; false if there is none. */
fun clickIn(view: View, text: String): Boolean {
    if (!view.isShown) return false
    if (view is TextView && view.text.toString().trim() == text) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        return (target ?: view).performClick()
    }
    if (view is RootForTest) {
        val node = view.semanticsOwner.getAllSemanticsNodes(false).firstOrNull { node ->
            node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { it.text == text } &&
                node.config.contains(SemanticsActions.OnClick)
        } ?: view.semanticsOwner.getAllSemanticsNodes(true).firstOrNull { node ->
            node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { it.text == text }
        }
        if (node != null) {
            var n: SemanticsNode? = node
            while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
            n?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            return n != null
        }
    }
    return (view as? ViewGroup)?.let { group -> (0 until group.childCount).any { clickIn(group.getChildAt(it), text) } } ?: false
}

/** What the onboarding's last page leaves behind, so that the splash opens the library. */
fun completeOnboarding() {
    RuntimeEnvironment.getApplication().getSharedPreferences("onboardingPrefs", android.content.Context.MODE_PRIVATE)
        .edit().putBoolean("KEY_SHOWN", true).commit()
}

/** The navigation of the app's root screen. */
val FragmentActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

/** Runs the app (its main thread and its background work) until the screen stays the same. */
fun settle(activity: FragmentActivity, timeoutMs: Long = 20_000, quietMs: Long = 2_000): Screen {
    val end = System.currentTimeMillis() + timeoutMs
    var screen = currentScreen(activity)
    var since = System.currentTimeMillis()
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
        val now = currentScreen(activity)
        if (now != screen) {
            screen = now
            since = System.currentTimeMillis()
        } else if (System.currentTimeMillis() - since >= quietMs) {
            break
        }
    }
    return screen
}
