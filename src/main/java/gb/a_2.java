/*
 * Holds a single boolean flag that is set once in the constructor.
 */
package gb;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class a_2 {
    @KeepForSdk
    public final boolean a;

    @KeepForSdk
    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
