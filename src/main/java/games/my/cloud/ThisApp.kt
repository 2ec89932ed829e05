/*
 * Sets up the application object at process start. It supplies WorkManager with a configuration
 * that uses the app's worker factory. onCreate starts the MRGService SDK with logger options and
 * per-module option bundles, then builds the dependency component exposed as router.
 */
package games.my.cloud

import android.os.Bundle
import androidx.work.Configuration
import app.injection.AppComponent
import app.injection.CloudComponentImpl
import app.inject.BaseApplication
import app.play.view.ComponentProvider
import config.AppModule
import ru.pelraro.mrgservice.MRGService
import work.AppWorkerFactory

class ThisApp : BaseApplication(), Configuration.Provider, ComponentProvider {

    /**
     * Read by getWorkManagerConfiguration; because it is lateinit, reading it before it is
     * assigned throws.
     */
    lateinit var workerFactory: AppWorkerFactory

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder()
        .setWorkerFactory(workerFactory)
        .build()


    override lateinit var router: AppComponent


    override fun onCreate() {
        super.onCreate()

        val loggerOptions = Bundle().apply {
            putBoolean("debug", false)
            putString("billing", "google")
            // This writes the same key again with the same value, so the bundle still holds one
            // false entry.
            putBoolean("debug", false)
        }

        val trackerOptions = Bundle().apply {
            putString("appId", "YOUR_MYTRACKER_APP_ID")
            putString("enable", "true")
            putString("debug", "false")
        }

        val myGamesOptions = Bundle().apply {
            putString("clientId", "YOUR_CLIENT_ID")
            putString("enable", "true")
        }

        // Each module's settings are nested under that module's name, so the service reads MyGames
        // and MyTracker options separately.
        val moduleOptions = Bundle().apply {
            putBundle("MyGames", myGamesOptions)
            putBundle("MyTracker", trackerOptions)
        }

        // The service is started before the component is built, so it is already running when
        // anything resolves dependencies through router.
        MRGService.service(this, null, "YOUR_APP_ID", "YOUR_APP_SECRET", loggerOptions, moduleOptions);

        // router is set only at the end of onCreate, so reading it earlier throws.
        router = CloudComponentImpl(AppModule(), this)
    }
}
