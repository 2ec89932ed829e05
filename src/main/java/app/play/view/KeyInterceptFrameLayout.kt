package app.play.view

import android.view.KeyEvent
import android.widget.FrameLayout
import games.my.cloud.feature_player.PlayKeyCloudActivity

/**
 * A custom FrameLayout that intercepts key events, particularly the back button.
 *
 * This class overrides the [FrameLayout.dispatchKeyEvent] method to handle key events.
 * If the back button (KEYCODE_BACK) is pressed, it triggers the [PlayKeyCloudActivity.onBackPressed]
 * method and consumes the event, preventing further propagation. For other key events,
 * it delegates the handling to the superclass implementation.
 *
 * @property activity The [PlayKeyCloudActivity] instance used to handle back key events.
 * @param activity The [PlayKeyCloudActivity] instance associated with this layout.
 *
 * @see FrameLayout
 * @see KeyEvent.KEYCODE_BACK
 */
class KeyInterceptFrameLayout (private val activity: PlayKeyCloudActivity) : FrameLayout(activity) {

    /**
     * Back goes back once, when the key is released; both its down and up events are consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) activity.onBackPressed()
            // Returning true stops the back event from reaching child views or the default
            // handling.
            true // Consume the event
        } else {
            // Null events and all other keys go through normal FrameLayout dispatch.
            super.dispatchKeyEvent(event)
        }
    }

}
