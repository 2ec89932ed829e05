/*
 * Callback that receives a name paired with a `d_2` value.
 */
package gb;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface c_2 {
    void a(String name, d_2 value);
}
