package start

import android.app.Activity
import android.app.NativeActivity
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The platform's native activity without its native code: NativeActivity.onCreate loads the player's
 * streaming library, which is not rebuilt, so only the activity's own start runs.
 */
@Implements(NativeActivity::class)
class ShadowNativeActivity : ShadowActivity() {
    @RealObject private lateinit var native: NativeActivity

    @Implementation
    protected fun onCreate(savedInstanceState: Bundle?) {
        reflector(ActivityStart::class.java, native).onCreate(savedInstanceState)
    }

    @ForType(Activity::class)
    private interface ActivityStart {
        @Direct fun onCreate(savedInstanceState: Bundle?)
    }
}
