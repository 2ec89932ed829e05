/*
 * Runs the player activity and, when the launch intent's "withOverlay" extra is true or absent,
 * adds a floating menu window pinned to the top-right corner in onStart and removes it in onStop.
 * onCreate pulls dependencies from the application's component and keeps only the tariff
 * repository in cloudController. onStart binds the overlay's views into binding and registers
 * toggle callbacks on menu that record the keyboard, console and gamepad flags, each redrawing the
 * collapsed menu through updateMenuVisibility. binding is set in onStart and cleared in onStop, so
 * every handler that uses binding!! relies on the overlay being attached.
 */
package games.my.cloud.feature_player

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import binding.LayoutBinding
import views.hide
import views.setVisible
import games.my.cloud.R
import app.injection.CloudComponentImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import logging.Logger2
import net.dranevik.android.PlaykeyMainActivity
import app.play.view.ComponentProvider
import app.play.view.KeyInterceptFrameLayout
import tariff.TariffRepository

class PlayKeyCloudActivity : PlaykeyMainActivity() {
    /**
     * Runs on the main thread without a dispatch when already there; the SupervisorJob keeps one
     * failed child from cancelling the rest, and onDestroy cancels the whole scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Null before onStart, after onStop, and whenever withOverlay is false; each binding!! below
     * throws if called outside that window.
     */
    @JvmField
    var binding: LayoutBinding? = null
    lateinit var cloudController: TariffRepository

    /**
     * These three flags mirror the menu's toggles and are read only by updateMenuVisibility to
     * decide which collapsed items stay visible.
     */
    @JvmField
    var keyboardEnabled: Boolean = false
    @JvmField var consoleEnabled: Boolean = false
    @JvmField var gamepadEnabled: Boolean = false
    /**
     * Re-read on each onStart and checked again in onStop, so the overlay is removed only on
     * starts that added it.
     */
    private var withOverlay: Boolean = true

    /**
     * Collapses the menu with an animated transition on contentLayout: each item follows its flag,
     * imageSecond's rotation is reset to undo the expand handler's 180 degrees, and imageFourth is
     * hidden.
     */
    fun updateMenuVisibility() {
        TransitionManager.beginDelayedTransition(binding!!.contentLayout, null)

        binding!!.imageThird.setVisible(keyboardEnabled)
        // imageSecond stays visible unless all three flags are true; for example, keyboard and
        // console on with gamepad off still shows it.
        binding!!.imageSecond.setVisible(!consoleEnabled || !keyboardEnabled || !gamepadEnabled)
        binding!!.imageFirst.setVisible(consoleEnabled)
        binding!!.imageFifth.setVisible(gamepadEnabled)
        binding!!.imageSecond.rotation = 0.0f
        binding!!.imageFourth.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the application is not a ComponentProvider or its router is
        // not a CloudComponentImpl.
        val injector = (applicationContext as ComponentProvider).router as CloudComponentImpl
        val usersDao = injector.usersDao.get()
        val cloudApi = injector.authService.get()
        val authRepository = injector.authRepositoryProvider.get()
        injector.authService.get()
        // cloudController is lateinit, so reading it before onCreate reaches this line throws.
        cloudController = injector.tariffRepositoryProvider.get()
    }

