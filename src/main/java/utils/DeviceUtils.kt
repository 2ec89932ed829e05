package utils

import android.content.res.Configuration
import android.content.res.Resources
import com.facebook.AccessToken
import kotlin.math.roundToInt
import ru.pelraro.mrgservice.facebook.mobile.data.Token

/** Screen measures and the kind of device, read from the system's configuration. */
object DeviceUtils {
    const val DEVICE_TV = 0
    const val DEVICE_TABLET = 1
    const val DEVICE_PHONE = 2

    /** dp to whole pixels at the screen's density. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** DEVICE_TV, DEVICE_TABLET (smallest width 600 dp or more) or DEVICE_PHONE. */
    @JvmStatic
    fun deviceType(): Int {
        val configuration = Resources.getSystem().configuration
        return when {
            configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION -> DEVICE_TV
            configuration.smallestScreenWidthDp >= 600 -> DEVICE_TABLET
            else -> DEVICE_PHONE
        }
    }

    /** A Facebook SDK token as the SDK's own token (expiry in seconds), or null. */
    @JvmStatic
    fun toToken(token: AccessToken?): Token? =
        token?.let { Token(it.token, it.expires.time / 1000, ArrayList(it.permissions), it.source.name) }

    /** Game cards side by side in a row or grid: 4 on TV, 3 on a tablet, 2 on a phone. */
    @JvmStatic
    val spanCount: Int
        get() = when (deviceType()) {
            DEVICE_TV -> 4
            DEVICE_TABLET -> 3
            else -> 2
        }
}
