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
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdkserver.SdkServerActions
import java.time.Duration

/**
 * The app as it runs: the backend and SDK stand-ins on loopback with the settings pointed at them,
 * and the manifest's launcher activity started under the manifest's application.
 */
class AppRun : ExternalResource() {
    lateinit var server: BackendStandIn
    val actions = CloudApiActions()

    override fun before() {
        server = BackendStandIn.start(0)
        actions.mountOn(server)
        val sdk = SdkServerActions().mountOn(server, "YOUR_APP_ID")
        System.setProperty("cloud.api.url", server.baseUrl())
        System.setProperty("mrgs.host", server.baseUrl())
        System.setProperty("mygames.login.url", sdk.loginUrl())
        // The application (and the SDK's start-up in it) is created before this rule runs.
        (ru.pelraro.mrgservice.MRGService.host as? ru.pelraro.mrgservice.ServerHosts)?.baseUrl = server.baseUrl()
    }

    override fun after() {
        listOf("cloud.api.url", "mrgs.host", "mygames.login.url").forEach { System.clearProperty(it) }
        server.stop()
        // The SDK keeps its start-up in static fields: the next test's application starts it anew.
        ru.pelraro.mrgservice.MRGService.instance = null
        ru.pelraro.mrgservice.mygames.MRGSMyGames.instance = null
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