    override fun onDestroy() {
        // Cancels coroutines launched on scope before the activity is torn down.
        scope.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        withOverlay = intent.getBooleanExtra("withOverlay", true)
        if (withOverlay) {
            val container = KeyInterceptFrameLayout(this)
            container.setElevation(10.0f)
            layoutInflater.inflate(R.layout.playkey_overlay, container, true)

            // A WRAP_CONTENT window sized to the overlay; FLAG_NOT_FOCUSABLE keeps key focus with
            // the activity window, and TRANSPARENT lets the content show through.
            val layoutParams = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT
            )
            // With TOP and RIGHT gravity, x and y are offsets inward from the right and top edges.
            layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
            layoutParams.horizontalMargin = 0.0f
            layoutParams.verticalMargin = 0.0f
            layoutParams.x = 0
            layoutParams.y = 0
            container.setPadding(0, 0, 0, 0)
            // getIdentifier returns 0 when the resource does not exist, hence the > 0 check; a
            // status bar height of 63 px puts the menu 63 px below the top.
            val statusBarHeightId =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            if (statusBarHeightId > 0) {
                val statusBarHeightValue = resources.getDimensionPixelSize(statusBarHeightId)
                Logger2.debug("old way statusBarHeight found $statusBarHeightValue")
                layoutParams.y = statusBarHeightValue
            } else {
                Logger2.debug("old way statusBarHeight not found")
            }

            // The navigation bar height becomes the x offset, moving the menu that many pixels in
            // from the right edge.
            val navBarHeightId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (navBarHeightId > 0) {
                val navBarHeightValue = resources.getDimensionPixelSize(navBarHeightId)
                Logger2.debug("old way navBarHeight found $navBarHeightValue")
                layoutParams.x = navBarHeightValue
            } else {
                Logger2.debug("old way navBarHeight not found")
            }

            windowManager.addView(container, layoutParams)

            // Binds the overlay views; any missing view fails with its resource name
            val outerContainer = container.findViewById<View>(R.id.outerContainer)
            // missingId is advanced before each lookup, so when a lookup returns null it still
            // names that view; if menuQuit is absent, missingId is R.id.menuQuit.
            var missingId = R.id.menuConsole
            val menuConsole = ViewBindings.findChildViewById<ImageView>(outerContainer, R.id.menuConsole)
            if (menuConsole != null) {
                missingId = R.id.menuContainer
                val menuContainer = ViewBindings.findChildViewById<ConstraintLayout>(outerContainer, R.id.menuContainer)
                if (menuContainer != null) {
                    missingId = R.id.menuExpand
                    val menuExpand = ViewBindings.findChildViewById<ImageView>(outerContainer, R.id.menuExpand)
                    if (menuExpand != null) {
                        missingId = R.id.menuKeyboard
                        val menuKeyboard = ViewBindings.findChildViewById<ImageView>(outerContainer, R.id.menuKeyboard)
                        if (menuKeyboard != null) {
                            missingId = R.id.menuMouse
                            val menuMouse = ViewBindings.findChildViewById<ImageView>(outerContainer, R.id.menuMouse)
                            if (menuMouse != null) {
                                missingId = R.id.menuQuit
                                val menuQuit = ViewBindings.findChildViewById<ImageView>(outerContainer, R.id.menuQuit)
                                if (menuQuit != null) {
                                    missingId = R.id.menuVirtualGamepad
                                    val menuVirtualGamepad =
                                        ViewBindings.findChildViewById<ImageView>(outerContainer, R.id.menuVirtualGamepad)
                                    if (menuVirtualGamepad != null) {
                                        val root = outerContainer as FrameLayout
                                        this.binding = LayoutBinding(
                                            root, menuConsole, menuContainer, menuExpand, menuKeyboard,
                                            menuMouse, menuQuit, menuVirtualGamepad, root
                                        )
                                        // Expanding shows every item, including the quit item
                                        // imageFourth, and turns imageSecond 180 degrees;
                                        // updateMenuVisibility resets both.
                                        menuExpand.setOnClickListener {
                                            TransitionManager.beginDelayedTransition(binding!!.contentLayout, null)
                                            binding!!.imageThird.setVisible(true)
                                            binding!!.imageFirst.setVisible(true)
                                            binding!!.imageFifth.setVisible(true)
                                            binding!!.imageFourth.setVisible(true)
                                            binding!!.imageSecond.rotation = 180.0f
                                        }
                                        // finish leads to onStop, which detaches this overlay
                                        // window.
                                        binding!!.imageFourth.setOnClickListener { finish() }
                                        // Each toggle stores its new state and then collapses the
                                        // menu so the visible items match the flags.
                                        menu.setVirtualKeyboardToggleCallback { enabled ->
                                            keyboardEnabled = enabled
                                            updateMenuVisibility()
                                        }
                                        menu.setDebugConsoleToggleCallback { enabled ->
                                            consoleEnabled = enabled
                                            updateMenuVisibility()
                                        }
                                        menu.setVirtualGamepadToggleCallback { enabled ->
                                            gamepadEnabled = enabled
                                            updateMenuVisibility()
                                        }
                                        // Tapping a menu item collapses the menu again.
                                        binding!!.imageThird.setOnClickListener { updateMenuVisibility() }
                                        binding!!.imageFirst.setOnClickListener { updateMenuVisibility() }
                                        binding!!.imageFifth.setOnClickListener { updateMenuVisibility() }
                                        // Returning here skips the failure path below, which only
                                        // a null lookup reaches.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = outerContainer!!.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onStop() {
        if (withOverlay) {
            // rootView resolves to the KeyInterceptFrameLayout added in onStart; removing it
            // immediately detaches the window before onStop returns, and binding is cleared so
            // later handlers see no overlay.
            val container = binding!!.root.rootView
            windowManager.removeViewImmediate(container)
            binding = null
        }
        super.onStop()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
